/*
 * Each row's type is fixed at construction, where build() runs once and creates only the child
 * views that type needs. The other views stay null. The setters then fill in whatever exists:
 * setName needs nameText, setIndex needs indexText, and setIconDes needs iconView. Calling one of
 * them on a type that never created its view throws NullPointerException. Contact icons read the
 * stored value at click time, so they use the most recent setValue.
 */
package wa.android.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import wa.android.common.DrawableIds;
import wa.android.common.audit.activity.TaskAttachmentListActivity;
import wa.android.common.struct.TWARowItemIndexPath;

/**
 * A read-only row of a DetailGroupView; its DetailItemType decides which parts it shows: name,
 * value, an index, an icon after the value (a contact row's icon calls, texts or mails the value),
 * a file-type icon, an arrow for rows that open something, or a custom view.
 */
public class DetailItemView extends LinearLayout {

	/**
	 * Fixed at construction; build() uses it to choose the row's layout.
	 */
	private final DetailItemType type;

	private TextView indexText;

	private TextView nameText;

	private TextView valueText;

	private ImageView iconView;

	private ImageView switchView;

	/**
	 * Kept outside the views so the icon click handlers and refreshValue use the latest value.
	 */
	private String value;

	private TWARowItemIndexPath indexPath;

	public DetailItemView(Context context, DetailItemType type) {
		super(context);
		this.type = type;
		build();
	}

	public DetailItemView(Context context, DetailItemType type, String name, String value) {
		this(context, type);
		setName(name);
		setValue(value);
	}

	/**
	 * A row that shows the given view as it is.
	 */
	public DetailItemView(Context context, View content) {
		this(context, DetailItemType.CUSTOMIZE);
		setCustomView(content);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private TextView newText(int color) {
		TextView t = new TextView(getContext());
		t.setTextColor(color);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return t;
	}

	private void addArrow() {
		TextView arrow = newText(Color.GRAY);
		arrow.setText("›");
		arrow.setPadding(dp(8), 0, 0, 0);
		addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void addIcon(int resId) {
		iconView = new ImageView(getContext());
		// NAME_VALUE_ICON_ICON passes 0 to get a blank icon at the start of the row, which
		// setIconDes can fill later.
		if (resId != 0) {
			iconView.setImageResource(resId);
		}
		iconView.setPadding(dp(8), 0, 0, 0);
		addView(iconView, new LayoutParams(dp(40), dp(32)));
	}

	private void build() {
		setMinimumHeight(dp(48));
		int pad = dp(12);
		setPadding(pad, dp(8), pad, dp(8));
		setGravity(Gravity.CENTER_VERTICAL);
		if (type == DetailItemType.CUSTOMIZE) {
			setOrientation(VERTICAL);
			// Clears the padding set just above, so custom content fills the whole row.
			setPadding(0, 0, 0, 0);
			return;
		}
		if (type == DetailItemType.LONGTEXT) {
			setOrientation(VERTICAL);
			// A long-text row puts the name above a multi-line value.
			setGravity(Gravity.NO_GRAVITY);
			nameText = newText(Color.DKGRAY);
			addView(nameText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			valueText = newText(Color.BLACK);
			valueText.setSingleLine(false);
			valueText.setPadding(0, dp(4), 0, 0);
			addView(valueText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			return;
		}
		setOrientation(HORIZONTAL);
		if (type == DetailItemType.TEXT) {
			valueText = newText(Color.BLACK);
			// A text row has only a value, which takes the full width; it has no name view, so it
			// must not get setName.
			addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			return;
		}
		if (type == DetailItemType.NAME_VALUE_ICON_ICON) {
			// Added before the name, so this icon sits at the start of the row; the switch further
			// down adds an arrow after the value for this type.
			addIcon(0);
		}
		if (type == DetailItemType.INDEX_NAME_CLICKABLE) {
			indexText = newText(Color.GRAY);
			indexText.setPadding(0, 0, dp(8), 0);
			addView(indexText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		nameText = newText(Color.DKGRAY);
		if (type == DetailItemType.INDEX_NAME_CLICKABLE || type == DetailItemType.NAME_ICON) {
			// The name takes the rest of the width and is followed by an arrow. These rows have no
			// value view, so setValue only stores the value.
			addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addArrow();
			return;
		}
		// With zero widths, weights 2 and 3 split the row 2:3 between the name and the value.
		addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		if (type == DetailItemType.SWITCH) {
			switchView = new ImageView(getContext());
			// A switch row has no value text; refreshValue shows an on or off image instead.
			addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return;
		}
		valueText = newText(Color.BLACK);
		valueText.setGravity(Gravity.END);
		addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		switch (type) {
		case NAME_C_VALUE_ICON:
			addIcon(android.R.drawable.ic_menu_gallery);
			break;
		case NAME_C_VALUE_ICON_TEL:
			addIcon(android.R.drawable.sym_action_call);
			iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
				}
			});
			break;
		case NAME_C_VALUE_ICON_MOBILE:
			addIcon(android.R.drawable.sym_action_chat);
			iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobileIconHelper.handleClick(getContext(), value);
				}
			});
			break;
		case NAME_C_VALUE_ICON_MAIL:
			addIcon(android.R.drawable.sym_action_email);
			iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value)));
				}
			});
			break;
		case LOCATION:
			addIcon(android.R.drawable.ic_menu_mylocation);
			break;
		case DR_REFERSELECT:
		case NAME_VALUE_ICON_ICON:
			addArrow();
			break;
		default:
			break;
		}
	}

	public void setName(String name) {
		nameText.setText(name);
	}

	public void setValue(String value) {
		this.value = value;
		refreshValue();
	}

	/**
	 * Shows the value set last; a switch row shows on for "1" and off otherwise.
	 */
	public void refreshValue() {
		// Checked first because a switch row has no valueText.
		if (switchView != null) {
			switchView.setImageResource("1".equals(value) ? DrawableIds.commonkit_switches_on_normal
					: DrawableIds.commonkit_switches_off_normal);
		} else if (valueText != null) {
			valueText.setText(value);
		}
	}

	public void setIndex(String index) {
		// Appends a period, so "3" shows as "3."; only INDEX_NAME_CLICKABLE rows create indexText.
		indexText.setText(index + ".");
	}

	/**
	 * Replaces the row's content with the view.
	 */
	public void setCustomView(View view) {
		// Removes every earlier child. The fields still point at the removed views, so later
		// setName or setValue calls change views that are no longer shown.
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRowClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	/**
	 * Shows the icon of a file type given by its lower-case extension.
	 */
	public void setIconDes(String fileType) {
		// Only types that call addIcon create iconView: NAME_VALUE_ICON_ICON, the
		// NAME_C_VALUE_ICON types and LOCATION.
		iconView.setImageResource(TaskAttachmentListActivity.getFileIcon(fileType));
	}

	public void setIndexPath(TWARowItemIndexPath indexPath) {
		// Stored for callers only; the row's layout does not use it.
		this.indexPath = indexPath;
	}

	public TWARowItemIndexPath getIndexPath() {
		return indexPath;
	}
}
