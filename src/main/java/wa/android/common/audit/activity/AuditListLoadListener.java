/*
 * Turns the list's pull-to-refresh and load-more events into getTaskList calls on AuditActivity.
 * Each call passes a TaskListCallback with an action name that tells refresh apart from load-more.
 */
package wa.android.common.audit.activity;

import wa.android.common.view.ListRefreshListener;

/************************************
 * 监听列表刷新与加载更多数据
 *
 */
class AuditListLoadListener implements ListRefreshListener {

    private final AuditActivity activity;

    AuditListLoadListener(AuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // 从第一页重新获取列表
        activity.pageIndex = 1;
        activity.getTaskList(activity.pageIndex, activity.pageSize, activity.filterKey, activity.keyword,
                activity.buildQueryParams(), new TaskListCallback(activity, "upRefreshTaskListAction"));
    }

    /**
     * Load-more requests from pageIndex + pageSize without changing pageIndex here; e.g. pageIndex
     * 1 and pageSize 10 request from 11.
     */
    @Override
    public void onLoadMore() {
        // 获取下一页列表
        activity.getTaskList(activity.pageIndex + activity.pageSize, activity.pageSize, activity.filterKey,
                activity.keyword, activity.buildQueryParams(), new TaskListCallback(activity,
                        "downLoadTaskListAction"));
    }

}
