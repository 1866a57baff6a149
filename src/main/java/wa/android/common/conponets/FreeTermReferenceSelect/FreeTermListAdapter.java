/*
 * List adapter holding free-term values as SelectItem rows. QueryCallback appends rows through
 * addItem, ItemClickListener flips selection through toggleSelection, and getView paints each row
 * from its item's selected flag. Toggling keeps at most one item selected, and the activity reads
 * that item back in returnResult. clear empties the list before a fresh search.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.List;

public class FreeTermListAdapter extends BaseAdapter {

	private List<SelectItem> items;

	private boolean multiSelect;

	private LayoutInflater inflater;

	private Context context;

	public FreeTermListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<SelectItem>();
		this.multiSelect = false;
	}

	public void clear() {
		items.clear();
	}

	// single selection: selecting one item deselects all others
	public void toggleSelection(int position) {
		// Example: with item 2 selected, tapping item 4 flips it to true and the loop clears item
		// 2; tapping item 4 again only unselects it, leaving nothing selected.
		items.get(position).selected = !items.get(position).selected;
		if (items.get(position).selected) {
			int count = this.items.size();
			for (int i = 0; i < count; i++) {
				if (i != position) {
					items.get(i).selected = false;
				}
			}
		}
	}

	public void addItem(SelectItem item) {
		this.items.add(item);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a row only when no recycled view is offered; the holder kept in the tag saves
		// repeated findViewById lookups on reuse.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.activity_referenceselect_listcell_freeterm, null);

			holder = new ViewHolder(this);
			holder.textView = ((TextView) convertView
					.findViewById(R.id.createedit_referselvalue));
			holder.checkView = ((ImageView) convertView
					.findViewById(R.id.createedit_referselcheck));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		boolean selected = this.items.get(position).selected;

		// Both branches set visibility and colours because a recycled row still carries the
		// previous item's state.
		if (selected)
			holder.checkView.setVisibility(View.VISIBLE);
		else {
			holder.checkView.setVisibility(View.INVISIBLE);
		}

		if (selected) {
			convertView.setBackgroundColor(Color.rgb(13, 90, 244));
			holder.textView.setTextColor(Color.WHITE);
		} else {
			holder.textView.setTextColor(Color.BLACK);
			// Unselected rows alternate backgrounds: even positions use list_item_bg2, odd ones
			// list_item_bg1.
			if (position % 2 == 0)
				convertView.setBackgroundResource(R.drawable.list_item_bg2);
			else {
				convertView.setBackgroundResource(R.drawable.list_item_bg1);
			}

		}

		String value = this.items.get(position).value;

		holder.textView.setText(value);
		return convertView;
	}
}
