package wa.android.common.audit.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yonyouup.u8.expense.R;

import wa.android.dialog.ActionDialogs;

/**
 * Handles the task detail bottom bar: the first button opens the agree dialog, and the more button
 * lists this task's actions in a popup menu.
 */
class TaskDetailClickListener implements View.OnClickListener
{
	final TaskDetailActivity taskDetailActivity;
	TaskDetailClickListener(TaskDetailActivity activity){
		this.taskDetailActivity=activity;
	}
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.taskDetail_bottom_firstBtn:
			View dialogContent = taskDetailActivity.getLayoutInflater().inflate(
					R.layout.activity_task_audit_item_main, null);
			final EditText commentInput = (EditText) dialogContent.findViewById(R.id.txtAuditInfo);
			final LinearLayout personRow = (LinearLayout) dialogContent
					.findViewById(R.id.ll_tuihui_zhuanqian);
			// The person row is hidden in this dialog, and only the comment field is
			// read back by AuditConfirmCallback.
			personRow.setVisibility(View.GONE);
			ActionDialogs.showDialog("审批详情-同意", dialogContent, taskDetailActivity.buttonLabels, taskDetailActivity, new AuditConfirmCallback(this, commentInput));
			break;
		// 更多按钮
		case R.id.taskDetail_bottom_moreBtn:
			taskDetailActivity.moreMenu = new android.widget.PopupMenu(taskDetailActivity.getActionBar()
					.getThemedContext(), view);
			taskDetailActivity.moreMenu.getMenuInflater().inflate(R.menu.audit_detail, taskDetailActivity.moreMenu.getMenu());
			// Each action is added with its taskActions index as both item id and order, so
			// AuditMenuItemListener can find it again.
			for (int i = 0; i < taskDetailActivity.taskActions.size(); i++) {
				taskDetailActivity.moreMenu.getMenu()
					.add(0, i, i, taskDetailActivity.taskActions.get(i).getName());
			}
			taskDetailActivity.moreMenu.setOnMenuItemClickListener(new AuditMenuItemListener(this));
			taskDetailActivity.moreMenu.show();
			break;
			
		default:
			break;
		}
		
	}
}
