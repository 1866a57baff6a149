/*
 * Receives the result of a DateTimePicker opened for one RowCellView and writes it back into that
 * cell's value text.
 */
package wa.android.common.cell;

import java.util.Date;

import wa.android.common.conponets.datetimepicker.DateTimePickerCallback;
import wa.android.common.view.RowCellView;

class DatePickerCallback implements DateTimePickerCallback {

	final DatePickerClickListener owner;

	private final RowCellView view;

	private final String formatKey;

	DatePickerCallback(DatePickerClickListener datePickerClickListener,
			RowCellView view, String formatKey) {
		this.owner = datePickerClickListener;
		this.view = view;
		this.formatKey = formatKey;
	}

	/**
	 * Cancelling leaves the cell's text unchanged.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onDateSelected(Date date) {
		// Formats with the form builder's format for formatKey, reached through the click listener
		// that opened the picker.
		view.setValueText(owner.owner.getDateFormat(formatKey).format(date));
	}

	@Override
	public void onClear() {
		view.setValueText("");
	}
}
