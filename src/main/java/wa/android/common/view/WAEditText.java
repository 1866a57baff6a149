package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A search input with a clear icon; clearing gives the input the focused look and the focus.
 */
public class WAEditText extends LinearLayout {

	EditText input;

	boolean focused = false;

	SearchStateListener stateListener;

	public WAEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		input = new EditText(context);
		input.setSingleLine(true);
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageView clear = new ImageView(context);
		clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clear.setOnClickListener(new WAEditTextClearListener(this));
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
		addView(clear, new LayoutParams(size, size));
	}

	/**
	 * Puts the focus back into the input.
	 */
	void updateFocus() {
		input.requestFocus();
	}
}
