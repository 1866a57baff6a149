/*
 * setLabelArray throws away the previous labels and builds one bordered TextView per string. The
 * click handler looks up the listener when a label is tapped, so the listener may be set before or
 * after the labels.
 */
package wa.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tappable labels. Each label is a TextView whose id is its index in the label array; a
 * tap hands the TextView to the LabelClickListener.
 */
public class MALabelLayout extends LinearLayout {

	private LabelClickListener labelClickListener;

	public MALabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnMALabelClickListener(LabelClickListener listener) {
		this.labelClickListener = listener;
	}

	public void setLabelArray(String[] labels) {
		// Clears the old labels, so a second call replaces them instead of appending.
		removeAllViews();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		for (int i = 0; i < labels.length; i++) {
			TextView label = new TextView(getContext());
			// The listener recovers the index with v.getId(); the third label has id 2.
			label.setId(i);
			label.setText(labels[i]);
			label.setTextColor(Color.DKGRAY);
			label.setGravity(Gravity.CENTER);
			label.setPadding(pad, pad, pad, pad);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setStroke(1, Color.LTGRAY);
			bg.setCornerRadius(pad / 2f);
			label.setBackground(bg);
			label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at tap time, so a listener set later still receives taps; with no
					// listener, taps do nothing.
					if (labelClickListener != null) {
						labelClickListener.onLabelClick(v);
					}
				}
			});
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// An 8dp gap follows every label, the last one included.
			lp.rightMargin = pad;
			addView(label, lp);
		}
	}
}
