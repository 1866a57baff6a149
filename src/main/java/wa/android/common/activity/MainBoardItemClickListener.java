/*
 * Opens the activity class attached to the tapped main board entry. The entry is looked up by
 * position in the shared App.mainBoardItems list and launched from the main board activity with a
 * plain intent.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import wa.android.common.App;

class MainBoardItemClickListener implements AdapterView.OnItemClickListener {
    final MainBoardActivity activity;

    MainBoardItemClickListener(MainBoardActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class actClass = App.mainBoardItems.get(position).getActivityClass();
        Intent intent = new Intent(activity, actClass);
        activity.startActivity(intent);
    }
}
