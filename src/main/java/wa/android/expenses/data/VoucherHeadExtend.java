/*
 * Holds a voucher header as a ValueObject: id, version, workflow and audit flags, transaction
 * type, show and edit template codes, head and body column strings, item class, attachment map,
 * task id and bill state. The state arrives as a number through setBillState and is stored as a
 * BillState via getVoucherState. String fields start empty, while VoucherId and attachmentInfos
 * start null. Both ValueObject overrides are empty: getEntityName returns null and validate checks
 * nothing.
 */
package wa.android.expenses.data;

import java.util.HashMap;

import nc.vo.pub.ValueObject;

public class VoucherHeadExtend extends ValueObject{
	private String VoucherId = null;
	/**
	 * Starts at 0 and changes only through setVersion.
	 */
	private long version = 0;
	private int isWfControlled = 0;    //是否受工作流控制
	private int isAudit = 0;           //当前单据是否需要审批
	private String typeCode = "";     //单据交易类型
	private String typeName = "";         //单据交易类型名称
	private String showTemplateCode = "";
	private String editTemplateCode = "";
	private String headEditColumn = "";
	private String bodyEditColumn = "";
	private String headShowColumn = "";
	private String bodyShowColumn = "";
	private String mItemClassCode="";
	private String mItemClassName="";    //单据分类
	/**
	 * Stays Empty until setBillState is called.
	 */
	private BillState billState = BillState.Empty;
	
	/**
	 * Package-private and null until setAttachmentInfos; the getter returns this same map.
	 */
	HashMap<String,AttachmentInfo> attachmentInfos = null;
	
	private String taskId = "";
	
	/**
	 * Maps codes 0 to 7 onto Saved through PZMaked so each result's ordinal is the code plus one,
	 * e.g. 4 gives Approved at ordinal 5; any other code, such as -1 or 8, gives Empty.
	 */
	private BillState getVoucherState(int state){
		switch (state) {
		case 0:
			return BillState.Saved;
			
		case 1:
			return BillState.Submitted;
			
		case 2:
			return BillState.Approving;
			
		case 3:
			return BillState.ApproveFail;
			
		case 4:
			return BillState.Approved;
			
		case 5:
			return BillState.Reconciliated;
			
		case 6:
			return BillState.Reconciliating;
			
		case 7:
			return BillState.PZMaked;

		default:
			return BillState.Empty;
		}
	}
	public HashMap<String, AttachmentInfo> getAttachmentInfos() {
		return attachmentInfos;
	}
	public BillState getBillState() {
		return billState;
	}
	public String getBodyEditColumn() {
		return bodyEditColumn;
	}
	public String getBodyShowColumn() {
		return bodyShowColumn;
	}
	public String getEditTemplateCode() {
		return editTemplateCode;
	}
	@Override
	public String getEntityName() {
		return null;
	}
	public String getHeadEditColumn() {
		return headEditColumn;
	}
	public String getHeadShowColumn() {
		return headShowColumn;
	}
	/**
	 * 0 until set; holds whatever int the caller passes, with no range check.
	 */
	public int getIsAudit() {
		return isAudit;
	}
	public int getIsWfControlled() {
		return isWfControlled;
	}
	public String getItemClassCode() {
		return mItemClassCode;
	}
	public String getItemClassName() {
		return mItemClassName;
	}
	public String getShowTemplateCode() {
		return showTemplateCode;
	}
	public String getTaskId() {
		return taskId;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public String getTypeName() {
		return typeName;
	}
	public long getVersion() {
		return version;
	}
	public String getVoucherId() {
		return VoucherId;
	}
	public void setAttachmentInfos(
			HashMap<String, AttachmentInfo> attachmentInfos) {
		this.attachmentInfos = attachmentInfos;
	}
	/**
	 * Takes the numeric server code, not a BillState: setBillState(2) makes getBillState() return
	 * Approving.
	 */
	public void setBillState(int state) {
		this.billState = getVoucherState(state);
	}
	public void setBodyEditColumn(String bodyEditColumn) {
		this.bodyEditColumn = bodyEditColumn;
	}
	public void setBodyShowColumn(String bodyShowColumn) {
		this.bodyShowColumn = bodyShowColumn;
	}
	public void setEditTemplateCode(String editTemplateCode) {
		this.editTemplateCode = editTemplateCode;
	}
	public void setHeadEditColumn(String headEditColumn) {
		this.headEditColumn = headEditColumn;
	}
	public void setHeadShowColumn(String headShowColumn) {
		this.headShowColumn = headShowColumn;
	}
	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}
	public void setIsWfControlled(int isWfControlled) {
		this.isWfControlled = isWfControlled;
	}
	public void setItemClassCode(String mItemClassCode) {
		this.mItemClassCode = mItemClassCode;
	}
	public void setItemClassName(String mItemClassName) {
		this.mItemClassName = mItemClassName;
	}
	public void setShowTemplateCode(String showTemplateCode) {
		this.showTemplateCode = showTemplateCode;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public void setVoucherId(String voucherId) {
		VoucherId = voucherId;
	}
	@Override
	public void validate() {	
	}
}
