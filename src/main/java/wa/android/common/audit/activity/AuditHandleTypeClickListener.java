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
		// A new handle type menu is built from audit_showhandeltype on each click, and its choices
		// go to AuditMenuListener.
		activity.handleTypeMenu = new android.support.v7.widget.a_2(activity.getActionBarHost().b(), v);
		activity.handleTypeMenu.b().inflate(R.menu.audit_showhandeltype, activity.handleTypeMenu.a());
		activity.handleTypeMenu.c();
		activity.handleTypeMenu.a(new AuditMenuListener(this));
	}
}
