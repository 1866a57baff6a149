/*
 * Builds the voucher type popup on each tap: the audit menu resource, then a "全部" item, then one
 * item per entry of voucherTypes in list order. AuditVoucherTypeMenuListener later matches the
 * chosen title against these names.
 */
package wa.android.common.audit.activity;

import android.view.View;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.common.VoucherType;

class AuditVoucherTypeClickListener implements View.OnClickListener {
	final AuditActivity activity;

	AuditVoucherTypeClickListener(AuditActivity auditActivity) {
		this.activity=auditActivity;
	}

	@Override
	public void onClick(View v) {
		

		activity.voucherMenu = new android.widget.PopupMenu(activity.getActionBar().getThemedContext(), v);
		activity.voucherMenu.getMenuInflater().inflate(R.menu.audit, activity.voucherMenu.getMenu());
		// The "全部" title is the one AuditVoucherTypeMenuListener maps to defaultVoucherType.
		activity.voucherMenu.getMenu().add("全部");
		
		for (VoucherType type : activity.voucherTypes) {
			 activity.voucherMenu.getMenu().add(type.getName());
		}
		
		activity.voucherMenu.show();
		// The menu is stored on the activity, replacing the one built by any earlier tap.
		activity.voucherMenu.setOnMenuItemClickListener(new AuditVoucherTypeMenuListener(this));

	}
}
