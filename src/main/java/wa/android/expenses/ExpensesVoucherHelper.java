/*
 * Converts expense-voucher data between screen groups, extension key-value items and body-line
 * records stored in maps keyed by line id, and keeps no state of its own. The body builders read
 * field values from each group's rows into VoucherBodyData lines tagged with a ChangeType.
 * isRowValid is the shared rule that counting, existence checks and group rebuilding use to skip
 * blank, deleted and new-row lines. The parse methods map named extension items onto head and body
 * extension objects, which toOperationType can turn into an operation type. The sort helpers
 * return new lists ordered by row number or numeric budget line id.
 */
package wa.android.expenses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import nc.vo.wa.component.common.ExtendItem;
import nc.vo.wa.component.common.ExtendItemList;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.android.common.cell.WAGroupHolder;
import wa.android.expenses.data.BudgetInfoData;
import wa.android.expenses.data.ChangeType;
import wa.android.expenses.data.OperationTypeData;
import wa.android.expenses.data.RowIdGenerator;
import wa.android.expenses.data.VoucherBodyData;
import wa.android.expenses.data.VoucherBodyExtend;
import wa.android.expenses.data.VoucherHeadExtend;

/**
 * 报销单业务数据转换与处理帮助类
 * 
 * 
 */
public class ExpensesVoucherHelper {

	// 从界面元素转换为表体数据行
	private void fillBodyRows(HashMap<String, VoucherBodyData> lines, List<WAGroup> groups, String idKey,
			ChangeType state) {
		List<RowVO> cells;
		VoucherBodyExtend bodyExtend;
		VoucherBodyData line;
		if (lines == null) {
			lines = new HashMap<String, VoucherBodyData>();
		}
		for (WAGroup group : groups) {
			if (group != null) {
				cells = group.getRow();
				bodyExtend = new VoucherBodyExtend();
				line = new VoucherBodyData();
				// Each row's item 0 name selects the field and item 1's first value supplies it;
				// rows with any other name are ignored.
				for (RowVO cell : cells) {
					if (cell.getItem().get(0).getName().equals("CostItem")) {
						// 費用項目
						String costItemId = cell.getItem().get(1).getValue().get(0);
						line.setCostItem(costItemId);
						bodyExtend.setCostItem(costItemId);
					}
					if (cell.getItem().get(0).getName().equals("SpreadDept")) {
						// 消費部門
						String spreadDeptId = cell.getItem().get(1).getValue().get(0);
						line.setSpreadDept(spreadDeptId);
						bodyExtend.setSpreadDept(spreadDeptId);
					}
					if (cell.getItem().get(0).getName().equals("ExpenseMoney")) {
						// 費用金額
						String expenseMoney = cell.getItem().get(1).getValue().get(0);
						line.setExpenseMoney(expenseMoney);
						bodyExtend.setExpenseMoney(expenseMoney);
					}
					// Expenser name and memo go only into the body extension, while the three
					// fields above fill both the line and its extension.
					if (cell.getItem().get(0).getName().equals("ExpenserName")) {
						// 開支人
						String expenserName = cell.getItem().get(1).getValue().get(0);
						bodyExtend.setExpenserName(expenserName);
					}
					if (cell.getItem().get(0).getName().equals("Memo")) {
						// 備註
						String memo = cell.getItem().get(1).getValue().get(0);
						bodyExtend.setMemo(memo);
					}
				}
				line.setLineState(state);
				// The extension gets idKey before the fallback, so the first group's extension may
				// keep a blank or null id; after that idKey already holds the new-row key, which
				// later groups' extensions receive.
				bodyExtend.setRowId(idKey);
				idKey = (idKey == null || idKey.equals("")) ? RowIdGenerator.newRowIdKey : idKey;
				line.setLineId(idKey);
				line.setVouchGroup(group);
				line.setBodyExtend(bodyExtend);
				// Every group in one call is stored under the same key, so with several groups
				// only the last group's line stays in the map.
				lines.put(idKey, line);
			}
		}
	}

	/**
	 * A row counts only if its key is non-null, non-empty and not the new-row key (case ignored)
	 * and its line is not marked Delete; key "12" with state Update passes, the new-row key never
	 * does.
	 */
	public Boolean isRowValid(Object key, VoucherBodyData line) {
		return !(key == null || key.equals("") || line.getLineState() == ChangeType.Delete || key.toString()
				.equalsIgnoreCase(RowIdGenerator.newRowIdKey));
	}

