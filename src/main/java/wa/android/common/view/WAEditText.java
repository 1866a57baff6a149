/*
 * Wraps a single-line EditText and a clear icon in a row and reports search states to a
 * SearchStateListener. The focus listener reports 1 the first time the input gains focus after
 * creation or after resetFocus, and the editor action listener reports 2 on submit. The focused
 * flag ties the two together, so resetFocus must run before a focus gain can report 1 again.
 */
package wa.android.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.common.DrawableIds;

/**
 * A search input with a clear icon. The SearchStateListener hears 1 when the input is taken up
 * (focused, or cleared while not focused) and 2 when the keyboard's action key or Enter submits it.
 */
public class WAEditText extends LinearLayout {

	EditText input;

	/**
	 * Set on the first focus gain and cleared only by resetFocus, so focus changes in between
	 * report nothing.
	 */
	boolean focused = false;

	SearchStateListener stateListener;

	public WAEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		input = new EditText(context);
		input.setSingleLine(true);
		input.setCursorVisible(false);
		// No background while idle. The focus listener swaps in the search-area image, and
		// resetFocus removes it again.
		input.setBackground(null);
		Drawable dr = getResources().getDrawable(DrawableIds.search_icon_focus);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		input.setCompoundDrawables(dr, null, null, null);
		input.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !focused) {
					focused = true;
					input.setCursorVisible(true);
					input.setBackgroundResource(DrawableIds.search_area_focus);
					if (stateListener != null) {
						stateListener.onSelected(1);
					}
				}
			}
		});
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter arrives as a down and an up event. Only the down, or an action
				// with no key event, reports 2, while both are consumed.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				if (stateListener != null) {
					stateListener.onSelected(2);
				}
				return true;
			}
		});
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageView clear = new ImageView(context);
		clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clear.setOnClickListener(new WAEditTextClearListener(this));
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
		addView(clear, new LayoutParams(size, size));
	}

	public void setStateListener(SearchStateListener listener) {
		this.stateListener = listener;
	}

	public Editable getText() {
		return input.getText();
	}

	public void setText(String text) {
		input.setText(text);
	}

	/**
	 * Puts the focus back into the input.
	 */
	void updateFocus() {
		// When the input has no focus and focused is false, this triggers the focus listener and
		// so reports 1.
		input.requestFocus();
	}

	/**
	 * Leaves the input: no focus, no cursor, the plain background.
	 */
	public void resetFocus() {
		focused = false;
		input.setCursorVisible(false);
		input.setBackground(null);
		input.clearFocus();
	}
}
