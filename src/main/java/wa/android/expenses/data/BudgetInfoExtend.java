/*
 * Holds the display-side budget details nested in BudgetInfoData: the item code and name plus the
 * port1 and port2 values. Every field starts as an empty string rather than null, and each setter
 * stores what it is given, null included.
 */
package wa.android.expenses.data;

import nc.vo.pub.ValueObject;

/**
 * 预算扩展信息
 * 
 */
public class BudgetInfoExtend extends ValueObject {
	/**
	 * 预算项目编码
	 */
	private String budgetItemCode = "";
	/**
	 * 预算项目名称
	 */
	private String budgetItemName = "";
	/**
	 * 控制策略
	 */
	private String port1Value = "";
	/**
	 * 预算方案名称
	 */
	private String port2Value = "";

	public String getBudgetItemCode() {
		return budgetItemCode;
	}

	public String getBudgetItemName() {
		return budgetItemName;
	}

	@Override
	public String getEntityName() {
		// No entity name is declared, and validate checks nothing.
		return null;
	}

	public String getPort1Value() {
		return port1Value;
	}

	public String getPort2Value() {
		return port2Value;
	}

	public void setBudgetItemCode(String budgetItemCode) {
		this.budgetItemCode = budgetItemCode;
	}

	public void setBudgetItemName(String budgetItemName) {
		this.budgetItemName = budgetItemName;
	}

	public void setPort1Value(String port1Value) {
		this.port1Value = port1Value;
	}

	public void setPort2Value(String port2Value) {
		this.port2Value = port2Value;
	}

	@Override
	public void validate() {

	}

}
