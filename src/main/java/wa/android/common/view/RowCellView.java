/*
 * Builds one form row whose widgets depend on the RowCellType fixed at construction. build lays
 * out the views, and setValue stores a string that refreshValue pushes into the widget that type
 * uses. commitValue reads that widget back and writes the result into the RowVO. Only the views a
 * type needs are created, so fieldText, searchText, addressText, switchView and valueText stay
 * null for the other types. setRowVO must come before commitValue, and required must be set before
 * setRowVO.
 */
package wa.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import nc.vo.wa.component.struct.RowVO;

import wa.android.common.DrawableIds;
import wa.android.common.struct.TWARowItemIndexPath;

/**
 * An editable form row: a name (with a red star when the row is required) and, by RowCellType, an
 * input box with a clear icon, a picked value with an arrow, a date text, a switch, a pair of
 * choices, or an address with a locate icon. commitValue writes what the row shows into the value
 * of the RowVO's second item.
 */
public class RowCellView extends LinearLayout {

	/**
	 * Read only in setRowVO, so changing it later does not update the star until setRowVO runs
	 * again.
	 */
	public boolean required = false;

	Context context;

	/**
	 * For SWITCH rows this holds the stored flag, where "1" means on. For the input-box types it
	 * mirrors the box's text, and both refreshValue and commitValue set it.
	 */
	String switchState = "";

	View switchView;

	/**
	 * Created only by addClearableField, so it is non-null for the six input-box types and null
	 * otherwise. The hint in the five-argument constructor is applied only when it exists.
	 */
	TextView fieldText;

	TextView searchText;

	TextView addressText;

	RowVO rowVO;

	private final RowCellType type;

	private TextView requiredMark;

	private TextView nameText;

	private TextView valueText;

	private RadioGroup sexGroup;

	/**
	 * The last string given to setValue or the last one committed. refreshValue shows it with null
	 * treated as empty.
	 */
	private String value;

	private TWARowItemIndexPath indexPath;

	/**
	 * Radio button ids are the index plus one, so id 1 is the first name and id 2 the second.
	 * Starting at 1 keeps them apart from the -1 that getCheckedRadioButtonId returns when nothing
	 * is checked.
	 */
	private static final String[] SEX_NAMES = { "男", "女" };

	public RowCellView(Context context, RowCellType type) {
		super(context);
		this.context = context;
		this.type = type;
		build();
	}

	public RowCellView(Context context, RowCellType type, String name, String value, String hint) {
		this(context, type);
		setName(name);
		setValue(value);
		if (fieldText != null) {
			fieldText.setHint(hint);
		}
	}

	/**
	 * A row that only shows the text.
	 */
	public RowCellView(Context context, RowCellType type, String text) {
		this(context, type);
		valueText.setText(text);
	}

	/**
	 * Converts density-independent pixels to pixels and truncates, e.g. 12 dp at a density of 1.5
	 * gives 18 px.
	 */
	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private TextView newText(int color) {
		TextView t = new TextView(context);
		t.setTextColor(color);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return t;
	}

	private ImageView newIcon(int resId) {
		ImageView icon = new ImageView(context);
		icon.setImageResource(resId);
		icon.setPadding(dp(6), 0, 0, 0);
		addView(icon, new LayoutParams(dp(36), dp(32)));
		return icon;
	}

	private EditText newInput(int inputType) {
		EditText edit = new EditText(context);
		edit.setInputType(inputType);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		edit.setBackground(null);
		edit.setPadding(0, 0, 0, 0);
		// Weight 3 against the name's weight 2 gives the input three fifths of the width left
		// after fixed-size children.
		addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		return edit;
	}

	/**
	 * An input box followed by a clear icon shown only while the box has the focus.
	 */
	private void addClearableField(int inputType) {
		fieldText = newInput(inputType);
		ImageView clear = newIcon(android.R.drawable.ic_menu_close_clear_cancel);
		// INVISIBLE rather than GONE keeps the icon's space, so the input does not change width
		// when the icon appears on focus.
		clear.setVisibility(INVISIBLE);
		clear.setOnClickListener(new ClearFieldListener(this));
		fieldText.setOnFocusChangeListener(new FocusVisibilityListener(this, clear));
	}

	private void addValueText() {
		valueText = newText(Color.BLACK);
		valueText.setGravity(Gravity.END);
		addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
	}

