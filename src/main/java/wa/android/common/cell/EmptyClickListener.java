/*
 * Listener for cells with no click behaviour: a click on a RowCellView or any other view triggers
 * no callback and changes nothing.
 */
package wa.android.common.cell;

import android.view.View;

import wa.android.common.view.RowCellView;

class EmptyClickListener implements View.OnClickListener {

	final DetailFormBuilder owner;

	EmptyClickListener(DetailFormBuilder detailFormBuilder) {
		this.owner = detailFormBuilder;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof RowCellView) {
			final RowCellView cell = (RowCellView) view;
		}
	}

}
