/*
 * Runs the task action chosen from the detail screen's more menu by handing the matching
 * TaskActionVO to showActionDialog. Returning true marks the selection as handled.
 */
package wa.android.common.audit.activity;

import android.view.MenuItem;

import nc.vo.wa.component.taskcenter.TaskActionVO;

class AuditMenuItemListener implements android.widget.PopupMenu.OnMenuItemClickListener {
	final TaskDetailClickListener clickHandler;
	AuditMenuItemListener(TaskDetailClickListener listener) {
		this.clickHandler=listener;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// the menu item's order is the index of its action
		int position = item.getOrder();
		// An order of 2, for example, picks taskActions.get(2), the third action.
		TaskActionVO actionVO = clickHandler.taskDetailActivity.taskActions.get(position);
		clickHandler.taskDetailActivity.showActionDialog(actionVO);
		return true;
	}
}
