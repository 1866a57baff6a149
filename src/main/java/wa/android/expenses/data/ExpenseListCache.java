/*
 * Keeps one shared, grouped expense list for display and mirrors every item into ExpenseTable so
 * each item's checked flag survives reloads. loadFromInstances parses a WANEVOUCH server response;
 * for a successful GET_VOUCHER_LIST action it reloads positions from the table, turns each
 * ListItem into an OPListItemViewData, inserts or updates its table row, then appends the groups
 * to the cache. Positions map an item's data string to a number from 1 that is also the row id
 * handed to findById and updateExpense. setContext must be called before a load, since
 * loadPositions opens the table with the static context.
 */
package wa.android.expenses.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.crm.CommonList;
import nc.vo.wa.component.crm.ListGroup;
import nc.vo.wa.component.crm.ListItem;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ActionTypes;
import wa.android.common.activity.SessionActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.expenses.store.ExpenseTable;

public class ExpenseListCache {
	/**
	 * Set only through setContext and read by loadPositions.
	 */
	private static Context context;
	private static ExpenseListCache instance = new ExpenseListCache();
	private String columnTitle;
	/**
	 * Zeroed when a load starts, then set to the item count of a parsed list response.
	 */
	private int loadState = 0;
	private String sortKey;
	private List<OPListItemViewData> items;
	/**
	 * groupNames.get(i) names groups.get(i); addGroups keeps the two lists aligned.
	 */
	private List<String> groupNames; //group names
	private List<List<OPListItemViewData>> groups;
	private Map<String, Integer> positions;  //记录列表中各个元素的位置
	
	private ExpenseListCache() {
		this.columnTitle = "用途/单号";
		this.sortKey = "date";
		this.items = new ArrayList<OPListItemViewData>();
		this.groupNames = new ArrayList<String>();
		this.groups = new ArrayList<List<OPListItemViewData>>();
		this.positions = new HashMap<String, Integer>();
	}
	
	public static ExpenseListCache getInstance() {
		return instance;
	}

	public static void setContext(Context context) {
		ExpenseListCache.context = context;
	}
	
	//解析server端返回的数据，并保存到表中
	public static void loadFromInstances(WAComponentInstancesVO vo, SessionActivity activity) {

		if (vo == null) {
			return;
		}
		ExpenseListCache.getInstance().setLoadState(0);
		List<WAComponentInstanceVO> waci = vo.getWaci();
		// This is the positions map held before loadPositions swaps in a new one; unseen keys are
		// added to it and, when it was non-empty, it becomes the positions at the end.
		Map<String, Integer> map = ExpenseListCache.getInstance().getPositions();
		// Zero means no earlier positions, so every item is inserted unchecked and numbered afresh
		// in pos.
		int mapSize = 0;  //map的size;
		if (map != null) {
			mapSize = map.size();
		}
		String errorMessage = null;
		if (waci != null && waci.size() > 0) {
			WAComponentInstanceVO instanceVO = waci.get(0);
			if (instanceVO == null || !"WANEVOUCH".equals(instanceVO.getComponentid())) {
				return;
			}
			nc.vo.wa.component.struct.Actions actions = instanceVO.getActions();
			List<Action> actionList = actions.getActions();
			for (Action ac : actionList) {
				String actionType = ac.getActiontype();
				ResResultVO result = ac.getResresulttags();
				// A missing result ends the whole method, skipping any later actions.
				if (result == null) {
					return;
				}
				int flag = result.getFlag();
				String message = result.getDesc();
				// Only flag 0 is success; a list success falls through into the default break, and
				// other flags show their message after the switch.
				switch (flag) {
				case 0:
					if (ActionTypes.GET_VOUCHER_LIST.equals(actionType)) {
						ExpenseListCache.getInstance().loadPositions();
						CommonList clst = (CommonList) result.getResultObject();
						ExpenseTable expenseTable = new ExpenseTable(activity);
						expenseTable.open();
						List<String> groupNames = new ArrayList<String>();
						List<List<OPListItemViewData>> groups = new ArrayList<List<OPListItemViewData>>();
						Map<String, Integer> pos = new HashMap<String, Integer>();
						int loadState = 0;
						for (ListGroup lg : clst.getGroups()) {
							groupNames.add(lg.getGroupname());
							List<ListItem> listItems = lg.getItems();
							List<OPListItemViewData> items = new ArrayList<OPListItemViewData>();
							// Sums group sizes, e.g. groups of 3 and 2 items give a load state of
							// 5.
							loadState += listItems.size();
							for (ListItem item : listItems) {
								OPListItemViewData itemData = new OPListItemViewData();
								String data = item.getData();
								String title = item.getTitle();
								String superscript = item.getSuperscript();
								String subscript = item.getSubscript();
								String subtitle = item.getSubtitle();
								title = title == null ? "" : title;
								superscript = superscript == null ? "" : superscript;
								subscript = subscript == null ? "" : subscript;
								// Cuts at 20 characters plus an ellipsis, e.g. 25 characters
								// become 23, and the table stores the cut text too.
								if (subscript.length() > 20) {
									subscript = subscript.substring(0, 20) + "...";
								}
								subtitle = subtitle == null ? "" : subtitle;
								
								itemData.setData(title, superscript, subscript, subtitle, data);
								//确定整组更新之前的(map)有几个元素
								//1. 判断缓存中(可能是新增的)是否有
								//2. 若有则记下它的positon
								if (mapSize == 0) {
									itemData.setChecked(false);
									// Numbers items 1, 2, 3 in response order; a repeated data key
									// is re-put with the current size plus one.
									pos.put(data, pos.size() + 1);		
									expenseTable.insertExpense(data, title, superscript, subscript, subtitle, "false");
								} else {
									Integer ipos = ExpenseListCache.getInstance().findPosition(data);
									if (ipos == null || ipos == -1) {
										itemData.setChecked(false);
										map.put(data, map.size() + 1);
										expenseTable.insertExpense(data, title, superscript, subscript, subtitle, "false");
									} else {
										// The stored flag from column 6 is written back unchanged,
										// so an item checked before the reload stays checked while
										// its texts are refreshed.
										String ch = "false";
										Cursor cur = expenseTable.findById(ipos);
										if (cur != null) {
											ch =  cur.getString(6);
											if ("true".equals(ch)) { 
												itemData.setChecked(true);
											} else {
												itemData.setChecked(false);
											}
											cur.close();
										}
										expenseTable.updateExpense(ipos, data, title, superscript, subscript, subtitle, ch);
									}
								}
								items.add(itemData);
							}
							groups.add(items);
						}
						ExpenseListCache.getInstance().setLoadState(loadState);
						// Names must be added before groups, since addGroups compares the last old
						// name with the first new one.
						ExpenseListCache.getInstance().addGroupNames(groupNames);
						ExpenseListCache.getInstance().addGroups(groups);
						// A close failure is only printed, so the positions are still stored.
						try {
							expenseTable.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mapSize != 0) {
							ExpenseListCache.getInstance().setPositions(map);
						} else {
							ExpenseListCache.getInstance().setPositions(pos);
						}
					} else {
						break;
					}
					
				default:
					break;
				}
				if (flag != 0) {
					errorMessage = (message == null ? "" : message);
					activity.showMessage(errorMessage, false);
				}
			}
		}	
		
	}
	
