/*
 * The entry is passed between components as a Parcelable. writeToParcel writes the twelve fields
 * in a fixed order, and CREATOR reads them back in that same order. Any field may be null.
 */
package wa.android.common.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One list or detail entry. The five data slots are filled by the different setters: slot 1 is the
 * name (title, code, file name), slot 2 the value (superscript, file size), slot 3 the subscript or
 * file type, slot 4 the subtitle or download flag, slot 5 the id (voucher id, file id, row key).
 * text1 to text4 are the columns of a line row.
 */
public class OPListItemViewData implements Parcelable {

	private String name;
	private String value;
	private String type;
	private String subtitle;
	private String id;
	private String mode;
	/**
	 * hasIcon reports whether this is non-null.
	 */
	private String pic;
	/**
	 * Written by setChecked and read by isFocus; it travels in a parcel as the int 1 or 0.
	 */
	private boolean focused;
	private String text1;
	private String text2;
	private String text3;
	private String text4;

	/**
	 * Reads back in exactly the order writeToParcel writes; reordering or adding a field on only
	 * one side shifts every field after it.
	 */
	public static final Parcelable.Creator<OPListItemViewData> CREATOR = new Parcelable.Creator<OPListItemViewData>() {
		@Override
		public OPListItemViewData createFromParcel(Parcel in) {
			OPListItemViewData data = new OPListItemViewData();
			data.name = in.readString();
			data.value = in.readString();
			data.type = in.readString();
			data.subtitle = in.readString();
			data.id = in.readString();
			data.mode = in.readString();
			data.pic = in.readString();
			// Any non-zero int reads as true.
			data.focused = in.readInt() != 0;
			data.text1 = in.readString();
			data.text2 = in.readString();
			data.text3 = in.readString();
			data.text4 = in.readString();
			return data;
		}

		@Override
		public OPListItemViewData[] newArray(int size) {
			return new OPListItemViewData[size];
		}
	};

	public OPListItemViewData() {
	}

	public void setText(String text) {
		this.name = text;
	}

	/**
	 * Sets only the name and value slots; the other slots keep their earlier contents.
	 */
	public void setData(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Overwrites all five slots, including with nulls.
	 */
	public void setData(String name, String value, String type, String subtitle, String id) {
		this.name = name;
		this.value = value;
		this.type = type;
		this.subtitle = subtitle;
		this.id = id;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getFileType() {
		return type;
	}

	public String getId() {
		return id;
	}

	/**
	 * Shares the id slot with setData's id, so whichever call comes later wins.
	 */
	public void setRowKey(String rowKey) {
		this.id = rowKey;
	}

	public boolean isFocus() {
		return focused;
	}

	public void setChecked(boolean checked) {
		this.focused = checked;
	}

	public boolean hasIcon() {
		return pic != null;
	}

	public String getPic() {
		return pic;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public String getText1() {
		return text1;
	}

	public String getText2() {
		return text2;
	}

	public String getText3() {
		return text3;
	}

	public String getText4() {
		return text4;
	}

	@Override
	public int describeContents() {
		// 0, because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order here must match createFromParcel; writeString accepts null, and readString
		// gives it back as null.
		out.writeString(name);
		out.writeString(value);
		out.writeString(type);
		out.writeString(subtitle);
		out.writeString(id);
		out.writeString(mode);
		out.writeString(pic);
		out.writeInt(focused ? 1 : 0);
		out.writeString(text1);
		out.writeString(text2);
		out.writeString(text3);
		out.writeString(text4);
	}
}
