package wa.android.common.conponets.data;

import java.io.Serializable;

public class AttachmentInfo2 implements Serializable {
	private static final long serialVersionUID = 3715879765320140619L;

	private String title = "";
	private String value = "";
	private boolean enabled = false;

	private String label = "";
	private int size = 0;

	public AttachmentInfo2() {
		title = "";
		value = "";
		label = "";
		enabled = false;
		size = 0;
	}

	public String getValue() {
		return value;
	}

	public void setSize(int size) {
		this.size = size;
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

	public int getSize() {
		return this.size;
	}

}
