package wa.android.common.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-to-refresh header and load-more footer of WALoadListView and WAEXLoadListView. The header
 * is hidden above the list; pulling the list's top down shows it, and letting go once it is fully
 * out starts a refresh, earlier cancels the pull. When load more is on, reaching the footer loads
 * the next page.
 */
abstract class PullLoadSupport implements AbsListView.OnScrollListener {

	private static final int IDLE = 0;
	private static final int PULLING = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private final ListView list;

	private final LinearLayout header;

	private final TextView headerText;

	private final TextView headerTime;

	private final TextView footerText;

	private final int headerHeight;

	private int state = IDLE;

	private float startY = -1;

	private boolean canLoad = false;

	private boolean loading = false;

	PullLoadSupport(ListView list) {
		this.list = list;
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				list.getResources().getDisplayMetrics());

		header = new LinearLayout(list.getContext());
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		headerText = new TextView(list.getContext());
		headerText.setText("下拉刷新");
		headerText.setTextColor(Color.GRAY);
		headerTime = new TextView(list.getContext());
		headerTime.setTextColor(Color.GRAY);
		headerTime.setVisibility(TextView.GONE);
		header.addView(headerText);
		header.addView(headerTime);
		header.setPadding(0, pad, 0, pad);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		list.addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(list.getContext());
		footer.setGravity(Gravity.CENTER_HORIZONTAL);
		footerText = new TextView(list.getContext());
		footerText.setText("加载更多");
		footerText.setTextColor(Color.GRAY);
		footerText.setPadding(0, pad, 0, pad);
		footerText.setVisibility(TextView.GONE);
		footer.addView(footerText);
		list.addFooterView(footer, null, false);

		list.setOnScrollListener(this);
	}

	abstract void onPullRefresh();

	abstract void onPullCancel();

	abstract void onLoadMore();

	/**
	 * Returns true when the event moved the header, so the list must not scroll with it.
	 */
	final boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = list.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING) {
				break;
			}
			if (startY < 0 && list.getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0) {
				int pull = (int) ((ev.getY() - startY) / 2);
				if (pull > 0) {
					state = pull >= headerHeight ? RELEASE_TO_REFRESH : PULLING;
					headerText.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
					header.setPadding(0, pull - headerHeight, 0, 0);
					return true;
				} else if (state != IDLE) {
					hideHeader();
					state = IDLE;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				headerText.setText("正在刷新…");
				header.setPadding(0, 0, 0, 0);
				onPullRefresh();
				return true;
			} else if (state == PULLING) {
				hideHeader();
				state = IDLE;
				onPullCancel();
				return true;
			}
			break;
		}
		return false;
	}

	private void hideHeader() {
		header.setPadding(0, -headerHeight, 0, 0);
		headerText.setText("下拉刷新");
	}

	/**
	 * Hides the refresh header.
	 */
	final void stopRefresh() {
		state = IDLE;
		hideHeader();
	}

	/**
	 * Ends a refresh and a load, noting the time of the update in the header.
	 */
	final void complete() {
		stopRefresh();
		endLoad();
		headerTime.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		headerTime.setVisibility(TextView.VISIBLE);
	}

	final void endLoad() {
		loading = false;
		footerText.setText("加载更多");
	}

	/**
	 * Told after each page has arrived, so it also ends a running load.
	 */
	final void setCanLoad(boolean canLoad) {
		endLoad();
		this.canLoad = canLoad;
		footerText.setVisibility(canLoad ? TextView.VISIBLE : TextView.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer is the last item; once it shows, the next page is asked for.
		if (canLoad && !loading && state != REFRESHING && totalItemCount > list.getHeaderViewsCount()
				+ list.getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			footerText.setText("正在加载…");
			onLoadMore();
		}
	}
}