	/**
	 * Same result as positions.get(key), except a null or missing key gives -1.
	 */
	public Integer findPosition(String key) {
		if (key == null) {
			return -1;
		}
		Iterator<Map.Entry<String,Integer>> it = positions.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String,Integer> entry = it.next();
			if (key.equals(entry.getKey())) {
				return entry.getValue();
			}
		}
		return -1;
	}

    public void setLoadState(int loadState) {
		this.loadState = loadState;
	}

	public void addGroupNames(List<String> groupNames) {
		this.groupNames.addAll(groupNames);
	}

	public void setPositions(Map<String, Integer> positions) {
		this.positions = positions;
	}
	
	public String getColumnTitle() {
		return this.columnTitle;
	}
	
	/**
	 * If the last existing group and the first incoming one share a name, their items merge. E.g.
	 * groups [Mar] with names now [Mar, Mar, Apr]: the new Mar items join the old Mar group, the
	 * duplicate name is removed, and only [Apr] is appended.
	 */
	public void addGroups(List<List<OPListItemViewData>> group) {
		int groupSize = groups.size();
		if (groupSize != 0 && (groupNames.size() > groupSize)) {
			if (groupNames.get(groupSize-1).equals(groupNames.get(groupSize))) {
				groups.get(groupSize-1).addAll(group.get(0));
				group.remove(0);
				groupNames.remove(groupSize);
			} 
		}
		groups.addAll(group);
	}

	public List<String> getGroupNames() {
		return this.groupNames;
	}
	
	public List<List<OPListItemViewData>> getGroups() {
		return this.groups;
	}

	public Map<String, Integer> getPositions() {
		return this.positions;
	}
	
	public int getLoadState() {
		return loadState;
	}
	
	/**
	 * Leaves loadState and the ExpenseTable rows untouched.
	 */
	public void clear() {
		this.items.clear();
		this.groupNames.clear();
		this.groups.clear();
		this.positions.clear();
	}
	
	/**
	 * Numbers table rows 1, 2, 3 in the order queryAll returns them, keyed by the string in column
	 * 1; a null cursor leaves positions unchanged.
	 */
	public void loadPositions() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		ExpenseTable expenseTable = new ExpenseTable(context);
		expenseTable.open();
		Cursor cur = expenseTable.queryAll();
		if (cur != null) {
			while(cur.moveToNext()) {	
				int size = map.size();
				String data = cur.getString(1);					
				map.put(data, size + 1);
			}
			setPositions(map);
			cur.close();
		}
		expenseTable.close();
	}
}
