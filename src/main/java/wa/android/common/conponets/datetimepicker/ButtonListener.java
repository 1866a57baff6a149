/*
 * Forwards dialog button presses to an optional DateTimePickerCallback. Positive reports
 * picker.getDate(), negative and dismissal both report cancel, and neutral reports clear. A null
 * callback makes every press do nothing.
 */
package wa.android.common.conponets.datetimepicker;

import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

class ButtonListener implements DialogListener {

	final DateTimePicker picker;

	private final DateTimePickerCallback callback;

	ButtonListener(DateTimePicker picker, DateTimePickerCallback callback) {
		this.picker = picker;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public void onClick(DialogButton button) {
		switch (button) {
			case POSITIVE:
				if (callback != null) {
					callback.onDateSelected(picker.getDate());
				}
				break;

			case NEGATIVE:
				if (callback != null) {
					callback.onCancel();
				}
				break;
			case NEUTRAL:
				if (callback != null) {
					callback.onClear();
				}
				break;
		}

	}
}
