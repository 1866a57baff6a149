/*
 * Opens the shared reference picker when a reference cell on the voucher edit form is tapped. The
 * cell's key, type, title, layout id and section/row position are packed into a ReferenceSelVO for
 * a single, editable selection under component WANEVOUCH. It is sent as the reference.paramkey
 * extra, and the result returns to the edit activity's onActivityResult with request code 34.
 */
package wa.android.expenses.activity;

import android.content.Intent;

import wa.android.common.cell.CellClickCallback;
import wa.android.common.conponets.ReferenceSelect.ReferenceSelVO;
import wa.android.common.conponets.ReferenceSelect.ReferenceSelectActivity;
import wa.android.common.struct.TWARowItemIndexPath;

class EditDetailReferenceListener implements CellClickCallback {
    final ExpenseEditDetailActivity activity;

    EditDetailReferenceListener(ExpenseEditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCellClick(String key, String layoutId, String type, String value, String title, TWARowItemIndexPath indexPath) {
        ReferenceSelVO refVO = new ReferenceSelVO();
        refVO.editable = true;
        refVO.multiSelect = false;
        refVO.type = type;
        refVO.key = key;
        // Section and row travel with the request, so the reply can be tied back to the tapped
        // cell.
        refVO.section = indexPath.section;
        refVO.row = indexPath.row;
        refVO.title = title;
        refVO.layoutId = layoutId;
        refVO.componentId = "WANEVOUCH";

        Intent intent = new Intent();
        intent.setClass(activity, ReferenceSelectActivity.class);
        intent.putExtra("reference.paramkey", refVO);
        activity.startActivityForResult(intent, 34);
    }
}
