package wa.android.common.view;

import android.view.View;

/**
 * Receives a tap on one label of a MALabelLayout; the view's id is the label's index.
 */
public interface LabelClickListener {

	public void onLabelClick(View view);
}
