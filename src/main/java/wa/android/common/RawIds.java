package wa.android.common;

/**
 * The raw ids the code names through this class; each one is the app R entry of the same name.
 */
public final class RawIds {

	public static final int beep = com.yonyouup.u8.expense.R.raw.beep;

	private RawIds() {
	}
}
