package wa.android.common.view;

/**
 * Callbacks of a WAEXLoadListView: pull-down reload of the first page, a pull released before it
 * reached the refresh point, and load more at the list's end.
 */
public interface ListRefreshListener {

	public void onRefresh();

	public default void onCancel() {
	}

	public default void onLoadMore() {
	}
}
