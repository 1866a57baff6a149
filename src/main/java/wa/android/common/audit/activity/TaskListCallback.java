/*
 * Turns a task list reply into AuditActivity's grouped, expandable list. It reads component
 * WA00002, may keep the voucher types, and checks the task list result flag. It then turns each
 * ListItem into a string map row inside one ItemTable per group. It writes straight into the
 * activity's fields (itemList, pageIndex, voucherTypes), its adapter and its list view.
 */
package wa.android.common.audit.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.common.VoucherType;
import nc.vo.wa.component.crm.CommonList;
import nc.vo.wa.component.crm.ListGroup;
import nc.vo.wa.component.crm.ListItem;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;

import wa.android.common.activity.ResponseCallback;
import wa.android.config.ActionTypes;
import wa.android.expenses.data.ItemTable;
import wa.framework.net.response.ResultResponse;

/**
 * Applies a task list reply by actionKey: voucherTypeListAction also takes the voucher types,
 * downLoadTaskListAction appends the page, any other key replaces the list.
 */
class TaskListCallback implements ResponseCallback {

	private final AuditActivity activity;
	private final String actionKey;

	TaskListCallback(AuditActivity activity, String actionKey) {
		this.activity = activity;
		this.actionKey = actionKey;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(ResultResponse response) {
		// These two calls come before every early return, so a reply without the component or
		// action still closes the dialog and ends the refresh.
		activity.progressDialog.dismiss();
		activity.listView.onRefreshComplete();
		WAComponentInstanceVO component = response.getInstances() == null ? null : response.getInstances()
				.getComponent("WA00002");
		if (component == null) {
			return;
		}
		if ("voucherTypeListAction".equals(actionKey)) {
			Action typesAction = component.getAction(ActionTypes.VOUCHER_TYPES);
			// Flag 0 is success; any other flag keeps the earlier voucherTypes.
			if (typesAction != null && typesAction.getResresulttags() != null
					&& typesAction.getResresulttags().getFlag() == 0) {
				activity.voucherTypes = (List<VoucherType>) typesAction.getResresulttags().getResultObject();
			}
		}
		// Every actionKey reaches this point, so voucherTypeListAction also loads the list.
		Action listAction = component.getAction(ActionTypes.TASK_LIST);
		if (listAction == null || listAction.getResresulttags() == null) {
			return;
		}
		ResResultVO result = listAction.getResresulttags();
		// A non-zero flag shows the server's text and leaves the current list as it was.
		if (result.getFlag() != 0) {
			activity.showMessage(result.getDesc());
			return;
		}
		// When appending, pageIndex moves on one page (say 0 to 20 with pageSize 20) and existing
		// groups stay. Otherwise the list is emptied first.
		boolean append = "downLoadTaskListAction".equals(actionKey);
		if (append) {
			activity.pageIndex += activity.pageSize;
		} else {
			activity.itemList.clear();
		}
		// Rows across all groups; compared with pageSize at the end.
		int count = 0;
		CommonList list = (CommonList) result.getResultObject();
		for (ListGroup group : list.getGroups()) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (ListItem item : group.getItems()) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("taskId", item.getData());
				row.put("title", item.getTitle());
				row.put("subtitle", item.getSubtitle());
				row.put("superscript", item.getSuperscript());
				row.put("subscript", item.getSubscript());
				rows.add(row);
				count++;
			}
			// A page that goes on with the last group's rows is added to that group.
			int last = activity.itemList.size() - 1;
			ItemTable table;
			// Only the last table's title is compared. For example, a page starting with group
			// "Today" joins a "Today" table that ended the previous page, while a matching title
			// higher up gets a new table.
			if (last >= 0 && group.getGroupname().equals(activity.itemList.get(last).getTitle())) {
				table = activity.itemList.get(last);
			} else {
				table = new ItemTable();
				table.setTitle(group.getGroupname());
				activity.itemList.add(table);
			}
			table.loadRows(rows);
		}
		activity.itemAdapter.notifyDataSetChanged();
		// Every group is expanded, including those loaded by earlier pages.
		for (int i = 0; i < activity.itemList.size(); i++) {
			activity.listView.expandGroup(i);
		}
		// For example, 7 rows with pageSize 20 turn load more off; a full page keeps it on.
		activity.listView.setCanLoad(count >= activity.pageSize);
	}

	@Override
	public void onFailure(ResultResponse response) {
		activity.progressDialog.dismiss();
		// A failure keeps the rows already shown.
		activity.listView.reset();
	}
}
