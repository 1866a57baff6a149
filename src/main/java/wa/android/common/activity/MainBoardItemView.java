/*
 * One main board row: a RelativeLayout that inflates the mainboard_item layout into itself when it
 * is built. Callers can therefore find the title text view by id right after creating it.
 */
package wa.android.common.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

public class MainBoardItemView extends RelativeLayout {
    final MainBoardActivity activity;

    /**
     * The activity is the inflation context; the context argument only goes to the superclass.
     */
    public MainBoardItemView(MainBoardActivity activity, Context context) {
        super(context);
        this.activity = activity;
        this.inflateLayout();
    }

    private void inflateLayout() {
        inflate(activity, R.layout.mainboard_item, this);
    }

    public void setTipBackgroundColor(int color) {
        ViewGroup v = (ViewGroup)this.findViewById(R.id.mainboard_item_tipContainer);
    }

    public void setTipNum(int tipNum) {
        TextView tv = (TextView)this.findViewById(R.id.mainboard_item_tipNumTextView);
    }
}
