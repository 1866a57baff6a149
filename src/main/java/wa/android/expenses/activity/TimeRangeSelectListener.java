package wa.android.expenses.activity;

import android.view.View;
import android.widget.AdapterView;

import wa.android.expenses.data.ExpenseListCache;

class TimeRangeSelectListener implements AdapterView.OnItemSelectedListener {
    final ExpensesListActivity activity;
    private final String[] items;

    TimeRangeSelectListener(ExpensesListActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String pre = this.activity.timeRange;
        // The spinner's row id indexes the items array given at construction.
        this.activity.timeRange = items[(int) id];
        // The reload is skipped only when the range was and stays "thisweek" while grouping is
        // "date". This is the same case the grouping listener skips.
        if (pre.equals("thisweek") && this.activity.timeRange.equals("thisweek") && this.activity.groupCode.equals("date")) {
            return;
        }
        this.activity.startLine = "1";
        ExpenseListCache.getInstance().getGroups().clear();
        ExpenseListCache.getInstance().getGroupNames().clear();
        this.activity.loadList(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
