/*
 * Carries one budget line shown against an expense voucher: the budget item, its line id, the
 * available, used and unused amounts, three port values and the owning voucher group, plus a
 * BudgetInfoExtend for display data. Amounts are kept as strings exactly as set, with no parsing
 * or arithmetic. The overridden clone, primary-key and dirty-flag methods only pass through to
 * ValueObject, and validate performs no checks.
 */
package wa.android.expenses.data;

import nc.vo.pub.BusinessException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.struct.WAGroup;

/**
 * 代表预算信息
 * 
 */
public class BudgetInfoData extends ValueObject {

	/**
	 * 缓冲区对象
	 */
	private BudgetInfoExtend budgetInfoExtend = new BudgetInfoExtend();
	/**
	 * 预算可用金额
	 */
	private String budgetValue;
	/**
	 * 预算已用金额
	 */
	private String budgetUsedValue;
	/**
	 * 预算未用金额
	 */
	private String budgetNoUsedValue;
	/**
	 * 预算项目行id
	 */
	private String lineId;
	/**
	 * 预算项目
	 */
	private String budgetItemName;

	/**
	 * 控制策略
	 */
	private String port1Value;
	/**
	 * 预算方案名称
	 */
	private String port2Value;

	/**
	 * 预提冲销
	 */
	private String port6Value;

	/**
	 * 此报销单归属的单据类名称
	 */
	private WAGroup vouchGroup = null;

	@Override
	public Object clone() {
		// The result is whatever ValueObject.clone gives, and no field of this class is copied or
		// adjusted here.
		return super.clone();
	}

	public BudgetInfoExtend getBudgetInfoExtend() {
		// Each instance starts with its own new BudgetInfoExtend, but the setter accepts null, so
		// readers of nested fields cannot rely on a non-null value after a replace.
		return budgetInfoExtend;
	}

	public String getBudgetItemName() {
		return budgetItemName;
	}

	/**
	 * @return the budgetNoUsedValue
	 */
	public String getBudgetNoUsedValue() {
		// This is written only through setBudgetNoUsedValuee, and until then it is null, like the
		// other amount strings.
		return budgetNoUsedValue;
	}

	public String getBudgetValue() {
		return budgetValue;
	}

	@Override
	public String getEntityName() {
		// Returns null, so no entity name is declared.
		return null;
	}

	public String getLineId() {
		return lineId;
	}

	public String getPort1Value() {
		return port1Value;
	}

	public String getPort2Value() {
		return port2Value;
	}

	public String getPort6Value() {
		return port6Value;
	}

	@Override
	public String getPrimaryKey() throws BusinessException {
		return super.getPrimaryKey();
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

	public void setBudgetInfoExtend(BudgetInfoExtend budgetInfoExtend) {
		this.budgetInfoExtend = budgetInfoExtend;
	}

	public void setBudgetItemName(String budgetItemName) {
		this.budgetItemName = budgetItemName;
	}

	/**
	 * @param budgetNoUsedValue
	 *            the budgetNoUsedValue to set
	 */
	public void setBudgetNoUsedValuee(String budgetNoUsedValue) {
		this.budgetNoUsedValue = budgetNoUsedValue;
	}

	public void setBudgetValue(String budgetValue) {
		this.budgetValue = budgetValue;
	}

	@Override
	public void setDirty(boolean dirty) {
		super.setDirty(dirty);
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setPort1Value(String port1Value) {
		this.port1Value = port1Value;
	}

	public void setPort2Value(String port2Value) {
		this.port2Value = port2Value;
	}

	public void setPort6Value(String port6Value) {
		this.port6Value = port6Value;
	}

	@Override
	public void setPrimaryKey(String primaryKey) throws BusinessException {
		super.setPrimaryKey(primaryKey);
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
