/*
 * Toggles whether the current voucher is followed when the follow control is clicked. It flips the
 * activity's focused flag, icon and text, then adds the voucher to or removes it from
 * RecentExpenses under the EXPENSE type, and saves that list. Finally it rewrites the follow flag
 * on the voucher's row in the expense table, found through the list cache's id-to-position map.
 */
package wa.android.expenses.activity;

import android.database.Cursor;
import android.view.View;

import com.yonyouup.u8.expense.R;

import java.util.Map;

import wa.android.expenses.data.ExpenseListCache;
import wa.android.expenses.store.ExpenseTable;
import wa.android.expenses.store.ListType;
import wa.android.expenses.store.RecentExpenses;

class ExpenseFollowListener implements android.view.View.OnClickListener {
	final ExpenseDetailActivity activity;
	
	ExpenseFollowListener(ExpenseDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ExpenseTable expenseTable = new ExpenseTable(activity.getApplicationContext());
		expenseTable.open();
		Cursor cursor;
		// Becomes the text "true" or "false" and is passed as the last argument to updateExpense.
		String flag = null;
		if (activity.focused) {
			activity.attendStar.setImageDrawable(activity.getResources().getDrawable(R.drawable.expense_icon_unfollow));
			activity.attendText.setText(R.string.expense_unattended);
			activity.focused = false;
			flag = "false";
			
			// 移出关注列表
			int index = RecentExpenses.getInstance().indexOf(
					activity.voucherId, ListType.EXPENSE);
			RecentExpenses.getInstance().removeAt(index);
		} else {
			activity.attendStar.setImageDrawable(activity.getResources().getDrawable(R.drawable.expense_icon_follow));
			activity.attendText.setText(R.string.expense_attended);
			activity.focused = true;
			flag = "true";
			// 加入关注列表
			RecentExpenses.getInstance().addRecent(activity.voucherId,
					activity.getBaseContext());
		}

		RecentExpenses.saveRecent(activity.getBaseContext());

		ExpenseListCache listCache = ExpenseListCache.getInstance();

		Map<String, Integer> ids = listCache.getPositions();
		Integer pos = ids.get(activity.voucherId);
		// A voucher missing from the cache's position map has no table row to update, but the
		// recent list is still changed and saved above.
		if (pos != null) {
			int id = pos.intValue();
			cursor = expenseTable.findById(id);
			if (cursor != null) {
				// Columns 1 to 5 of the found row are passed back as they were read, so only the
				// flag argument carries a new value.
				expenseTable.updateExpense(id, cursor.getString(1), 
						cursor.getString(2), cursor.getString(3), 
						cursor.getString(4), cursor.getString(5), flag);
				cursor.close();
			}
		}
		expenseTable.close();
	}
}
