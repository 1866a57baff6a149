package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical stack of DetailGroupViews. The groups are its DetailGroupView children, so
 * removeAllViews also removes every group.
 */
public class WADetailView extends LinearLayout {

	public WADetailView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WADetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addGroup(DetailGroupView group) {
		addView(group);
	}

	/**
	 * The index counts groups only, not other children such as a tip text. Returns null when there
	 * is no such group.
	 */
	public DetailGroupView getGroup(int index) {
		int n = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof DetailGroupView) {
				if (n == index) {
					return (DetailGroupView) child;
				}
				n++;
			}
		}
		return null;
	}

	public DetailGroupView getGroupView(int index) {
		return getGroup(index);
	}

	public void removeAllGroups() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) instanceof DetailGroupView) {
				removeViewAt(i);
			}
		}
	}

	/**
	 * Does nothing when there is no group at the index.
	 */
	public void removeGroupAt(int index) {
		DetailGroupView group = getGroup(index);
		if (group != null) {
			removeView(group);
		}
	}
}
