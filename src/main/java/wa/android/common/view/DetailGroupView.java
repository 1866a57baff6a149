package wa.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nc.vo.wa.component.struct.WAGroup;

/**
 * One titled group of rows in a WADetailView. The rows (DetailItemView or RowCellView) are the
 * children of the row container, in the order they were added.
 */
public class DetailGroupView extends LinearLayout {

	private final TextView titleView;

	private final LinearLayout rowContainer;

	private WAGroup waiGroupVO;

	public DetailGroupView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int pad = dp(8);
		setPadding(pad, pad, pad, 0);

		titleView = new TextView(context);
		titleView.setTextColor(Color.GRAY);
		titleView.setPadding(dp(4), 0, 0, dp(4));
		titleView.setVisibility(GONE);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		rowContainer = new LinearLayout(context);
		rowContainer.setOrientation(VERTICAL);
		addView(rowContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void addItem(DetailItemView item) {
		addRow(item);
	}

	public void addRow(View row) {
		rowContainer.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refresh();
	}

	public LinearLayout getRowContainer() {
		return rowContainer;
	}

	public WAGroup getWaiGroupVO() {
		return waiGroupVO;
	}

	public void setWaiGroupVO(WAGroup group) {
		this.waiGroupVO = group;
	}

	/**
	 * An empty title hides the title line.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
	}

	public void hideTitle() {
		titleView.setVisibility(GONE);
	}

	/**
	 * Redraws the rows as one rounded block: the first row gets the top corners, the last row the
	 * bottom corners, and every row after the first a separating top line.
	 */
	public void refresh() {
		int count = rowContainer.getChildCount();
		float r = dp(6);
		for (int i = 0; i < count; i++) {
			View row = rowContainer.getChildAt(i);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setStroke(1, Color.LTGRAY);
			float top = i == 0 ? r : 0;
			float bottom = i == count - 1 ? r : 0;
			bg.setCornerRadii(new float[] { top, top, top, top, bottom, bottom, bottom, bottom });
			row.setBackground(bg);
		}
	}

	/**
	 * Shows the row block and every row in it.
	 */
	public void expand() {
		rowContainer.setVisibility(VISIBLE);
		for (int i = 0; i < rowContainer.getChildCount(); i++) {
			rowContainer.getChildAt(i).setVisibility(VISIBLE);
		}
		refresh();
	}
}
