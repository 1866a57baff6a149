/*
 * Represents one allocation detail line of an expense voucher: the line key and change state, the
 * expense amount as a string, the keys and codes of the cost item, cost item class and item class,
 * the attributed department and the owning voucher group. Display-only values live in the nested
 * VoucherBodyExtend, which starts as a new instance for each line. The clone, primary-key and
 * dirty overrides just delegate to ValueObject, and validate performs no checks.
 */
package wa.android.expenses.data;

import nc.vo.pub.BusinessException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.struct.WAGroup;

/**
 * 代表分摊明细行信息
 * 
 */
public class VoucherBodyData extends ValueObject {
	/**
	 * 缓冲区对象
	 */
	private VoucherBodyExtend bodyExtend = new VoucherBodyExtend();

	/**
	 * 费用项目主键
	 */
	private String costItem;

	/**
	 * 费用项目分类主键
	 */
	private String costItemClass;

	/**
	 * 费用项目分类编码
	 */
	private String costItemClassCode;

	/**
	 * 明细行主键
	 */
	private String lineId;

	/**
	 * 明细行状态
	 */
	private ChangeType lineState;

	/**
	 * 报销金额
	 */
	private String expenseMoney;

	/**
	 * 费用类型主键
	 */
	private String itemClass;

	/**
	 * 费用类型编码
	 */
	private String itemClassCode;

	/**
	 * 归属部门主键
	 */
	private String spreadDept;

	/**
	 * 此报销单归属的单据类名称
	 */
	private WAGroup vouchGroup = null;

	@Override
	public Object clone() {
		return super.clone();
	}

	public VoucherBodyExtend getBodyExtend() {
		// Non-null on construction, but setBodyExtend can replace it with any value, null
		// included.
		return bodyExtend;
	}

	public String getCostItem() {
		// Holds a key, while the nested VoucherBodyExtend keeps its own costItem string for
		// display; the two are set separately and are not kept in step here.
		return costItem;
	}

	/**
	 * @return the costItemClass
	 */
	public String getCostItemClass() {
		return costItemClass;
	}

	/**
	 * @return the costItemClassCode
	 */
	public String getCostItemClassCode() {
		return costItemClassCode;
	}

	@Override
	public String getEntityName() {
		// Returns null, so no entity name is declared.
		return null;
	}

	public String getExpenseMoney() {
		// The amount is held as a string exactly as set, and this class neither parses nor totals
		// it.
		return expenseMoney;
	}

	/**
	 * @return the itemClass
	 */
	public String getItemClass() {
		return itemClass;
	}

	/**
	 * @return the itemClassCode
	 */
	public String getItemClassCode() {
		return itemClassCode;
	}

	public String getLineId() {
		return lineId;
	}

	public ChangeType getLineState() {
		// Null until setLineState runs, because the field has no initializer, unlike
		// AttachmentInfo, whose state defaults to ChangeType.Insert.
		return lineState;
	}

	@Override
	public String getPrimaryKey() throws BusinessException {
		return super.getPrimaryKey();
	}

	public String getSpreadDept() {
		return spreadDept;
	}

	/**
	 * @return the vouchGroup
	 */
	public WAGroup getVouchGroup() {
		// Null until setVouchGroup is called.
		return vouchGroup;
	}

	@Override
	public boolean isDirty() {
		return super.isDirty();
	}

	public void setBodyExtend(VoucherBodyExtend bodyExtend) {
		this.bodyExtend = bodyExtend;
	}

	public void setCostItem(String costItem) {
		this.costItem = costItem;
	}

	/**
	 * @param costItemClass
	 *            the costItemClass to set
	 */
	public void setCostItemClass(String costItemClass) {
		this.costItemClass = costItemClass;
	}

	/**
	 * @param costItemClassCode
	 *            the costItemClassCode to set
	 */
	public void setCostItemClassCode(String costItemClassCode) {
		this.costItemClassCode = costItemClassCode;
	}

	@Override
	public void setDirty(boolean dirty) {
		super.setDirty(dirty);
	}

	public void setExpenseMoney(String expenseMoney) {
		this.expenseMoney = expenseMoney;
	}

	/**
	 * @param itemClass
	 *            the itemClass to set
	 */
	public void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}

	/**
	 * @param itemClassCode
	 *            the itemClassCode to set
	 */
	public void setItemClassCode(String itemClassCode) {
		this.itemClassCode = itemClassCode;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setLineState(ChangeType lineState) {
		this.lineState = lineState;
	}

	@Override
	public void setPrimaryKey(String primaryKey) throws BusinessException {
		super.setPrimaryKey(primaryKey);
	}

	public void setSpreadDept(String spreadDept) {
		this.spreadDept = spreadDept;
	}

	/**
	 * @param vouchGroup
	 *            the vouchGroup to set
	 */
	public void setVouchGroup(WAGroup vouchGroup) {
		this.vouchGroup = vouchGroup;
	}

	@Override
	public void validate() {

	}

}
