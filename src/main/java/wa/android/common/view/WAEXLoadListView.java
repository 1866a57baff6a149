package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView with pull-to-refresh and load more. The ListRefreshListener gets onRefresh
 * when a pull is let go past the header, onCancel when it is let go earlier, and onLoadMore when
 * the list's end is reached while load more is on.
 */
public class WAEXLoadListView extends ExpandableListView {

	private ListRefreshListener refreshListener;

	private final PullLoadSupport support;

	public WAEXLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		support = new PullLoadSupport(this) {
			@Override
			void onPullRefresh() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}

			@Override
			void onPullCancel() {
				if (refreshListener != null) {
					refreshListener.onCancel();
				}
			}

			@Override
			void onLoadMore() {
				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
			}
		};
	}

	public void setOnRefreshListener(ListRefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (support.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * The new data has arrived: the refresh header hides and a running load ends.
	 */
	public void onRefreshComplete() {
		support.complete();
	}

	public void setCanLoad(boolean canLoad) {
		support.setCanLoad(canLoad);
	}

	/**
	 * After a failed request: the header hides and a running load ends, without a new update time.
	 */
	public void reset() {
		support.stopRefresh();
		support.endLoad();
	}

	public void stopRefresh() {
		support.stopRefresh();
	}
}
