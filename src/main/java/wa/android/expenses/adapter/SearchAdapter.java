package wa.android.expenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.yonyouup.u8.expense.R;

/**
 * The saved search conditions, one text row each; the caller keeps "all" as the last entry.
 */
public class SearchAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> conditions;

	public SearchAdapter(Context context, List<String> conditions) {
		this.context = context;
		this.conditions = conditions;
	}

	@Override
	public int getCount() {
		return conditions.size();
	}

	@Override
	public Object getItem(int position) {
		return conditions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_searchhistorylist, parent, false);
		}
		((TextView) convertView).setText(conditions.get(position));
		return convertView;
	}
}
