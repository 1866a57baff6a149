/*
 * Click handler that empties the input and, when the widget is not marked focused, shows the
 * cursor, applies the focused icon and background, and reports status 1 to the state listener.
 */
package wa.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import wa.android.common.DrawableIds;

class WAEditTextClearListener implements
		android.view.View.OnClickListener {
	final WAEditText editText;

	WAEditTextClearListener(WAEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.input.setText("");
		if (!editText.focused) {
			editText.input.setCursorVisible(true);
			Drawable dr = editText.getResources().getDrawable(
					DrawableIds.search_icon_focus);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			editText.input.setCompoundDrawables(dr, null, null, null);
			editText.input.setBackgroundResource(DrawableIds.search_area_focus);
			editText.stateListener.onSelected(1);
		}
		editText.updateFocus();
		// The flag is cleared after every click, so the next click takes the unfocused branch
		// again unless something sets it in between.
		editText.focused = false;
	}
}
