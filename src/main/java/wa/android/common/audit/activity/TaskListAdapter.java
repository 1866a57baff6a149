/*
 * Presents AuditActivity's list of ItemTables as an expandable list: each group is a table at its
 * position and its children are that table's rows. Ids are plain positions, so hasStableIds is
 * false. A child view shows four row values and a check box bound to the row's selected flag,
 * which AuditActivity.getSelectedTaskId reads for batch actions. The adapter reads the list it was
 * given directly, so changes to it show after notifyDataSetChanged.
 */
package wa.android.common.audit.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import com.yonyouup.u8.expense.R;

import wa.android.expenses.data.ItemRow;
import wa.android.expenses.data.ItemTable;

/**
 * The task list: one group per ItemTable, one child per task row. Unhandled tasks carry a check
 * box for batch approve and reject.
 */
class TaskListAdapter extends BaseExpandableListAdapter {

	private final AuditActivity activity;
	/**
	 * The same list object AuditActivity passes in, not a copy.
	 */
	final List<ItemTable> items;

	TaskListAdapter(AuditActivity activity, List<ItemTable> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.get(groupPosition).getRowCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getRow(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused; a new one is inflated only when none is given.
			convertView = LayoutInflater.from(activity).inflate(R.layout.audit_task_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.audit_group_title)).setText(items.get(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.audit_task_item, parent, false);
		}
		// Final, so the listener below writes to the row this view shows now.
		final ItemRow row = items.get(groupPosition).getRow(childPosition);
		((TextView) convertView.findViewById(R.id.audit_item_title)).setText(row.getValue("title"));
		((TextView) convertView.findViewById(R.id.audit_item_subtitle)).setText(row.getValue("subtitle"));
		((TextView) convertView.findViewById(R.id.audit_item_superscript)).setText(row.getValue("superscript"));
		((TextView) convertView.findViewById(R.id.audit_item_subscript)).setText(row.getValue("subscript"));
		CheckBox check = (CheckBox) convertView.findViewById(R.id.audit_item_check);
		// The old listener is removed before setChecked. Otherwise, rebinding a recycled view
		// would fire the previous row's listener and overwrite that row's flag with this row's
		// state.
		check.setOnCheckedChangeListener(null);
		check.setChecked(row.isSelected());
		// Hidden when the activity's statusCode is "handled" at bind time, since only unhandled
		// tasks take part in batch approve and reject.
		check.setVisibility("handled".equals(activity.statusCode) ? View.GONE : View.VISIBLE);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				row.setSelected(isChecked);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child click listener.
		return true;
	}
}
