package wa.android.expenses.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import com.yonyouup.u8.expense.R;

/**
 * The saved search conditions, one text row each; the caller keeps "all" as the last entry.
 */
public class SearchAdapter extends ArrayAdapter<String> {

	public SearchAdapter(Context context, List<String> conditions) {
		super(context, R.layout.layout_searchhistorylist, conditions);
	}
}
