/*
 * Opens a DateTimePicker when a RowCellView is clicked. The picker is seeded with the cell's
 * current text and gets its picker type from the form builder for dateFormatKey.
 */
package wa.android.common.cell;

import android.view.View;

import wa.android.common.conponets.datetimepicker.DateTimePicker;
import wa.android.common.view.RowCellView;

class DatePickerClickListener implements View.OnClickListener {

	final DetailFormBuilder owner;

	private final String dateFormatKey;

	DatePickerClickListener(DetailFormBuilder detailFormBuilder,
			String dateFormatKey) {
		this.owner = detailFormBuilder;
		this.dateFormatKey = dateFormatKey;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof RowCellView) {
			final RowCellView cell = (RowCellView) view;
			String time = cell.getValueText();

			// The same key goes to the callback, so the picked date is written back in the
			// matching format.
			new DateTimePicker().show(owner.activity,
					owner.getDateType(dateFormatKey), time,
					new DatePickerCallback(this, cell, dateFormatKey));
		}
	}
}
