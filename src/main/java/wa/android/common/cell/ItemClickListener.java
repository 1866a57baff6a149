/*
 * Forwards a click on a DetailItemView to the form builder's listener, using the RowVO given at
 * construction rather than one read from the view.
 */
package wa.android.common.cell;

import android.view.View;

import nc.vo.wa.component.struct.RowVO;

import wa.android.common.view.DetailItemView;

class ItemClickListener implements View.OnClickListener {
	final DetailFormBuilder owner;
	private final RowVO row;

	ItemClickListener(DetailFormBuilder detailFormBuilder, RowVO vo) {
		this.owner = detailFormBuilder;
		this.row = vo;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof DetailItemView) {
			final DetailItemView cell = (DetailItemView) view;
			if (owner.listener != null) {

				// Values pass without null defaults; the row needs a second item whose value list
				// is not empty.
				owner.listener
						.onCellClick(
								row.getItem().get(1).getReferid(),
								row.getItem().get(1).getRefertype(),
								row.getItem().get(1).getReferMark(),
								row.getItem().get(1).getId(),
								row.getItem().get(1).getValue().get(0),
								cell.getIndexPath());
			}
		}
	}
}
