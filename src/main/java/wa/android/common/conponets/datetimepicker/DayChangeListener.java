/*
 * Keeps picker.selectedDay equal to the day wheel's current zero-based index each time the wheel
 * moves. The month and year listeners reuse that value.
 */
package wa.android.common.conponets.datetimepicker;

import wa.android.common.conponets.wawheel.WAWheelView;
import wa.android.common.conponets.wawheel.WheelChangeListener;

class DayChangeListener implements WheelChangeListener {

	final DateTimePicker picker;

	DayChangeListener(DateTimePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onChanged(WAWheelView wheel, int oldValue, int newValue) {
		picker.selectedDay = wheel.getCurrentItem();
	}
}
