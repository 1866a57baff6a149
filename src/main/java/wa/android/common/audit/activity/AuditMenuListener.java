/*
 * Handles a pick from the audit handle-type popup menu. It clears the list state, shows the picked
 * title, sets the activity's handleType and the unhandled-action view's visibility, then resets
 * the list and sends a fresh request whose reply goes to a TaskListCallback.
 */
package wa.android.common.audit.activity;

import android.view.MenuItem;
import android.view.View;

class AuditMenuListener implements android.widget.PopupMenu.OnMenuItemClickListener {

	final AuditHandleTypeClickListener holder;

	AuditMenuListener(
			AuditHandleTypeClickListener auditHandleTypeClickListener) {
		holder = auditHandleTypeClickListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		holder.activity.resetListState();
		String txt = item.getTitle().toString();
		holder.activity.handleTypeTextView.setText(txt);
		// A title that matches neither fixed string leaves handleType and the action view's
		// visibility as they were, but the reload below still runs.
		if (txt.equals("未处理")) {
			holder.activity.unhandledActionView.setVisibility(View.VISIBLE);
			holder.activity.handleType = "unhandled";
		} else if (txt.equals("已处理")) {
			holder.activity.unhandledActionView.setVisibility(View.GONE);
			holder.activity.handleType = "handled";
		}

		holder.activity.listView.reset();
		holder.activity
				.sendRequest(holder.activity.requestParams, new TaskListCallback(holder.activity, "voucherTypeListAction"));
		// Returning false reports the menu click as not consumed.
		return false;
	}
}
