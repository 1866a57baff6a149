/*
 * When the month wheel moves, records the new month index and refills the day wheel with as many
 * days as that month has in the selected year. It then puts the wheel back at the stored day.
 */
package wa.android.common.conponets.datetimepicker;

import wa.android.common.conponets.wawheel.WAWheelView;
import wa.android.common.conponets.wawheel.WheelChangeListener;
import wa.android.common.conponets.wawheel.WheelNumericAdapter;

class MonthChangeListener implements WheelChangeListener {

	final DateTimePicker picker;

	private final WAWheelView dayWheel;

	MonthChangeListener(DateTimePicker picker, WAWheelView dayWheel) {
		this.picker = picker;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onChanged(WAWheelView wheel, int oldValue, int newValue) {
		picker.selectedMonth = wheel.getCurrentItem();
		final int daysInMonth = picker.getDaysInMonth(picker.selectedYear, picker.selectedMonth);
		// A new adapter changes the item count; for example, moving from January to April shrinks
		// the wheel from 31 items to 30.
		dayWheel.setAdapter(new WheelNumericAdapter(1, daysInMonth, "%02d"));
		dayWheel.setCurrentItem(picker.selectedDay);
	}
}
