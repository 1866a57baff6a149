package wa.android.common.conponets.ReferenceSelect;

import java.io.Serializable;

/**
 * A picker's answer, under "reference.result" with result code 34. The reference picker fills
 * groupIndex/rowIndex (the cell), id and value (the entry's code and name) and the entry itself as
 * selectedItem and referItem; the free-term picker fills rowPos, selectedId and selectedName; a
 * barcode scan fills fromBarcode, referenceType, value, fieldKey and fieldTag.
 */
public class ReferenceResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public int rowPos;

	public String selectedId;

	public String selectedName;

	public boolean fromBarcode;

	public String referenceType;

	public String value;

	public String fieldKey;

	public String fieldTag;

	public int groupIndex;

	public int rowIndex;

	public String id;

	public ReferenceItem selectedItem;

	public ReferenceItem referItem;
}
