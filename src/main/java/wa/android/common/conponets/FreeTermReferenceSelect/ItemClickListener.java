/*
 * Toggles the tapped row's selection, then redraws the list.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ReferenceSelectActivity activity;

	ItemClickListener(ReferenceSelectActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the list position before indexing the adapter, so list position 1
		// maps to adapter item 0.
		this.activity.adapter.toggleSelection(position - 1);
		this.activity.refreshList();
	}
}