	private void addArrow() {
		TextView arrow = newText(Color.GRAY);
		arrow.setText("›");
		arrow.setPadding(dp(8), 0, 0, 0);
		addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void build() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(dp(48));
		setPadding(dp(12), dp(8), dp(12), dp(8));
		// A TEXT row is only a gray text filling the row, with no star or name view, so setName
		// and the five-argument constructor need another type.
		if (type == RowCellType.TEXT) {
			valueText = newText(Color.GRAY);
			addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			return;
		}
		requiredMark = newText(Color.RED);
		requiredMark.setText("*");
		// Kept INVISIBLE rather than GONE so that names line up whether or not a row is required.
		requiredMark.setVisibility(INVISIBLE);
		addView(requiredMark, new LayoutParams(dp(10), LayoutParams.WRAP_CONTENT));
		nameText = newText(Color.DKGRAY);
		addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));

		switch (type) {
		case NAME_C_VALUE:
			addClearableField(InputType.TYPE_CLASS_TEXT);
			break;
		case NAME_C_NUMVALUE:
			addClearableField(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
			break;
		case NAME_C_VALUE_ICON_TEL:
			addClearableField(InputType.TYPE_CLASS_PHONE);
			newIcon(android.R.drawable.sym_action_call);
			break;
		case NAME_C_VALUE_ICON_MOBILE:
			addClearableField(InputType.TYPE_CLASS_PHONE);
			newIcon(android.R.drawable.sym_action_chat).setOnClickListener(new MobileIconClickListener(this));
			break;
		case NAME_C_VALUE_ICON_MAIL:
			addClearableField(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			newIcon(android.R.drawable.sym_action_email);
			break;
		case LONGTEXT:
			addClearableField(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			fieldText.setSingleLine(false);
			fieldText.setMinLines(3);
			fieldText.setGravity(Gravity.TOP | Gravity.START);
			break;
		case DR_REFERSELECT:
			addValueText();
			addArrow();
			break;
		case DR_REFERSELECT_REFEREDIT:
			searchText = newInput(InputType.TYPE_CLASS_TEXT);
			newIcon(android.R.drawable.ic_menu_close_clear_cancel).setOnClickListener(new ClearTextListener(this));
			addArrow();
			break;
		case TIME:
			addValueText();
			addArrow();
			break;
		case SWITCH:
			View space = new View(context);
			// A zero-width view with weight 1 takes all free space and pushes the switch to the
			// row's end.
			addView(space, new LayoutParams(0, 1, 1));
			switchView = new ImageView(context);
			switchView.setOnClickListener(new SwitchToggleListener(this));
			addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			break;
		case SEX:
			sexGroup = new RadioGroup(context);
			sexGroup.setOrientation(HORIZONTAL);
			for (int i = 0; i < SEX_NAMES.length; i++) {
				RadioButton button = new RadioButton(context);
				button.setId(i + 1);
				button.setText(SEX_NAMES[i]);
				sexGroup.addView(button);
			}
			addView(sexGroup, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
			break;
		case LOCATION:
			addressText = newText(Color.BLACK);
			addView(addressText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
			newIcon(android.R.drawable.ic_menu_mylocation).setOnClickListener(new LocationClickListener(this));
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
	 * Shows the value set last in the row's value part.
	 */
	public void refreshValue() {
		// Null is shown as an empty string, which also leaves a switch off and no sex choice
		// checked.
		String v = value == null ? "" : value;
		switch (type) {
		case SWITCH:
			switchState = v;
			// Only the exact string "1" shows the on image; "0", "" or any other value shows off.
			switchView.setBackgroundResource("1".equals(v) ? DrawableIds.commonkit_switches_on_normal
					: DrawableIds.commonkit_switches_off_normal);
			break;
		case SEX:
			sexGroup.clearCheck();
			// The group is cleared first, so a value matching neither name leaves both buttons
			// unchecked; the second name checks id 2.
			for (int i = 0; i < SEX_NAMES.length; i++) {
				if (SEX_NAMES[i].equals(v)) {
					sexGroup.check(i + 1);
				}
			}
			break;
		case LOCATION:
			addressText.setText(v);
			break;
		case DR_REFERSELECT_REFEREDIT:
			searchText.setText(v);
			break;
		case DR_REFERSELECT:
		case TIME:
			valueText.setText(v);
			break;
		case TEXT:
			break;
		default:
			// The mobile icon offers the row's number.
			switchState = v;
			fieldText.setText(v);
			break;
		}
	}

	public void setDateText(String text) {
		setValue(text);
	}

	public String getValueText() {
		return valueText.getText().toString();
	}

	public void setValueText(String text) {
		valueText.setText(text);
	}

	public void setIndexPath(TWARowItemIndexPath indexPath) {
		this.indexPath = indexPath;
	}

	public TWARowItemIndexPath getIndexPath() {
		return indexPath;
	}

	/**
	 * DetailFormBuilder sets required before it hands over the row, so the star is shown here.
	 */
	public void setRowVO(RowVO rowVO) {
		this.rowVO = rowVO;
		if (requiredMark != null) {
			requiredMark.setVisibility(required ? VISIBLE : INVISIBLE);
		}
	}

	public RowVO getRowVO() {
		return rowVO;
	}

	/**
	 * Writes the shown value into the second item of the RowVO as a one-element list. A text-only
	 * row has nothing to write.
	 */
	public void commitValue() {
		String v;
		switch (type) {
		case TEXT:
			return;
		case SWITCH:
			v = switchState;
			break;
		case SEX:
			int checked = sexGroup.getCheckedRadioButtonId();
			// Nothing checked gives -1 and so an empty string, while id 2 gives SEX_NAMES[1].
			v = checked > 0 ? SEX_NAMES[checked - 1] : "";
			break;
		case LOCATION:
			v = addressText.getText().toString();
			break;
		case DR_REFERSELECT_REFEREDIT:
			v = searchText.getText().toString();
			break;
		case DR_REFERSELECT:
		case TIME:
			v = valueText.getText().toString();
			break;
		default:
			// Input-box types read the box, so the text typed by the user is what gets committed,
			// not the stored value.
			v = fieldText.getText().toString();
			switchState = v;
			break;
		}
		// Keeping value in step lets a later refreshValue show what was committed.
		value = v;
		ArrayList<String> values = new ArrayList<String>();
		values.add(v);
		// A new one-element list replaces the second item's value each time, so the RowVO must
		// already hold at least two items.
		rowVO.getItem().get(1).setValue(values);
	}
}
