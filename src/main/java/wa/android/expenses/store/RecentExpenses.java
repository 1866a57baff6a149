/*
 * Keeps a single in-memory list of followed expense ids, newest first, and persists it in a
 * per-user SharedPreferences file. loadRecent rebuilds the list from that file, and addRecent puts
 * new ids at the front. Once more than 50 ids are held, addRecent clears the follow mark of the
 * overflow entries in ExpenseListCache and in their ExpenseTable rows, removes them and saves.
 * saveRecent rewrites the whole file from the list.
 */
package wa.android.expenses.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.expenses.data.ExpenseListCache;

public class RecentExpenses {
	/**
	 * Returns the first index whose entry equals value, or -1 when value is null or not found;
	 * EXPENSE is the only list type handled.
	 */
	public int indexOf(String value, ListType type) {
		final int size;
		int ret = -1;

		if (value == null) {
			return -1;
		}
		switch (type) {
		case EXPENSE:
			size = recentItems.size();
			for (int i = 0; i < size; i++) {
				if (value.equals(recentItems.get(i))) {
					ret = i;
					break;
				}
			}
			break;
		}

		return ret;
	}

	public List<String> getRecentItems() {
		return recentItems;
	}

	public void removeAt(int index) {
		if (index != -1) {
			recentItems.remove(index);
		}
	}

	public void addRecent(String item, Context context) {
		int index = indexOf(item, ListType.EXPENSE);

		// An id already in the list is left where it is rather than moved to the front.
		if (index == -1) {
			recentItems.add(0, item);
		}

		int size = recentItems.size();

		if (size > 50) {

			ExpenseTable table = new ExpenseTable(context);
			table.open();

			for (int i = 50; i < size; i++) {
				/** 取消列表项的关注标记 */
				for (int groupIndex = 0; groupIndex < ExpenseListCache.getInstance().getGroups()
						.size(); groupIndex++) {
					for (int itemIndex = 0; itemIndex < ExpenseListCache.getInstance()
							.getGroups().get(groupIndex).size(); itemIndex++) {
						if (recentItems.get(i).equals(
								ExpenseListCache.getInstance().getGroups()
										.get(groupIndex).get(itemIndex).getId())) {
							ExpenseListCache.getInstance().getGroups().get(groupIndex)
									.get(itemIndex).setChecked(false);
						}
					}
				}

				/** 更新数据库中对应数据的关注状态 */
				Integer pos = ExpenseListCache.getInstance().getPositions()
						.get(recentItems.get(i));
				// The positions map gives the table _id for an expense id, and the stored row is
				// rewritten with its own columns 1 to 5 and focus set to "false".
				if (pos != null) {
					Cursor cursor = table.findById(pos.intValue());
					if (cursor != null) {
						table.updateExpense(pos.intValue(),
								cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4),
								cursor.getString(5), "false");
						cursor.close();
					}
				}
				
				removeAt(i);
			}
			
			table.close();
			
			RecentExpenses.saveRecent(context);
		}

	}

	/**
	 * Private, so the single instance comes from getInstance, which creates it on the first call.
	 */
	private RecentExpenses() {
		recentItems = new ArrayList<String>();
	}

	public static RecentExpenses getInstance() {
		if (instance == null) {
			instance = new RecentExpenses();
		}
		return instance;
	}

	public void clear() {
		if (recentItems != null) {
			recentItems.clear();
		}
	}

	private static String sanitize(String name) {
		StringBuilder sanitizedNameBuilder = new StringBuilder();
		int len = name.length();
		sanitizedNameBuilder.append("_");
		for (int i = 0; i < len; i++) {
			char ch = name.charAt(i);
			if ((ch <= '9' && ch >= '0') || (ch <= 'z' && ch >= 'a')
					|| (ch <= 'Z' && ch >= 'A')) {
				sanitizedNameBuilder.append(String.valueOf(ch));
			} else if (ch <= '@' && ch >= ':') {
				sanitizedNameBuilder.append('_');
			}
		}
		return sanitizedNameBuilder.toString();
	}

	private static String buildUserPrefix(SharedPreferences prf) {
		String groupId = prf.getString("GROUP_ID", "");
		String userId = prf.getString("USER_ID", "");
		String clientId = prf.getString("GROUP_CODE", "");
		String userName = prf.getString("USER_NAME", "");
		groupId = sanitize(groupId);
		userId = sanitize(userId);
		clientId = sanitize(clientId);
		userName = sanitize(userName);

		// Same layout as the ExpenseTable prefix but not encoded; for example, user u1, group g1,
		// code c2 and name x@y give "_u1__g1__c2__x_y".
		String fileName = userId + "_" + groupId + "_" + clientId + "_"
				+ userName;
		return fileName;
	}

	public static void loadRecent(Context context) {

		SharedPreferences prefs = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE);
		String fileName = buildUserPrefix(prefs);
		SharedPreferences shared = context.getSharedPreferences(fileName
				+ "expenseattention", Context.MODE_PRIVATE);
		Map<String, ?> entries = shared.getAll();
		int size = entries.size();

		// Keys run from "0" upward, and walking them from the highest down while prepending each
		// restores the saved order, so {"0":"A","1":"B"} yields [A, B]. Ids already present are
		// skipped, and the list is not cleared first.
		for (int i = size - 1; i >= 0; i--) {
			String item = shared.getString(Integer.valueOf(i).toString(), null);
			RecentExpenses.getInstance().addRecent(item, context);
		}

	}

	public static void saveRecent(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE);
		String fileName = buildUserPrefix(prefs);
		SharedPreferences shared = context.getSharedPreferences(fileName
				+ "expenseattention", Context.MODE_PRIVATE);
		Editor editor = shared.edit();
		// The old entries are cleared first so that no stale keys beyond the new size survive, and
		// commit writes synchronously.
		editor.clear();
		int i = 0;

		for (String item : RecentExpenses.getInstance().getRecentItems()) {
			editor.putString(Integer.valueOf(i).toString(), item);
			i++;
		}

		editor.commit();

	}

	private static RecentExpenses instance = null;

	private List<String> recentItems;

}
