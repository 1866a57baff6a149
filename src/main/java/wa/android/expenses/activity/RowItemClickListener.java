/*
 * Opens ExpenseEditRowDetailActivity for a tapped line in the row editing list. Only that line's
 * body data is wrapped in a one-entry map and built into form data, which overwrites the
 * activity's formData. The form goes out as JSON in lineJson, with the voucher id, the line id and
 * IsAddVoucher set to false, under request code 81.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import wa.android.expenses.ExpensesVoucherHelper;
import wa.android.expenses.data.VoucherBodyData;

class RowItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Static, so one value is shared by all instances and lasts across activity instances for the
     * life of the process.
     */
    static String selectedId = "";

    final ExpenseEditRowActivity activity;

    static void setSelectedId(String id) {
        selectedId = id;
    }

    RowItemClickListener(ExpenseEditRowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();

        Bundle mybundle = new Bundle();
        mybundle.putString("vouchid", activity.vouchId);
        // The key is IsAddVoucher with a capital I, unlike the isAddVoucher key used when the row
        // editor is opened.
        mybundle.putBoolean("IsAddVoucher", false);
        String lineid = activity.listItems.get(position).getId();
        mybundle.putString("LineId", lineid);

        ExpensesVoucherHelper voucherHelper = new ExpensesVoucherHelper();
        Map<String, VoucherBodyData> tmpDicLineData = new HashMap<String, VoucherBodyData>();
        // If lineData has no entry for the id, the one-entry map holds null for that line.
        tmpDicLineData.put(lineid, activity.lineData.get(lineid));
        activity.formData = voucherHelper.buildVouchGroup(tmpDicLineData, false);

        String formDataJson = activity.formConverter.toJson(activity.formData, "form");
        intent.putExtra("lineJson", formDataJson);
        intent.putExtras(mybundle);//传参到子activity
        intent.setClass(activity, ExpenseEditRowDetailActivity.class);
        activity.startActivityForResult(intent, 81);
    }
}
