/*
 * When the year wheel moves, records the new year index and rebuilds the day wheel for the
 * selected month in that year, then restores the stored day position.
 */
package wa.android.common.conponets.datetimepicker;

import wa.android.common.conponets.wawheel.WAWheelView;
import wa.android.common.conponets.wawheel.WheelChangeListener;
import wa.android.common.conponets.wawheel.WheelNumericAdapter;

class YearChangeListener implements WheelChangeListener {

	final DateTimePicker picker;

	private final WAWheelView dayWheel;

	YearChangeListener(DateTimePicker picker, WAWheelView dayWheel) {
		this.picker = picker;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onChanged(WAWheelView wheel, int oldValue, int newValue) {
		picker.selectedYear = wheel.getCurrentItem();
		final int daysInMonth = picker.getDaysInMonth(picker.selectedYear, picker.selectedMonth);
		// Only February differs from year to year: moving from a leap year to a common year
		// shrinks the wheel from 29 items to 28.
		dayWheel.setAdapter(new WheelNumericAdapter(1, daysInMonth, "%02d"));
		dayWheel.setCurrentItem(picker.selectedDay);
	}
}
