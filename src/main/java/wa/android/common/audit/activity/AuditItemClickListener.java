/*
 * Applies a filter picked from the history/type list of AuditActivity. It resets the search state,
 * switches the list back to the item adapter, and records the picked text, or clears it for the
 * last row. It then empties the list, shows the normal panels and hides the soft keyboard. Finally
 * it reloads from page 1 through getTaskList. It writes AuditActivity fields directly, so those
 * views and adapters must exist before any row is tapped.
 */
package wa.android.common.audit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

class AuditItemClickListener implements AdapterView.OnItemClickListener {
    private final AuditActivity activity;
	private final Button button;

    AuditItemClickListener(AuditActivity activity, Button button) {
        this.activity = activity;
		this.button = button;
    }

    @SuppressLint("NewApi")
	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // 清除查询条件
        activity.clearSearchState();
        // 设置查找列表
        activity.listView.setAdapter(activity.itemAdapter);
        // 选中最后一项时清空筛选条件，否则显示所选条件
        TextView tv = null;
        // The last row of historyTypeAdapter works as "clear filter"; e.g. with 4 entries, a tap
        // at position 3 empties the text and the bottom button label.
        if (position == activity.historyTypeAdapter.getCount() - 1) {
            activity.selectedFilterText = "";
            activity.bottomButton.setText("");
        } else {
            // Assumes every other row view is a TextView; its text becomes both the stored filter
            // and the button label.
            tv = (TextView) v;
            activity.selectedFilterText = tv.getText().toString();
            activity.bottomButton.setText(activity.selectedFilterText);
        }
        // Old rows are dropped and the adapter is notified before the new request, so results of
        // the previous filter are not shown while loading.
        activity.itemList.clear();
        activity.itemAdapter.notifyDataSetChanged();
        activity.searchPanel.setVisibility(View.GONE);
        activity.searchLayout.setVisibility(View.VISIBLE);
        activity.navigationPanel.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE); // 点击筛选条件后隐藏按钮
        
        // Hides the keyboard that may still be open from the search panel just closed.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(activity.bottomButton.getWindowToken(), 0);  
        
        // 重新加载数据
        activity.pageIndex = 1;
        // Uses the same "upRefreshTaskListAction" tag as pull-to-refresh, so the result replaces
        // the list from the first page.
        activity.getTaskList(activity.pageIndex, activity.pageSize, activity.filterKey, activity.keyword,
                activity.buildQueryParams(), new TaskListCallback(activity, "upRefreshTaskListAction"));
    }
}
