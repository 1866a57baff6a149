package wa.android.expenses.data;

import nc.vo.pub.ValueObject;

/**
 * <pre>
 *  缓冲型数据类，显示辅助信息用
 * </pre>
 * 
 */
public class VoucherBodyExtend extends ValueObject {

	// 行记录唯一标识
	private String rowId = "";
	// 行记录数据版本
	private long version = 0;
	// 行排序号
	private int rowNo = 0;
	// 归属部门
	private String spreadDept = "";
	// 费用项目,和BodyData的名称进行区别
	private String costItem = "";
	// 费用人
	private String expenserName = "";
	// 申请金额
	private String expenseMoney = "";
	// 说明行信息
	private String memo = "";
	// 费用类型编码
	private String mItemClassCode = "";
	// 费用项目分类编码
	private String mCostItemClassCode = "";
	// 费用类型名称
	private String mItemClassName = "";
	// 费用项目分类名称
	private String mCostItemClassName = "";

	/**
	 * @return the costItem
	 */
	public String getCostItem() {
		// Every String field starts as "", and rowNo and version start at 0. The costItem here is
		// separate from VoucherBodyData's costItem.
		return costItem;
	}

	/**
	 * @return the mCostItemClassCode
	 */
	public String getCostItemClassCode() {
		// The getters and setters drop the m prefix: CostItemClassCode maps to mCostItemClassCode,
		// and likewise for the other three m fields.
		return mCostItemClassCode;
	}

	/**
	 * @return the mCostItemClassName
	 */
	public String getCostItemClassName() {
		return mCostItemClassName;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	/**
	 * @return the expenseMoney
	 */
	public String getExpenseMoney() {
		// The value is kept as a string and nothing here parses it. It is separate from
		// VoucherBodyData's expenseMoney, so the two can differ.
		return expenseMoney;
	}

	/**
	 * @return the expenserName
	 */
	public String getExpenserName() {
		return expenserName;
	}

	/**
	 * @return the mItemClassCode
	 */
	public String getItemClassCode() {
		return mItemClassCode;
	}

	/**
	 * @return the mItemClassName
	 */
	public String getItemClassName() {
		return mItemClassName;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @return the rowId
	 */
	public String getRowId() {
		return rowId;
	}

	/**
	 * @return the rowNo
	 */
	public int getRowNo() {
		// Stored exactly as given, with no range or uniqueness check.
		return rowNo;
	}

	/**
	 * @return the spreadDept
	 */
	public String getSpreadDept() {
		return spreadDept;
	}

	/**
	 * @return the version
	 */
	public long getVersion() {
		// A long starting at 0 and stored as given; nothing here increments it.
		return version;
	}

	/**
	 * @param costItem
	 *            the costItem to set
	 */
	public void setCostItem(String costItem) {
		this.costItem = costItem;
	}

	/**
	 * @param mCostItemClassCode
	 *            the mCostItemClassCode to set
	 */
	public void setCostItemClassCode(String mCostItemClassCode) {
		this.mCostItemClassCode = mCostItemClassCode;
	}

	/**
	 * @param mCostItemClassName
	 *            the mCostItemClassName to set
	 */
	public void setCostItemClassName(String mCostItemClassName) {
		this.mCostItemClassName = mCostItemClassName;
	}

	/**
	 * @param expenseMoney
	 *            the expenseMoney to set
	 */
	public void setExpenseMoney(String expenseMoney) {
		this.expenseMoney = expenseMoney;
	}

	/**
	 * @param expenserName
	 *            the expenserName to set
	 */
	public void setExpenserName(String expenserName) {
		this.expenserName = expenserName;
	}

	/**
	 * @param mItemClassCode
	 *            the mItemClassCode to set
	 */
	public void setItemClassCode(String mItemClassCode) {
		this.mItemClassCode = mItemClassCode;
	}

	/**
	 * @param mItemClassName
	 *            the mItemClassName to set
	 */
	public void setItemClassName(String mItemClassName) {
		this.mItemClassName = mItemClassName;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * @param rowId
	 *            the rowId to set
	 */
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	/**
	 * @param rowNo
	 *            the rowNo to set
	 */
	public void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}

	/**
	 * @param spreadDept
	 *            the spreadDept to set
	 */
	public void setSpreadDept(String spreadDept) {
		this.spreadDept = spreadDept;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * Nothing is checked here, so validate never fails.
	 */
	@Override
	public void validate() {

	}

}
