/*
 * Handles the reply to each person-list request made by ApprovalAddPersonActivity and its
 * listeners, and picks how to merge the rows by the action name given at construction. The first
 * load and the paging load append rows, while search and pull-to-refresh replace the list. Every
 * path turns load more off when a page comes back shorter than pageCount. A search reply sets
 * autoLoad again so the next editor action can fire, and the progress dialog is dismissed on
 * success and on failure.
 */
package wa.android.common.audit.activity;

import java.util.List;

import wa.android.common.activity.ResponseCallback;
import wa.framework.net.response.ResultResponse;

class AddPersonDataCallback implements ResponseCallback {
	final ApprovalAddPersonActivity activity;
	/**
	 * Expected to be reassignFirstAction, reassignSearchAction, upRefreshAction or downLoadAction;
	 * any other value leaves the list untouched.
	 */
	private String actionName;

	public AddPersonDataCallback(ApprovalAddPersonActivity addPersonActivity, String name) {
		this.activity=addPersonActivity;
		this.actionName = name;
	}

	@Override
	public void onSuccess(ResultResponse reponse) {

		if (reponse != null && reponse.getInstances() != null) {
			activity.showUserList();
			if (actionName.equals("reassignFirstAction")) {
				// Only the first load also sets the search hint, from the condition description in
				// the response.
				activity.searchEditText.setHint(activity.extractConditionDesc(reponse.getInstances()));
				List personList = activity.extractUsers(reponse.getInstances());
				if (personList != null && personList.size() > 0) {
					// A page shorter than pageCount means there are no more rows: for example, 7
					// rows with pageCount 20 turns load more off, while exactly 20 rows keeps it
					// on.
					if (personList.size() < activity.pageCount) {
						activity.userListView.setCanLoad(false);
					} else {
						activity.userListView.setCanLoad(true);
					}
					activity.userList.addAll(personList);
					activity.userAdapter.notifyDataSetChanged();
				} else {
					activity.showNoDataPanel();
				}

			} else if (actionName.equals("reassignSearchAction")) {
				List personList = activity.extractUsers(reponse.getInstances());
				if (personList != null && personList.size() > 0) {
					if (personList.size() < activity.pageCount) {
						activity.userListView.setCanLoad(false);
					} else {
						activity.userListView.setCanLoad(true);
					}
					// Search results replace the rows of any earlier query instead of extending
					// them.
					activity.userList.clear();
					activity.userList.addAll(personList);
					activity.userAdapter.notifyDataSetChanged();
				} else {
					activity.showNoDataPanel();
				}
				activity.autoLoad = true;
			} else if (actionName.equals("upRefreshAction")) {
				List personList = activity.extractUsers(reponse.getInstances());
				if (personList != null && personList.size() > 0) {
					if (personList.size() < activity.pageCount) {
						activity.userListView.setCanLoad(false);
					} else {
						activity.userListView.setCanLoad(true);
					}
					activity.userList.clear();
					activity.userList.addAll(personList);
					activity.userAdapter.notifyDataSetChanged();
				} else {
					activity.showNoDataPanel();
				}
				// finishLoad ends the list's loading indicator whether or not rows came back.
				activity.userListView.finishLoad();
			} else if (actionName.equals("downLoadAction")) {
				List personList = activity.extractUsers(reponse.getInstances());
				if (personList != null && personList.size() > 0) {
					if (personList.size() < activity.pageCount) {
						activity.userListView.setCanLoad(false);
					} else {
						activity.userListView.setCanLoad(true);
					}
					activity.userList.addAll(personList);
					activity.userAdapter.notifyDataSetChanged();
					// The offset moves by one page only when a page actually arrived, for example
					// from 1 to 21 with pageCount 20.
					activity.startLine += activity.pageCount;
				} else {
					// An empty page also ends load more; rows already shown stay.
					activity.userListView.setCanLoad(false);
					if (activity.userList.isEmpty()) {
						activity.showNoDataPanel();
					}
				}
				activity.userListView.finishLoad();
			}
		}
		// Runs even when the response or its instances are null, so the dialog is closed on every
		// success call.
		activity.progressDialog.dismiss();
	}

	@Override
	public void onFailure(ResultResponse reponse) {

		activity.progressDialog.dismiss();
		if (actionName.equals("downLoadAction")
				|| actionName.equals("upRefreshAction")) {
			activity.userListView.finishLoad();
		}
		if (actionName.equals("reassignSearchAction")) {
			// Sets again the autoLoad flag that AddPersonSearchListener cleared before sending, so
			// another search can be submitted.
			activity.autoLoad = true;
		}
		if (actionName.equals("downLoadAction")) {
			// A failed paging load stops further load-more attempts.
			activity.userListView.setCanLoad(false);
		}
	}
}
