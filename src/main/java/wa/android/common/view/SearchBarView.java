package wa.android.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.DrawableIds;

/**
 * A search field with a clear icon, a search icon and a cancel button. Tapping the field opens the
 * search history (mode 3 to the SearchSelectionListener, the cancel button shows); Enter or a
 * history entry searches (modes 2 and 1), cancel leaves (mode 0). The last five keywords searched
 * are kept in the SharedPreferences named by initSearch, under the keys "1" (newest) to "5".
 */
public class SearchBarView extends LinearLayout {

	private static final int MAX_HISTORY = 5;

	EditText editText;

	boolean searching = false;

	View historyView;

	ArrayList<String> history = new ArrayList<String>();

	Context context;

	String keyword;

	SearchSelectionListener selectionListener;

	Activity activity;

	private String prefsName;

	private final ImageView clearButton;

	private final ImageView searchButton;

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());

		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.setHint("搜索");
		Drawable dr = getResources().getDrawable(DrawableIds.search_icon_focus);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		editText.setCompoundDrawables(dr, null, null, null);
		editText.setCursorVisible(false);
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		addView(clearButton, new LayoutParams(size, size));

		searchButton = new ImageView(context);
		searchButton.setImageResource(android.R.drawable.ic_menu_search);
		addView(searchButton, new LayoutParams(size, size));

		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setVisibility(GONE);
		historyView = cancel;
		addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Wires the bar: prefsName names the history store, keyword is appended to the history shown,
	 * and the listener receives every mode change.
	 */
	public void initSearch(String prefsName, String keyword, SearchSelectionListener listener) {
		this.prefsName = prefsName;
		this.keyword = keyword;
		this.selectionListener = listener;
		editText.setOnClickListener(new SearchBarHistoryClickListener(this, prefsName));
		editText.setOnKeyListener(new SearchBarKeyListener(this, prefsName));
		clearButton.setOnClickListener(new SearchBarClearHistoryListener(this, prefsName));
		searchButton.setOnClickListener(new SearchBarSearchListener(this, prefsName));
		historyView.setOnClickListener(new SearchBarCancelListener(this));
	}

	/**
	 * Matches the field to the mode: the cursor shows only while the history is open.
	 */
	public void refresh() {
		editText.setCursorVisible(historyView.getVisibility() == VISIBLE);
	}

	/**
	 * Leaves the history and tells the listener the mode with the history entry at index, or with
	 * the field's text when index is -1.
	 */
	public void notifySearch(int index, int mode) {
		String text = index >= 0 ? history.get(index) : editText.getText().toString();
		leaveHistory();
		selectionListener.onResult(mode, history, text);
	}

	private void leaveHistory() {
		historyView.setVisibility(GONE);
		editText.setCursorVisible(false);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Puts the keyword in the field in front of the stored history, without repeats, and keeps the
	 * newest five.
	 */
	void saveHistory(String prefsName) {
		String kw = editText.getText().toString().trim();
		SharedPreferences sp = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		List<String> kept = new ArrayList<String>();
		kept.add(kw);
		for (int i = 1; i <= MAX_HISTORY; i++) {
			String old = sp.getString(Integer.toString(i), null);
			if (old != null && !kept.contains(old) && kept.size() < MAX_HISTORY) {
				kept.add(old);
			}
		}
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		for (int i = 0; i < kept.size(); i++) {
			edit.putString(Integer.toString(i + 1), kept.get(i));
		}
		edit.commit();
	}

	public void moveCursorToEnd(EditText text) {
		text.setSelection(text.getText().length());
	}

	public void setText(String text) {
		editText.setText(text);
	}

	/**
	 * Leaves the history and shows the bar with the visibility; an index of 0 or more also puts
	 * that history entry in the field.
	 */
	public void setSearchMode(int index, int visibility) {
		if (index >= 0) {
			editText.setText(history.get(index));
		}
		leaveHistory();
		setVisibility(visibility);
	}

	/**
	 * Searches with the history entry at index: it goes into the field and to the front of the
	 * history, and the listener gets the mode.
	 */
	public void select(int index, int mode) {
		editText.setText(history.get(index));
		moveCursorToEnd(editText);
		saveHistory(prefsName);
		notifySearch(index, mode);
	}
}
