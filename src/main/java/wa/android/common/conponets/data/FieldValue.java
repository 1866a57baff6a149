/*
 * A serializable record of one form field: its value text, label, enabled flag and the index of
 * the group it belongs to. Every field starts as an empty string, false or 0, so getValue and
 * getLabel return null only after a setter stored null.
 */
package wa.android.common.conponets.data;

import java.io.Serializable;

public class FieldValue implements Serializable {
	/**
	 * Fixed serialization id, so instances written earlier still read back after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 3715879765320140619L;

	private String title = "";
	private String value = "";
	private boolean enabled = false;

	private String label = "";
	private int groupIndex = 0;

	public FieldValue() {
		title = "";
		value = "";
		label = "";
		enabled = false;
		groupIndex = 0;
	}

	public String getValue() {
		return value;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getGroupIndex() {
		return this.groupIndex;
	}

}
