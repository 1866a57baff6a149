package wa.android.expenses.activity;

import android.view.View;
import android.widget.AdapterView;

import wa.android.expenses.data.ExpenseListCache;

class GroupCodeSelectListener implements AdapterView.OnItemSelectedListener {
    final ExpensesListActivity activity;
    private final String[] items;

    GroupCodeSelectListener(ExpensesListActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String pre = this.activity.groupCode;
        // The spinner's row id indexes the items array given at construction, so that array must
        // line up with the spinner's entries.
        this.activity.groupCode = items[(int) id].toString();
        // The reload is skipped only when grouping was and stays "date" while the range is
        // "thisweek". Any other selection, even reselecting the same code, refetches.
        if (pre.equals("date") && this.activity.timeRange.equals("thisweek") && this.activity.groupCode.equals("date")) {
            return;
        }
        ExpenseListCache.getInstance().getGroups().clear();
        ExpenseListCache.getInstance().getGroupNames().clear();

        this.activity.startLine = "1";
        this.activity.loadList(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