	public Boolean hasValidRow(HashMap<String, VoucherBodyData> lines) {
		Object[] keyArray = lines.keySet().toArray();
		Boolean rst = false;
		// Returns on the first valid row; an empty map yields false.
		for (Object key : keyArray) {
			if (isRowValid(key, lines.get(key))) {
				rst = true;
				break;
			}
		}
		return rst;
	}

	// 构造表体数据
	public HashMap<String, VoucherBodyData> buildBodyRows(Boolean isNewVoucher, List<WAGroup> groups,
			ExtendItemList itemList) {
		List<RowVO> cells;
		VoucherBodyExtend bodyExtend;
		VoucherBodyData line;
		// 表体行
		HashMap<String, VoucherBodyData> lines = new HashMap<String, VoucherBodyData>();
		// One extension is parsed from itemList and shared by every line built here, so its row id
		// decides the key for all groups.
		bodyExtend = parseBodyExtend(itemList);
		for (WAGroup group : groups) {
			if (group != null) {
				cells = group.getRow();
				line = new VoucherBodyData();
				line.setBodyExtend(bodyExtend);
				// Only the three line fields are read from the rows; expenser name, memo and the
				// rest come from the parsed extension instead.
				for (RowVO cell : cells) {
					if (cell.getItem().get(0).getName().equals("CostItem")) {
						// 費用項目
						String costItemId = cell.getItem().get(1).getValue().get(0);
						line.setCostItem(costItemId);
					}
					if (cell.getItem().get(0).getName().equals("SpreadDept")) {
						// 消費部門
						String spreadDeptId = cell.getItem().get(1).getValue().get(0);
						line.setSpreadDept(spreadDeptId);
					}
					if (cell.getItem().get(0).getName().equals("ExpenseMoney")) {
						// 費用金額
						String expenseMoney = cell.getItem().get(1).getValue().get(0);
						line.setExpenseMoney(expenseMoney);
					}
				}
				// Lines start UnChanged; a blank or null extension row id switches the key to the
				// new-row key and the state to Insert.
				line.setLineState(ChangeType.UnChanged);
				String idKey = bodyExtend.getRowId();
				if (idKey == null || idKey.equals("")) {
					idKey = RowIdGenerator.newRowIdKey;
					line.setLineState(ChangeType.Insert);
				}
				line.setLineId(idKey);
				line.setVouchGroup(group);
				// All groups share one key, so the returned map holds at most one line, the last
				// non-null group's.
				lines.put(idKey, line);
			}
		}
		return lines;
	}

	public List<VoucherBodyData> sortBodyRows(Collection<VoucherBodyData> unsorted) {
		List<VoucherBodyData> lines = new ArrayList<VoucherBodyData>();
		// Sorting a fresh copy leaves the caller's collection untouched; Collections.sort is
		// stable, so equal row numbers keep their copied order.
		lines.addAll(0, unsorted);
		Collections.sort(lines, new BodyRowComparator(this));

		return lines;
	}

	public WAGroupHolder buildVouchGroup(Map<String, VoucherBodyData> lines, Boolean isAdding) {
		WAGroupHolder rst = null;
		String lineId;
		WAGroup group = null;
		// A null map yields null rather than an empty holder.
		if (lines != null) {
			rst = new WAGroupHolder();
			rst.groups.clear();
			Boolean isAddingFound = false;
			// Lines without a group are skipped in both modes, and groups are added in the map's
			// iteration order.
			for (VoucherBodyData line : lines.values()) {
				if (line.getVouchGroup() == null) {
					continue;
				}
				group = line.getVouchGroup();
				lineId = line.getLineId();
				// Without adding, every valid line contributes its group; with adding, only the
				// first line whose id equals the new-row key exactly (case-sensitive here, unlike
				// isRowValid) is taken and the loop stops.
				if (!isAdding) {
					if (isRowValid(lineId, line)) {
						rst.groups.add(group);
					}
				}
				else if (lineId.equals(RowIdGenerator.newRowIdKey)) {
					isAddingFound = true;
					rst.groups.add(group);
					break;
				}
			}
			// When adding finds no new-row line, the group of the last grouped line iterated is
			// used instead; if no line had a group, the added entry is null.
			if (isAdding && !isAddingFound) {
				rst.groups.add(group);
			}
		}
		return rst;
	}

