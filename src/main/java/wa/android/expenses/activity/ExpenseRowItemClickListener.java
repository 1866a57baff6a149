/*
 * Opens ExpenseRowDetailActivity for a tapped line of a voucher. The line id at the tapped
 * position selects that line's data, which is wrapped in a one-entry map and built into form data.
 * The form is built as budget info or as a voucher body group, depending on the activity's
 * budgetMode string. The form is serialized to JSON as the lineJson extra and sent with the
 * voucher id, the line id and the isBudgetInfo flag, under request code 0.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import wa.android.expenses.ExpensesVoucherHelper;
import wa.android.expenses.data.BudgetInfoData;
import wa.android.expenses.data.VoucherBodyData;

class ExpenseRowItemClickListener implements AdapterView.OnItemClickListener {
    final ExpenseRowActivity activity;

    ExpenseRowItemClickListener(ExpenseRowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();

        Bundle mybundle = new Bundle();
        mybundle.putString("vouchid", activity.vouchId);
        String lineid = activity.listItems.get(position).getId();
        mybundle.putString("LineId", lineid);
        //预算维度信息
        mybundle.putString("isBudgetInfo", activity.budgetMode);
        ExpensesVoucherHelper voucherHelper = new ExpensesVoucherHelper();
        // budgetMode is a string compared with "true". Any other value, including "false", takes
        // the voucher body branch.
        if (activity.budgetMode.equals("true")) {
            Map<String, BudgetInfoData> tmpDicLineData = new HashMap<String, BudgetInfoData>();
            tmpDicLineData.put(lineid, activity.budgetData.get(lineid));
            // Only the tapped line goes to the helper, so the form holds just that line. The
            // result also overwrites activity.formData.
            activity.formData = voucherHelper.buildBudgetGroup(tmpDicLineData);
        } else {
            Map<String, VoucherBodyData> tmpDicLineData = new HashMap<String, VoucherBodyData>();
            tmpDicLineData.put(lineid, activity.lineData.get(lineid));
            activity.formData = voucherHelper.buildVouchGroup(tmpDicLineData, false);
        }

        // The JSON is built from the form just assigned, so it always matches the tapped line's
        // branch.
        String formDataJson = activity.formConverter.toJson(activity.formData, "form");
        intent.putExtra("lineJson", formDataJson);
        intent.putExtras(mybundle);//传参到子activity
        intent.setClass(activity, ExpenseRowDetailActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
