/*
 * Backs an ExpandableListView with two parallel lists. groupNames gives each group's header, and
 * groups gives that group's voucher rows. The caller replaces the lists through the setters, and
 * getGroupCount exposes only the indexes present in both. Child rows are drawn by bindItem, which
 * ExpenseListAdapter also uses, so both lists show vouchers the same way.
 */
package wa.android.expenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;

/**
 * The expense list: one group per group name, one child row per voucher (code, amount, purpose, date and the
 * follow star).
 */
public class ExpensesListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private List<String> groupNames = new ArrayList<String>();
	private List<List<OPListItemViewData>> groups = new ArrayList<List<OPListItemViewData>>();

	public ExpensesListAdapter(Context context) {
		this.context = context;
	}

	public void setGroupNames(List<String> groupNames) {
		this.groupNames = groupNames;
	}

	public void setGroups(List<List<OPListItemViewData>> groups) {
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		// Taking the smaller size keeps every group index valid in both lists. For example, 3
		// names and 2 groups show 2 groups.
		return Math.min(groupNames.size(), groups.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions: they repeat across groups and change when the lists are
		// replaced, so hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled group view is reused as it is. The group layout's root must be a TextView for
		// this cast to hold.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(R.layout.expense_list_group, parent, false);
		}
		view.setText(groupNames.get(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.expense_list_item, parent, false);
		}
		bindItem(view, groups.get(groupPosition).get(childPosition));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Fills an expense_list_item row: title (code), superscript (amount), subscript (purpose), and the star when the
	 * voucher is followed.
	 */
	static void bindItem(View view, OPListItemViewData item) {
		((TextView) view.findViewById(R.id.expense_item_title)).setText(item.getName());
		((TextView) view.findViewById(R.id.expense_item_superscript)).setText(item.getValue());
		((TextView) view.findViewById(R.id.expense_item_subscript)).setText(item.getFileType());
		// Visibility is set in both cases, so a recycled row never keeps the star of the voucher
		// it showed before.
		view.findViewById(R.id.expense_item_focus).setVisibility(item.isFocus() ? View.VISIBLE : View.GONE);
	}
}
