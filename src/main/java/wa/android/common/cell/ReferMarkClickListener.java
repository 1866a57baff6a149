/*
 * Forwards reference-mark cells the same way as ReferClickListener: a RowCellView click calls
 * onCellClick with the reference fields of the row's second item.
 */
package wa.android.common.cell;

import android.view.View;

import nc.vo.wa.component.struct.RowVO;

import wa.android.common.view.RowCellView;

class ReferMarkClickListener implements View.OnClickListener {

	final DetailFormBuilder owner;

	ReferMarkClickListener(DetailFormBuilder detailFormBuilder) {
		this.owner = detailFormBuilder;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof RowCellView) {
			final RowCellView cell = (RowCellView) v;
			if (owner.listener != null) {

				final RowVO rowVo = cell.getRowVO();

				String referid = rowVo.getItem().get(1).getReferid();
				String refertype = rowVo.getItem().get(1).getRefertype();
				String referMark = rowVo.getItem().get(1).getReferMark();
				String id = rowVo.getItem().get(1).getId();

				String fileText = rowVo.getItem().get(1).getValue().get(0);
				// The itemkey from the first item's first value fills the description argument of
				// the callback.
				String itemkey = rowVo.getItem().get(0).getValue().get(0);

				// A null reference id, type, mark or id is replaced by an empty string before the
				// call.
				if (referid == null)
					referid = "";
				if (refertype == null)
					refertype = "";
				if (referMark == null)
					referMark = "";
				if (id == null)
					id = "";
				owner.listener.onCellClick(referid, refertype, referMark, id,
						itemkey, cell.getIndexPath());
			}
		}
	}
}
