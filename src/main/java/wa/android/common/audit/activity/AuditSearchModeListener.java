/*
 * Reacts to state changes of the audit screen's search box, given as which: 1 when the box opens,
 * 2 when a search is submitted and 3 to refresh the list; other values are ignored. Opening hides
 * navigation and empties the box, and loads the history only when searchMode was off. Submitting
 * takes the box text as the keyword, adds a non-empty keyword to the history, clears the shown
 * items, restores the normal panels and requests page 1 as upRefreshTaskListAction.
 */
package wa.android.common.audit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import wa.android.common.view.SearchStateListener;

class AuditSearchModeListener implements SearchStateListener {
	final AuditActivity activity;
	private final Button toggleButton;

	AuditSearchModeListener(AuditActivity auditActivity, Button cancelButton) {
		this.activity=auditActivity;
		this.toggleButton=cancelButton;
	}

	@Override
	public void onSelected(int which) {
		switch (which) {
		// search box opened
		case 1:
			toggleButton.setVisibility(View.VISIBLE);
			activity.voucherTypeText.setVisibility(View.GONE);
			activity.navigationPanel.setVisibility(View.GONE);
			// Opening the box again while already in search mode keeps the panel and history as
			// they are.
			if (!(activity.searchMode)) {

				activity.searchMode = true;
				activity.searchPanel.setVisibility(View.VISIBLE);
				
				activity.loadSearchHistory();
			}
			String input = activity.searchEditText.getText().toString();

			if (!TextUtils.isEmpty(input)) {
				activity.searchEditText.setText("");
			}
			break;
		// search submitted
		case 2:
			activity.hideInput();
			String keyword = activity.searchEditText.getText().toString();
			activity.keyword = keyword;
			activity.listView.setAdapter(activity.itemAdapter);
			// The literal "全部" entry means no keyword, so it becomes an empty string and the box
			// is cleared.
			if (activity.keyword.equals("全部")) {
				activity.keyword = "";
				activity.searchEditText.setText("");
			} else {
				activity.searchEditText.setText(activity.keyword);
			}
			if (!("".equals(activity.keyword))) {
				activity.addSearchHistory(activity.keyword);
				activity.hideInput();
			}
			// Items are cleared before the request, so rows for the old keyword are not shown
			// while the new first page loads.
			activity.itemList.clear();
			activity.itemAdapter.notifyDataSetChanged();
			activity.searchPanel.setVisibility(View.GONE);
			activity.navigationPanel.setVisibility(View.VISIBLE);
			activity.voucherTypeText.setVisibility(View.VISIBLE);
			toggleButton.setVisibility(View.GONE);
			activity.searchEditText.resetFocus();
			activity.pageIndex = 1;
			activity.requestAuditList(activity.pageIndex, activity.pageSize,
					activity.filterKey, activity.statusCode, activity.getQueryCondition(),
					new TaskListCallback(activity,
							"upRefreshTaskListAction"));
			break;
		case 3:
			activity.refreshList();
			break;
		default:
			break;
		}
	}
}
