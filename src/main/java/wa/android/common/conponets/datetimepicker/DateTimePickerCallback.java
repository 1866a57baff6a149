/*
 * Receives the outcome of a DateTimePicker dialog: a chosen date, a cancel, or a clear.
 */
package wa.android.common.conponets.datetimepicker;

import java.util.Date;

public interface DateTimePickerCallback {

	void onCancel();
	void onDateSelected(Date date);
	void onClear();

}
