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
		

		activity.voucherMenu = new android.support.v7.widget.a_2(activity.getActionBarHost().b(), v);
		activity.voucherMenu.b().inflate(R.menu.audit, activity.voucherMenu.a());
		// "全部" goes first, then each voucher type by name. AuditVoucherTypeMenuListener matches
		// the chosen title against these same strings.
		activity.voucherMenu.a().add("全部");
		
		for (VoucherType type : activity.voucherTypes) {
			 activity.voucherMenu.a().add(type.getName());
		}
		
		activity.voucherMenu.c();
		activity.voucherMenu.a(new AuditVoucherTypeMenuListener(this));

	}
}
