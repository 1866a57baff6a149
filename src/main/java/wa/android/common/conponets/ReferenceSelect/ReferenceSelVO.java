package wa.android.common.conponets.ReferenceSelect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a reference picker is asked for: the reference (key, layoutId, type) of the form cell at
 * section/row, its title and the component that serves it; a barcode scan started for a field
 * carries referenceType, fieldKey and fieldTag instead. Travels under "reference.paramkey".
 */
public class ReferenceSelVO implements Parcelable {

	public boolean editable;

	public boolean multiSelect;

	public String type;

	public String key;

	public String title;

	public String layoutId;

	public String componentId;

	public int section;

	public int row;

	public String referenceType;

	public String fieldKey;

	public String fieldTag;

	public static final Parcelable.Creator<ReferenceSelVO> CREATOR = new Parcelable.Creator<ReferenceSelVO>() {
		@Override
		public ReferenceSelVO createFromParcel(Parcel in) {
			ReferenceSelVO vo = new ReferenceSelVO();
			vo.editable = in.readInt() != 0;
			vo.multiSelect = in.readInt() != 0;
			vo.type = in.readString();
			vo.key = in.readString();
			vo.title = in.readString();
			vo.layoutId = in.readString();
			vo.componentId = in.readString();
			vo.section = in.readInt();
			vo.row = in.readInt();
			vo.referenceType = in.readString();
			vo.fieldKey = in.readString();
			vo.fieldTag = in.readString();
			return vo;
		}

		@Override
		public ReferenceSelVO[] newArray(int size) {
			return new ReferenceSelVO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(editable ? 1 : 0);
		out.writeInt(multiSelect ? 1 : 0);
		out.writeString(type);
		out.writeString(key);
		out.writeString(title);
		out.writeString(layoutId);
		out.writeString(componentId);
		out.writeInt(section);
		out.writeInt(row);
		out.writeString(referenceType);
		out.writeString(fieldKey);
		out.writeString(fieldTag);
	}
}
