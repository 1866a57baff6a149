/*
 * Shows a list of OPListItemViewData in the platform's two-line row layout, joining two fields per
 * line through join. The caller replaces the whole list with setItems, and a null list shows no
 * rows.
 */
package wa.android.expenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.ui.item.OPListItemViewData;

/**
 * The lines of a voucher (or its budget items), one two-line row each: text1 and text3 on the first
 * line, text2 and text4 on the second.
 */
public class RowAdapter extends BaseAdapter {

	private final Context context;
	private List<OPListItemViewData> items = new ArrayList<OPListItemViewData>();

	public RowAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<OPListItemViewData> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static String join(String first, String second) {
		String a = first == null ? "" : first;
		String b = second == null ? "" : second;
		// Nulls count as empty, and the four-space gap appears only when both parts are non-empty.
		// For example, ("A","B") gives "A    B", while ("A",null) gives "A".
		return a.length() == 0 || b.length() == 0 ? a + b : a + "    " + b;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused, and both text views are set on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		OPListItemViewData item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(join(item.getText1(), item.getText3()));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(join(item.getText2(), item.getText4()));
		return convertView;
	}
}
