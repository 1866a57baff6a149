/*
 * Receives a cell click with its reference data, id, description and row index path.
 */
package wa.android.common.cell;

import wa.android.common.struct.TWARowItemIndexPath;

public interface CellClickCallback {
	void onCellClick(String refid,String refertype,String referMarkText,String id,String desc, TWARowItemIndexPath path);
}
