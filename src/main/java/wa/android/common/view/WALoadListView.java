package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh and load more, told through a SearchActionListener: onSearch
 * reloads the first page after a pull, onCancel loads the next page at the list's end. Its refresh
 * header is list position 0, so the first data row is position 1.
 */
public class WALoadListView extends ListView {

	private SearchActionListener refreshListener;

	private final PullLoadSupport support;

	public WALoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		support = new PullLoadSupport(this) {
			@Override
			void onPullRefresh() {
				if (refreshListener != null) {
					refreshListener.onSearch();
				}
			}

			@Override
			void onPullCancel() {
			}

			@Override
			void onLoadMore() {
				if (refreshListener != null) {
					refreshListener.onCancel();
				}
			}
		};
	}

	public void setOnRefreshListener(SearchActionListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (support.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void setCanLoad(boolean canLoad) {
		support.setCanLoad(canLoad);
	}

	/**
	 * A refresh or a load has ended: the header hides and load more can run again.
	 */
	public void finishLoad() {
		support.complete();
	}
}
