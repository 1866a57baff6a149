/*
 * Opens the search-history list when the search box is touched while the cancel button is hidden.
 * It then shows that button, so AddPersonCancelClickListener can close the list again.
 */
package wa.android.common.audit.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class AddPersonTouchListener implements View.OnTouchListener {
	final ApprovalAddPersonActivity activity;
	private final Button toggleButton;

	AddPersonTouchListener(ApprovalAddPersonActivity addPersonActivity,
			Button cancelButton) {
		activity=addPersonActivity;
		toggleButton=cancelButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (toggleButton.getVisibility() == View.GONE) {

			activity.showSearchList();
			toggleButton.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the touch to the box itself, so focus and the cursor still work.
		return false;
	}
}
