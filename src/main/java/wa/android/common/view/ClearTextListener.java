/*
 * Click handler that empties the row cell's search text; the clicked view itself is ignored.
 */
package wa.android.common.view;

import android.view.View;

/**
 * 清空输入框
 *
 */
class ClearTextListener implements android.view.View.OnClickListener {
	final RowCellView view;

	ClearTextListener(RowCellView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.searchText.setText("");
	}
}
