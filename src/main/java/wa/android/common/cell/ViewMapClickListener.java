/*
 * Reports a DetailItemView click to the form builder's listener as a view-map action, with the id
 * and name fixed when the listener was made.
 */
package wa.android.common.cell;

import android.view.View;

import wa.android.common.view.DetailItemView;

class ViewMapClickListener implements View.OnClickListener {

	final DetailFormBuilder owner;
	
	private final String viewId;
	private final String viewName;
	
	ViewMapClickListener(DetailFormBuilder detailFormBuilder, String viewId,
			String viewName) {
		owner = detailFormBuilder;
		this.viewId = viewId;
		this.viewName = viewName;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof DetailItemView) {
			final DetailItemView view = (DetailItemView) v;
			if (owner.listener != null) {
				// Reference id and mark are empty, and the type is the fixed action-type string
				// WA_SYS_ACTIONTYPE_VIEWMAP.
				owner.listener.onCellClick("", "WA_SYS_ACTIONTYPE_VIEWMAP", "",
						viewId, viewName, view.getIndexPath());
			}
		}

	}

}
