/*
 * Leaves the search-history view when the cancel button is tapped. If that button is showing, the
 * activity switches back to the user panel, the button is hidden and the soft keyboard is closed.
 */
package wa.android.common.audit.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

class AddPersonCancelClickListener implements View.OnClickListener {
	final ApprovalAddPersonActivity activity;
	private final Button toggleButton;

	AddPersonCancelClickListener(ApprovalAddPersonActivity addPersonActivity,
			Button cancelButton) {
		activity=addPersonActivity;
		toggleButton=cancelButton;
	}

	@Override
	public void onClick(View v) {
		// The cancel button's visibility doubles as the "search list open" flag, so a tap while it
		// is already gone does nothing.
		if (toggleButton.getVisibility() == View.VISIBLE) {
			activity.showUserPanel();
			toggleButton.setVisibility(View.GONE);
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					activity.searchEditText.getWindowToken(), 0);
		}
	}
}
