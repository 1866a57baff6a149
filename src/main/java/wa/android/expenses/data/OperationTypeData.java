/*
 * Describes one operation type: its code, name and subscript, and the codes that select the card
 * template and the header and body column sets, each in a show variant and an edit variant. Every
 * field starts as null, unlike BudgetInfoExtend, whose fields default to empty strings, so readers
 * must handle null until the matching setter has run. No setter checks its input, and validate
 * performs no checks.
 */
package wa.android.expenses.data;

import nc.vo.pub.ValueObject;

/**
 * 代表操作类型信息
 * 
 */
public class OperationTypeData extends ValueObject {

	/**
	 * code:操作类型编码
	 */
	private String code;

	/**
	 * name:操作类型名称
	 */
	private String name;

	/**
	 * subscript:角标
	 */
	private String subscript;
	/**
	 * showTemplateCode:查看状态卡片模板编码
	 */
	private String showTemplateCode;
	/**
	 * editTemplateCode:编辑状态卡片模板编码
	 */
	private String editTemplateCode;
	/**
	 * headShowColumnCode:表头显示状态字段编码
	 */
	private String headShowColumnCode;
	/**
	 * headEditColumnCode:表头编辑状态字段编码
	 */
	private String headEditColumnCode;
	/**
	 * bodyShowColumnCode:表体显示状态字段编码
	 */
	private String bodyShowColumnCode;
	/**
	 * bodyEditColumnCode:表体编辑状态字段编码
	 */
	private String bodyEditColumnCode;

	public String getBodyEditColumnCode() {
		// The show and edit codes are stored independently, and setting one never fills in its
		// counterpart.
		return bodyEditColumnCode;
	}

	public String getBodyShowColumnCode() {
		return bodyShowColumnCode;
	}

	public String getCode() {
		return code;
	}

	public String getEditTemplateCode() {
		return editTemplateCode;
	}

	@Override
	public String getEntityName() {
		// No entity name is declared for this value object.
		return null;
	}

	public String getHeadEditColumnCode() {
		return headEditColumnCode;
	}

	public String getHeadShowColumnCode() {
		return headShowColumnCode;
	}

	public String getName() {
		return name;
	}

	public String getShowTemplateCode() {
		return showTemplateCode;
	}

	public String getSubscript() {
		// The subscript is kept as the string it was given, and nothing here parses or formats it.
		return subscript;
	}

	public void setBodyEditColumnCode(String bodyEditColumnCode) {
		this.bodyEditColumnCode = bodyEditColumnCode;
	}

	public void setBodyShowColumnCode(String bodyShowColumnCode) {
		this.bodyShowColumnCode = bodyShowColumnCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEditTemplateCode(String editTemplateCode) {
		this.editTemplateCode = editTemplateCode;
	}

	public void setHeadEditColumnCode(String headEditColumnCode) {
		this.headEditColumnCode = headEditColumnCode;
	}

	public void setHeadShowColumnCode(String headShowColumnCode) {
		this.headShowColumnCode = headShowColumnCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShowTemplateCode(String showTemplateCode) {
		this.showTemplateCode = showTemplateCode;
	}

	public void setSubscript(String subscript) {
		this.subscript = subscript;
	}

	@Override
	public void validate() {

	}

}
