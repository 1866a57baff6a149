package wa.android.common.conponets.wawheel;

/**
 * The numbers min..max as wheel items; index 0 is min. The optional format is a
 * String.format pattern such as "%02d".
 */
public class WheelNumericAdapter {

	private final int min;

	private final int max;

	private final String format;

	public WheelNumericAdapter(int min, int max) {
		this(min, max, null);
	}

	public WheelNumericAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	final int getItemsCount() {
		return max - min + 1;
	}

	final String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = min + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
