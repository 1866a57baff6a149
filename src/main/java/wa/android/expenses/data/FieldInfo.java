/*
 * Serializable holder for one field's label, alias, key, hint, sort order, file id and download
 * flag, set and read through plain accessors.
 */
package wa.android.expenses.data;

import java.io.Serializable;

public class FieldInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int sortOrder;
	private String label;
	private String alias;
	private String key;
	private String hint;
	private String fileId;
	private int downFlag;
	
	public String getLabel() {
		return label;
	}
	
	public void setSortOrder(int sortOrder){
		this.sortOrder=sortOrder;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Lowercases with the default locale; key starts null, so calling this before setKey throws
	 * NullPointerException.
	 */
	public String getLowerKey() {
		return this.key.toLowerCase();
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getDownFlag() {
		return downFlag;
	}

	public void setDownFlag(int downFlag) {
		this.downFlag = downFlag;
	}

}
