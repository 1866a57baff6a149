/*
 * The wheel measures itself as five rows tall and draws the items around currentItem, shifted by
 * the drag offset. Touch input gathers pixels into scrollOffset and turns each whole row into a
 * turnBy call. turnBy wraps the index on a cyclic wheel and passes it to setCurrentItem.
 * setCurrentItem clamps the index, stores it and notifies the listeners. The constructor reads the
 * colours, sizes and background from XML attributes, then sets up both paints from them.
 */
package wa.android.common.conponets.wawheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.WheelViewStyleable;

/**
 * A vertical wheel of WheelNumericAdapter items: the current item sits in the marked middle row
 * with the label beside it; dragging or tapping above or below it turns the wheel one row per item
 * height. A cyclic wheel wraps around at its ends.
 */
public class WAWheelView extends View {

	/**
	 * The measured height is five rows, but onDraw paints three rows on each side of the middle,
	 * so a row sliding in during a drag is already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelNumericAdapter adapter;

	private int currentItem = 0;

	private boolean cyclic = false;

	private String label;

	/**
	 * Called in the order they were added, on each real change of the current item; a listener
	 * added twice is called twice.
	 */
	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();

	private int itemTextColor = 0xFF757575;

	private int valueTextColor = 0xFF000000;

	private float textSize;

	/**
	 * Pixels added to the font's line height to make one row; the default is 15dp.
	 */
	private int additionalItemHeight;

	private int markColor = 0xFF0D5AF4;

	private boolean textBold = false;

	private Drawable valueBackground;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint markPaint = new Paint();

	/**
	 * The y of the previous touch event; each move adds the difference since then to scrollOffset.
	 */
	private float lastY;

	/**
	 * The y of ACTION_DOWN; at ACTION_UP it tells a tap (moved less than a quarter row) from a
	 * drag.
	 */
	private float downY;

	/**
	 * Pixels by which the items are drawn shifted during a drag. It is kept within one row of zero
	 * by moving whole rows into turnBy, and it is reset to 0 when the gesture ends.
	 */
	private float scrollOffset;

	public WAWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The defaults are 18sp and 15dp; XML attributes override them below.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		additionalItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, WheelViewStyleable.WAWheelView);
		itemTextColor = a.getColor(WheelViewStyleable.WAWheelView_itemTextColor, itemTextColor);
		valueTextColor = a.getColor(WheelViewStyleable.WAWheelView_valueTextColor, valueTextColor);
		textSize = a.getDimension(WheelViewStyleable.WAWheelView_textSize, textSize);
		additionalItemHeight = a.getDimensionPixelSize(WheelViewStyleable.WAWheelView_additionalItemHeight,
				additionalItemHeight);
		markColor = a.getColor(WheelViewStyleable.WAWheelView_markColor, markColor);
		textBold = a.getBoolean(WheelViewStyleable.WAWheelView_textBold, textBold);
		valueBackground = a.getDrawable(WheelViewStyleable.WAWheelView_valueBackground);
		a.recycle();

		// The paints are set up only after the attributes are read, because they use textSize,
		// textBold and markColor; CENTER alignment makes drawText's x the middle of the text.
		textPaint.setTextSize(textSize);
		textPaint.setFakeBoldText(textBold);
		textPaint.setTextAlign(Paint.Align.CENTER);
		markPaint.setColor(markColor);
		markPaint.setStrokeWidth(2);
	}

	public void setAdapter(WheelNumericAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Clamps without notifying listeners. For example, item 40 with a 0..23 adapter (24 items)
		// becomes 23, and with no items it becomes 0.
		if (currentItem >= count) {
			currentItem = count > 0 ? count - 1 : 0;
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items is moved to the nearest end. Listeners are told only when the
	 * current item really changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items nothing happens, and currentItem keeps its old value.
		if (count == 0) {
			return;
		}
		if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		if (index != currentItem) {
			int old = currentItem;
			// Stored before the listeners run, so a listener that calls getCurrentItem sees the
			// new index.
			currentItem = index;
			invalidate();
			for (WheelChangeListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	private int getItemHeight() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// For example, ascent -17 and descent 5 give 22, and the 15 extra pixels make a row 37
		// pixels high.
		return (int) Math.ceil(fm.descent - fm.ascent) + additionalItemHeight;
	}

	/**
	 * Turns the wheel by rows: a cyclic wheel wraps around, another one stops at its ends.
	 */
	private void turnBy(int rows) {
		int count = getItemsCount();
		if (count == 0 || rows == 0) {
			return;
		}
		int index = currentItem + rows;
		if (cyclic) {
			// The modulo always lands in 0..count-1. With 10 items, current 1 turned by -3 gives
			// -2, and (-2 % 10 + 10) % 10 = 8. A non-cyclic index goes on unwrapped, and
			// setCurrentItem clamps it to an end.
			index = ((index % count) + count) % count;
		}
		setCurrentItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Asks for five rows plus padding; resolveSize lets an exact or at-most height from the
		// parent take precedence.
		int wanted = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		// Top and bottom of the middle row's band, which holds the current item.
		int top = centerY - itemHeight / 2;
		int bottom = centerY + itemHeight / 2;
		if (valueBackground != null) {
			valueBackground.setBounds(0, top, getWidth(), bottom);
			valueBackground.draw(canvas);
		} else {
			canvas.drawLine(0, top, getWidth(), top, markPaint);
			canvas.drawLine(0, bottom, getWidth(), bottom, markPaint);
		}

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Offset from a row's centre to its text baseline, so the text is centred vertically on
		// the row.
		float baseline = -(fm.ascent + fm.descent) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			// Row i sits i row heights from the centre, plus the current drag offset.
			float y = centerY + i * itemHeight + scrollOffset + baseline;
			textPaint.setColor(i == 0 ? valueTextColor : itemTextColor);
			canvas.drawText(text, centerX, y, textPaint);
			if (i == 0 && label != null) {
				float textWidth = textPaint.measureText(text);
				// The label starts 4px to the right of the centred value. The alignment is
				// restored afterwards because the same paint draws the remaining rows centred.
				textPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, centerX + textWidth / 2 + 4, y, textPaint);
				textPaint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel does not consume the touch, so the event goes to other
		// handlers.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			downY = lastY;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero. With 37px rows, an offset of 80 gives 2 rows and
			// leaves 6; an offset of -40 gives -1 row and leaves -3.
			int rows = (int) (scrollOffset / itemHeight);
			if (rows != 0) {
				scrollOffset -= rows * itemHeight;
				// Dragging down brings the earlier items into the middle.
				turnBy(-rows);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With 37px rows, itemHeight/4 is 9 in integer division, so a lift less than 9 pixels
			// from the down point counts as a tap.
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < itemHeight / 4) {
				// A tap above or below the middle row turns the wheel towards the tapped row.
				float fromCenter = event.getY() - getHeight() / 2f;
				// A tap 80px below the centre gives 80/37 ≈ 2.16, which rounds to 2 rows forward;
				// a tap on the middle row rounds to 0 and turnBy ignores it.
				turnBy(Math.round(fromCenter / itemHeight));
			} else if (Math.abs(scrollOffset) > itemHeight / 2f) {
				turnBy(scrollOffset > 0 ? -1 : 1);
			}
			// Every gesture ends with zero offset, so the items snap back onto the row grid.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