	// 从扩展属性构建操作类型
	public OperationTypeData toOperationType(VoucherHeadExtend headExtend) {
		OperationTypeData rst;
		// A null head extension gives null; otherwise the type, template and column fields are
		// copied one for one.
		if (headExtend == null) {
			rst = null;
		}
		else {
			rst = new OperationTypeData();
			rst.setCode(headExtend.getTypeCode());
			rst.setName(headExtend.getTypeName());
			rst.setEditTemplateCode(headExtend.getEditTemplateCode());
			rst.setShowTemplateCode(headExtend.getShowTemplateCode());
			rst.setHeadEditColumnCode(headExtend.getHeadEditColumn());
			rst.setBodyEditColumnCode(headExtend.getBodyEditColumn());
			rst.setHeadShowColumnCode(headExtend.getHeadShowColumn());
			rst.setBodyShowColumnCode(headExtend.getBodyShowColumn());
		}
		return rst;
	}

	// 从扩展项列表中转换出表头扩展属性
	public VoucherHeadExtend parseHeadExtend(ExtendItemList itemList) {
		// A non-null extension is always returned; a null list or no items leave every field at
		// its default.
		VoucherHeadExtend rst = new VoucherHeadExtend();
		List<ExtendItem> items;
		if (itemList != null) {
			items = itemList.getItems();
			if (items != null && items.size() > 0) {
				String key;
				String value;
				for (ExtendItem item : items) {
					key = item.getKey();
					value = item.getValue();
					// Keys match case-insensitively and each item is tested against every name, so
					// a repeated key overwrites the earlier value.
					if (key.equalsIgnoreCase("voucherId")) {
						rst.setVoucherId(value);
					}
					if (key.equalsIgnoreCase("version")) {
						// Null or empty gives 0, "3" gives 3, and a non-numeric value makes
						// Long.parseLong throw.
						long ver = 0;
						if (value != null && !value.equals("")) {
							ver = Long.parseLong(value);
						}
						rst.setVersion(ver);
					}
					if (key.equalsIgnoreCase("isWfControlled")) {
						// Unlike isAudit and vouchState below, this value skips the digit check,
						// so "a" throws instead of becoming 0.
						int isWfControlled = 0;
						if (value != null && !value.equals("")) {
							isWfControlled = Integer.parseInt(value);
						}
						rst.setIsWfControlled(isWfControlled);
					}
					if (key.equalsIgnoreCase("taskid")) {
						rst.setTaskId(value);
					}
					Pattern pattern;
					// The whole value must be digits, so "-1" or "a" falls back to 0 instead of
					// throwing, while an all-digit value too large for int such as "99999999999"
					// still makes parseInt throw.
					pattern = Pattern.compile("[0-9]*");
					if (key.equalsIgnoreCase("isAudit")) {
						int isAudit = 0;
						if (value != null && !value.equals("") && pattern.matcher(value).matches()) {
							isAudit = Integer.parseInt(value);
						}
						rst.setIsAudit(isAudit);
					}
					if (key.equalsIgnoreCase("vouchState")) {
						int billState = 0;
						if (value != null && !value.equals("") && pattern.matcher(value).matches()) {
							billState = Integer.parseInt(value);
						}
						rst.setBillState(billState);
					}

					if (key.equalsIgnoreCase("typecode")) {
						rst.setTypeCode(value);
					}
					if (key.equalsIgnoreCase("typename")) {
						rst.setTypeName(value);
					}
					if (key.equalsIgnoreCase("showtemplatecode")) {
						rst.setShowTemplateCode(value);
					}
					if (key.equalsIgnoreCase("edittemplatecode")) {
						rst.setEditTemplateCode(value);
					}
					if (key.equalsIgnoreCase("headeditcolumn")) {
						rst.setHeadEditColumn(value);
					}
					if (key.equalsIgnoreCase("bodyeditcolumn")) {
						rst.setBodyEditColumn(value);
					}
					if (key.equalsIgnoreCase("headshowcolumn")) {
						rst.setHeadShowColumn(value);
					}
					if (key.equalsIgnoreCase("bodyshowcolumn")) {
						rst.setBodyShowColumn(value);
					}
					if (key.equalsIgnoreCase("itemclasscode")) {
						rst.setItemClassCode(value);
					}
				}
			}
		}
		return rst;

	}

