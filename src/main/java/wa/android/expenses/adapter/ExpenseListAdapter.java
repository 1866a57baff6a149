/*
 * Feeds a flat list of followed vouchers. Each row is drawn with ExpensesListAdapter.bindItem,
 * plus the remove and delete controls of edit mode. The caller sets the list type, the items and
 * edit mode, and selected holds the one row whose delete button shows. Deleting a row updates the
 * follow store, the local expense table and the cached expense groups before the row leaves this
 * list.
 */
package wa.android.expenses.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;
import wa.android.expenses.activity.MyAttentionActivity;
import wa.android.expenses.data.ExpenseListCache;
import wa.android.expenses.store.ExpenseTable;
import wa.android.expenses.store.ListType;
import wa.android.expenses.store.RecentExpenses;

/**
 * The followed vouchers. In edit mode each row shows a remove icon; tapping it chooses the row, whose delete button
 * then removes the voucher from the list and from the phone's follow store.
 */
public class ExpenseListAdapter extends BaseAdapter {

	private final MyAttentionActivity activity;
	private boolean editMode;
	/**
	 * type is passed to RecentExpenses.indexOf to find the voucher among the followed entries of
	 * this list type, so it must be set before any delete.
	 */
	private ListType type;
	private List<OPListItemViewData> items = new ArrayList<OPListItemViewData>();
	/**
	 * -1 means no row is chosen. Any other value is the position whose delete button is visible.
	 */
	private int selected = -1;

	public ExpenseListAdapter(MyAttentionActivity activity, boolean editMode) {
		this.activity = activity;
		this.editMode = editMode;
	}

	public void setType(ListType type) {
		this.type = type;
	}

	public void setItems(List<OPListItemViewData> items) {
		this.items = items;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void clearSelection() {
		selected = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.expense_list_item, parent, false);
		}
		ExpensesListAdapter.bindItem(view, items.get(position));
		View remove = view.findViewById(R.id.expense_item_remove);
		View delete = view.findViewById(R.id.expense_item_delete);
		remove.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// Rows are recycled, so both visibilities are reset on every bind. Otherwise a reused view
		// could keep another row's delete button.
		delete.setVisibility(editMode && selected == position ? View.VISIBLE : View.GONE);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the chosen row's icon again unchooses it, and tapping another row moves
				// the choice, so at most one delete button shows.
				selected = selected == position ? -1 : position;
				notifyDataSetChanged();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(position);
			}
		});
		return view;
	}

	/**
	 * Unfollows the voucher of the row: drops it from the follow list (saved at once), clears the focus flag in the
	 * local table and in the expense list, and removes the row.
	 */
	private void remove(int position) {
		String id = items.get(position).getId();
		RecentExpenses recent = RecentExpenses.getInstance();
		recent.removeAt(recent.indexOf(id, type));
		RecentExpenses.saveRecent(activity);

		// The cache maps the voucher id to its row key in ExpenseTable. With no entry, the table
		// is left untouched.
		Integer pos = ExpenseListCache.getInstance().getPositions().get(id);
		if (pos != null) {
			ExpenseTable table = new ExpenseTable(activity);
			table.open();
			Cursor cursor = table.findById(pos.intValue());
			if (cursor != null) {
				// The row is rewritten with its columns 1 to 5 unchanged and "false" as the last
				// field.
				table.updateExpense(pos.intValue(), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5), "false");
				cursor.close();
			}
			table.close();
		}
		// Every cached item with the same id is unchecked, so a voucher that appears in several
		// groups is cleared in each of them.
		for (List<OPListItemViewData> group : ExpenseListCache.getInstance().getGroups()) {
			for (OPListItemViewData item : group) {
				if (id.equals(item.getId())) {
					item.setChecked(false);
				}
			}
		}

		// selected is reset because the positions after the removed row shift down by one.
		items.remove(position);
		selected = -1;
		notifyDataSetChanged();
		if (items.isEmpty()) {
			activity.showEmptyView(true);
		}
	}
}
