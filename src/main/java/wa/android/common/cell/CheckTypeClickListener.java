/*
 * Does the same steps as CheckCellClickListener: a RowCellView click reaches the form builder's
 * listener as onCellCheck, but only if that listener is a CellCheckCallback. The row's second item
 * gives the reference fields and name, and the first item gives the field value.
 */
package wa.android.common.cell;

import android.view.View;

import java.util.List;

import nc.vo.wa.component.struct.RowVO;

import wa.android.common.view.RowCellView;

class CheckTypeClickListener implements View.OnClickListener {

	final DetailFormBuilder owner;
	
	private final String cellKey;

	private final String cellTag;

	CheckTypeClickListener(DetailFormBuilder detailFormBuilder, String cellkey,
			String tag) {
		this.owner = detailFormBuilder;
		this.cellKey = cellkey;
		this.cellTag = tag;
	}

	@Override
	public void onClick(View view) {

		if (view instanceof RowCellView) {
			final RowCellView cell = (RowCellView) view;

			if (owner.listener != null) {
				if (owner.listener instanceof CellCheckCallback) {

					final RowVO rowVo = cell.getRowVO();

					String referid = rowVo.getItem().get(1).getReferid();
					String referMark = rowVo.getItem().get(1).getReferMark();
					String id = rowVo.getItem().get(1).getId();
					String fieldValue = rowVo.getItem().get(0).getValue().get(0);
					String desc = rowVo.getItem().get(1).getName();

					// An absent or empty value list on the second item leaves planetext as an
					// empty string.
					String planetext = "";
					List<String> vs = rowVo.getItem().get(1).getValue();
					if (vs != null && vs.size() >= 1) {
						planetext = vs.get(0);
					}

					// Reference id, mark and id are defaulted to empty strings. The call passes
					// cellchecktype as the type, fieldValue as the description argument and
					// cellTag last.
					if (referid == null) {
						referid = "";
					}
					if (referMark == null) {
						referMark = "";
					}
					if (id == null) {
						id = "";
					}

					((CellCheckCallback) owner.listener)
							.onCellCheck(referid, "cellchecktype",
									referMark, id, fieldValue, cell.getIndexPath(), cellKey,
									desc, planetext, cellTag);
				}
			}
		}
	}
}
