/*
 * Holds one expense attachment as a plain bean: the client and server file names, the server-side
 * key, the content as a string, the type, the size, a change state and an upload flag. A new
 * instance starts with empty names and key, null content, type "jpg", size 0, state
 * ChangeType.Insert and the upload flag false, and nothing is checked when a value is set.
 */
package wa.android.expenses.data;

import nc.vo.pub.ValueObject;

/**
 * 代表附件信息
 * 
 */
public class AttachmentInfo extends ValueObject {

	/**
	 * clientFileName:客户端文件名
	 */
	private String clientFileName = "";
	/**
	 * serviceFileName:服务端文件名
	 */
	private String serviceFileName = "";
	/**
	 * serviceFileId:服务端附件主键
	 */
	private String serviceFileId = "";
	/**
	 * fileContent:文件内容
	 */
	private String fileContent = null;
	/**
	 * fileType:文件类型
	 */
	private String fileType = "jpg";
	/**
	 * fileSize:附件大小
	 */
	private int fileSize = 0;

	// 附件状态
	private ChangeType fileState = ChangeType.Insert;

	// 附件是否已上传
	private Boolean isUploaded = false;

	public String getClientFileName() {
		return clientFileName;
	}

	@Override
	public String getEntityName() {
		// Returns null, so this value object declares no entity name.
		return null;
	}

	public String getFileContent() {
		return fileContent;
	}

	public int getFileSize() {
		return fileSize;
	}

	public ChangeType getFileState() {
		return fileState;
	}

	public String getFileType() {
		return fileType;
	}

	public Boolean getIsUploaded() {
		return isUploaded;
	}

	public String getServiceFileId() {
		return serviceFileId;
	}

	public String getServiceFileName() {
		return serviceFileName;
	}

	public void setClientFileName(String clientFileName) {
		this.clientFileName = clientFileName;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileState(ChangeType fileState) {
		this.fileState = fileState;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * The flag is a boxed Boolean, so null is accepted here, and the getter then returns null.
	 */
	public void setIsUploaded(Boolean isUploaded) {
		this.isUploaded = isUploaded;
	}

	public void setServiceFileId(String serviceFileId) {
		this.serviceFileId = serviceFileId;
	}

	public void setServiceFileName(String serviceFileName) {
		this.serviceFileName = serviceFileName;
	}

	@Override
	public void validate() {

	}

}
