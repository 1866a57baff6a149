/*
 * Per-row cache of the text and check views, stored in the row's tag by
 * FreeTermListAdapter.getView.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	TextView textView;
	ImageView checkView;
	final FreeTermListAdapter adapter;

	public ViewHolder(FreeTermListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
