/*
 * Applies a voucher type chosen from the popup built by AuditVoucherTypeClickListener. It resets
 * the search, shows the chosen title as the current type and refreshes the list.
 */
package wa.android.common.audit.activity;

import android.view.MenuItem;

import nc.vo.wa.component.common.VoucherType;

class AuditVoucherTypeMenuListener implements android.widget.PopupMenu.OnMenuItemClickListener {
	final AuditVoucherTypeClickListener clickListener;

	AuditVoucherTypeMenuListener(AuditVoucherTypeClickListener listener) {
		this.clickListener=listener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		clickListener.activity.resetSearch();
		String title = item.getTitle().toString();
		clickListener.activity.voucherTypeText.setText(title);
		// allType is kept when no name matches, while "全部" maps to defaultVoucherType instead.
		clickListener.activity.voucherType = AuditActivity.allType;
		if (title.equals("全部")) {
			clickListener.activity.voucherType = clickListener.activity.defaultVoucherType;
		} else {
			// find the voucher type whose name matches the chosen title
			for (VoucherType type : clickListener.activity.voucherTypes) {
				// The first match wins: a title equal to the second type's name sets voucherType
				// to that type's getType() and ends the loop.
				if (title.equals(type.getName())) {
					clickListener.activity.voucherType = type.getType();
					break;
				}
			}
		}
		clickListener.activity.refreshList();

		return false;
	}

}