	// 以新增状态填充表体行
	public void addInsertRows(HashMap<String, VoucherBodyData> lines, List<WAGroup> groups, String idKey) {
		// The id given here becomes each line's id key; null or empty falls back to the new-row
		// key.
		fillBodyRows(lines, groups, idKey, ChangeType.Insert);
	}

	// 计算有效表体行的个数
	public int countValidRows(HashMap<String, VoucherBodyData> lines) {
		// Uses the same test as hasValidRow but counts every match; keys "1" (Update), "2"
		// (Delete) and the new-row key give 1.
		Object[] keyArray = lines.keySet().toArray();
		int rst = 0;
		for (Object key : keyArray) {
			rst = isRowValid(key, lines.get(key)) ? rst + 1 : rst;
		}
		return rst;
	}

	public List<BudgetInfoData> sortBudgetRows(Collection<BudgetInfoData> unsorted) {
		List<BudgetInfoData> lines = new ArrayList<BudgetInfoData>();
		// Copies before sorting so the caller's collection keeps its order; each line id must
		// parse as an int.
		lines.addAll(0, unsorted);
		Collections.sort(lines, new BudgetLineComparator(this));

		return lines;
	}

	// 从扩展项列表中转换出表体扩展属性
	public VoucherBodyExtend parseBodyExtend(ExtendItemList itemList) {
		// Always returns a non-null extension, with keys matched case-insensitively, so
		// "SpreadDept" also fills the spread department.
		VoucherBodyExtend rst = new VoucherBodyExtend();
		List<ExtendItem> items;
		if (itemList != null) {
			items = itemList.getItems();
			if (items != null && items.size() > 0) {
				String key;
				String value;
				for (ExtendItem item : items) {
					key = item.getKey();
					value = item.getValue();
					if (key.equalsIgnoreCase("rowId")) {
						rst.setRowId(value);
					}
					if (key.equalsIgnoreCase("version")) {
						long ver = 0;
						if (value != null && !value.equals("")) {
							ver = Long.parseLong(value);
						}
						rst.setVersion(ver);
					}
					if (key.equalsIgnoreCase("rowNo")) {
						// Null or empty gives row 0, which sorts before any positive row number; a
						// non-numeric value throws since no digit check is made here.
						int rowNo = 0;
						if (value != null && !value.equals("")) {
							rowNo = Integer.parseInt(value);
						}
						rst.setRowNo(rowNo);
					}
					if (key.equalsIgnoreCase("spreaddept")) {
						rst.setSpreadDept(value);
					}
					if (key.equalsIgnoreCase("costitem")) {
						rst.setCostItem(value);
					}
					if (key.equalsIgnoreCase("expensername")) {
						rst.setExpenserName(value);
					}
					if (key.equalsIgnoreCase("expensemoney")) {
						rst.setExpenseMoney(value);
					}
					if (key.equalsIgnoreCase("memo")) {
						rst.setMemo(value);
					}
					if (key.equalsIgnoreCase("itemclasscode")) {
						rst.setItemClassCode(value);
					}
					if (key.equalsIgnoreCase("costitemclasscode")) {
						rst.setCostItemClassCode(value);
					}
				}
			}
		}
		return rst;
	}

	// 以更新状态填充表体行
	public void addUpdateRows(HashMap<String, VoucherBodyData> lines, List<WAGroup> groups, String idKey) {
		// Unlike buildBodyRows, this path copies the values into each line's own extension too and
		// keeps Update even when the id falls back to the new-row key.
		fillBodyRows(lines, groups, idKey, ChangeType.Update);
	}

	public WAGroupHolder buildBudgetGroup(Map<String, BudgetInfoData> lines) {
		String lineId;
		WAGroup group = null;
		// A null map yields null; otherwise every budget line that has a group adds it in the
		// map's iteration order, with no validity filter.
		if (lines != null) {
			WAGroupHolder rst = new WAGroupHolder();
			rst.groups.clear();
			for (BudgetInfoData line : lines.values()) {
				if (line.getVouchGroup() == null) {
					continue;
				}
				group = line.getVouchGroup();
				lineId = line.getLineId();
				rst.groups.add(group);
			}
			return rst;
		}
		else {
			return null;
		}
	}

}
