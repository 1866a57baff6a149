/*
 * Shows a popup menu of handling types, anchored on the tapped view, built from the
 * audit_showhandeltype menu and themed by the action bar. Choices are passed to an
 * AuditMenuListener that holds this listener.
 */
package wa.android.common.audit.activity;

import android.view.View;

import com.yonyouup.u8.expense.R;

class AuditHandleTypeClickListener implements View.OnClickListener {

	final AuditActivity activity;

	AuditHandleTypeClickListener(AuditActivity auditActivity) {
		this.activity=auditActivity;
	}

	@Override
	public void onClick(View v) {
		// A new menu is built on every tap and stored on the activity, replacing any earlier one.
		activity.handleTypeMenu = new android.widget.PopupMenu(activity.getActionBar().getThemedContext(), v);
		activity.handleTypeMenu.getMenuInflater().inflate(R.menu.audit_showhandeltype, activity.handleTypeMenu.getMenu());
		activity.handleTypeMenu.show();
		activity.handleTypeMenu.setOnMenuItemClickListener(new AuditMenuListener(this));
	}
}
