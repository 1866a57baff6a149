/*
 * Click handler that empties the row cell's field text, whatever view was clicked.
 */
package wa.android.common.view;

import android.view.View;

/**
 * 清空文本框
 * 
 */
class ClearFieldListener implements android.view.View.OnClickListener {
	final RowCellView view;

	ClearFieldListener(RowCellView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.fieldText.setText("");
	}
}
