/*
 * Runs a new person search when an entry in the search-history list is tapped. The chosen entry
 * becomes the condition and fills the search box, the user panel comes back, and the cancel button
 * and keyboard are hidden. The first page is then requested as a reassignSearchAction, so its
 * result replaces the current list.
 */
package wa.android.common.audit.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;

class AddPersonItemClickListener implements AdapterView.OnItemClickListener {
	final ApprovalAddPersonActivity activity;
	private final Button toggleButton;

	AddPersonItemClickListener(ApprovalAddPersonActivity addPersonActivity,
			Button cancelButton) {
		activity=addPersonActivity;
		toggleButton=cancelButton;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

		// position indexes conditionList directly, so the adapter must show that list in the same
		// order.
		activity.condition = activity.conditionList.get(position);
		// the last entry stands for "all"
		if (position == activity.conditionList.size() - 1) {
			// An empty condition requests the unfiltered list, and the box is shown empty as well.
			activity.condition = "";
		}
		activity.searchEditText.setText(activity.condition);
		activity.showUserPanel();
		toggleButton.setVisibility(View.GONE);
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				activity.searchEditText.getWindowToken(), 0);
		// Paging restarts at row 1 for every new condition.
		activity.startLine = 1;
		activity.progressDialog.show();
		activity.requestPersons(
				activity.taskId, activity.startLine, activity.pageCount, activity.condition,
				new AddPersonDataCallback(activity,
						"reassignSearchAction"));
	}
}
