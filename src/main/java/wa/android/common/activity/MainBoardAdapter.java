/*
 * Backs the main board list with the shared static App.mainBoardItems list, so the count, items
 * and row titles follow that list's current contents. Each row is a MainBoardItemView that shows
 * its item's title.
 */
package wa.android.common.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import wa.android.common.App;

class MainBoardAdapter extends BaseAdapter {
    final MainBoardActivity activity;

    MainBoardAdapter(MainBoardActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return App.mainBoardItems.size();
    }

    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return position < App.mainBoardItems.size()?App.mainBoardItems.get(position):null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Rows are built once and then recycled; only the title text is set again for each
            // position.
            convertView = new MainBoardItemView(activity, activity);
        }

        TextView tv = (TextView)convertView.findViewById(R.id.mainboard_item_titleTextView);
        tv.setText(App.mainBoardItems.get(position).getTitle());
        return convertView;
    }

    public boolean isEmpty() {
        // A missing list also counts as empty here.
        return App.mainBoardItems == null || App.mainBoardItems.isEmpty();
    }
}
