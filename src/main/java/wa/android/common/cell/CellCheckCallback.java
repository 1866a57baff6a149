/*
 * Extends the plain click callback with a check event that also carries the cell key,
 * descriptions, item key and plain text.
 */
package wa.android.common.cell;

import wa.android.common.struct.TWARowItemIndexPath;

public interface CellCheckCallback extends CellClickCallback {
	
    void onCellCheck(String referid, String refertype, String referMarkText, String id, String desc, TWARowItemIndexPath path, String cellKey, String cellDescription, String itemKey, String planetext);
}
