/*
 * Focus handler that shows the given icon while the watched view holds focus and hides it when
 * focus leaves.
 */
package wa.android.common.view;

import android.view.View;
import android.widget.ImageView;

/**
 * 获得焦点后图片可见，否则隐藏
 *
 */
class FocusVisibilityListener implements
		android.view.View.OnFocusChangeListener {
	final RowCellView view;
	private final ImageView icon;

	FocusVisibilityListener(RowCellView view, ImageView icon) {
		this.view = view;
		this.icon = icon;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// INVISIBLE rather than GONE keeps the icon's space in the layout, so nothing shifts when
		// focus changes.
		if (!hasFocus)
			icon.setVisibility(ImageView.INVISIBLE);
		else
			icon.setVisibility(ImageView.VISIBLE);
	}
}
