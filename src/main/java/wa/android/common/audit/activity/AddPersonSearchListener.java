/*
 * Submits a typed person search from the keyboard's search or enter action. autoLoad is cleared
 * before the request and set again by AddPersonDataCallback, so a second submit while one is in
 * flight is ignored. A new keyword is saved, and the history list is rebuilt from the audit
 * service with the R.string.all entry appended last, the position AddPersonItemClickListener
 * treats as the unfiltered choice. The search then restarts at row 1.
 */
package wa.android.common.audit.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

class AddPersonSearchListener implements TextView.OnEditorActionListener {
	final ApprovalAddPersonActivity activity;
	private final Button toggleButton;

	AddPersonSearchListener(ApprovalAddPersonActivity addPersonActivity,
			Button cancelButton) {
		activity=addPersonActivity;
		toggleButton=cancelButton;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (activity.autoLoad) {
			if ((actionId == EditorInfo.IME_NULL)
					|| (actionId == EditorInfo.IME_ACTION_SEARCH)) {
				String search = activity.searchEditText.getText().toString();
				// An empty box sends nothing and leaves autoLoad set.
				if (!("".equals(search))) {
					activity.autoLoad = false;
					activity.showUserPanel();
					toggleButton.setVisibility(View.GONE);
					activity.condition = search;
					// 保存搜索内容
					if (!search.equals(activity.auditService.getLastKeyword())) {
						// Only reached when the keyword differs from the last one saved, so
						// repeating a search skips both the save and the history rebuild.
						activity.auditService.saveKeyword(search);
						activity.conditionList.clear();
						activity.conditionList.addAll(activity.auditService
								.getConditions());
						activity.conditionList.add(activity.getResources().getString(
								R.string.all));
						activity.searchAdapter.notifyDataSetChanged();
					}
					InputMethodManager inputMethodManager = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							activity.searchEditText.getWindowToken(), 0);
					activity.startLine = 1;
					activity.progressDialog.show();
					activity.requestPersons( activity.taskId,
							activity.startLine, activity.pageCount, activity.condition,
							new AddPersonDataCallback(activity,
									"reassignSearchAction"));
				}
			}
		}
		// Returning false lets the editor's default handling of the action run as well.
		return false;
	}
}
