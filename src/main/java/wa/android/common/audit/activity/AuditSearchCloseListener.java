/*
 * Leaves search mode on the audit screen. The navigation panel and voucher type label come back,
 * the cancel button hides, the search is reset, the searchMode flag is cleared and the keyboard
 * closes.
 */
package wa.android.common.audit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

class AuditSearchCloseListener implements View.OnClickListener {
	final AuditActivity activity;
	private final Button toggleButton;

	AuditSearchCloseListener(AuditActivity auditActivity, Button cancelButton) {
		this.activity=auditActivity;
		this.toggleButton=cancelButton;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		activity.navigationPanel.setVisibility(View.VISIBLE);
		activity.voucherTypeText.setVisibility(View.VISIBLE);
		toggleButton.setVisibility(View.GONE);

		activity.resetSearch();
		// Clearing searchMode lets AuditSearchModeListener load the search history again the next
		// time the box opens.
		activity.searchMode = false;
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				activity.searchEditText.getWindowToken(), 0);
	}
}
