/*
 * Forwards a click on a RowCellView to the form builder's listener as onCellClick. The reference
 * id, type, mark and id come from the row's second item.
 */
package wa.android.common.cell;

import android.view.View;

import nc.vo.wa.component.struct.RowVO;

import wa.android.common.view.RowCellView;

class ReferClickListener implements View.OnClickListener {

	final DetailFormBuilder owner;

	ReferClickListener(DetailFormBuilder detailFormBuilder) {
		this.owner = detailFormBuilder;
	}

	@Override
	public void onClick(View view) {

		if (view instanceof RowCellView) {
			final RowCellView cell = (RowCellView) view;
			if (owner.listener != null) {

				final RowVO rowVo = cell.getRowVO();

				String referid = rowVo.getItem().get(1).getReferid();
				String refertype = rowVo.getItem().get(1).getRefertype();
				String referMark = rowVo.getItem().get(1).getReferMark();
				String id = rowVo.getItem().get(1).getId();

				String desc = rowVo.getItem().get(1).getValue().get(0);
				// The first item's first value, itemkey, is what fills the callback's description
				// position.
				String itemkey = rowVo.getItem().get(0).getValue().get(0);

				// Each of the four reference fields that is null becomes an empty string, so the
				// listener never gets null for them.
				if (referid == null) {
					referid = "";
				}

				if (refertype == null) {
					refertype = "";
				}
				if (referMark == null) {
					referMark = "";
				}
				if (id == null) {
					id = "";
				}
				owner.listener.onCellClick(referid, refertype, referMark, id,
						itemkey, cell.getIndexPath());
			}
		}
	}

}
