/*
 * Opens the detail screen for a tapped followed voucher. For the EXPENSE list type it passes the
 * item id as vouchid, its name as ExpenseCode and Focus as true. It starts ExpenseDetailActivity
 * for a result, so MyAttentionActivity.onActivityResult can remove the voucher if the result
 * reports Focus false.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MyAttentionItemClickListener implements AdapterView.OnItemClickListener {
	final MyAttentionActivity activity;
	
	MyAttentionItemClickListener(MyAttentionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// 打开详情
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		switch (activity.expenseType) {
		case EXPENSE:
			bundle.putString("vouchid", activity.attentionItems.get(index).getId());
			bundle.putString("ExpenseCode", activity.attentionItems.get(index).getName());
			bundle.putBoolean("Focus", true);
			intent.setClass(activity, ExpenseDetailActivity.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
}
