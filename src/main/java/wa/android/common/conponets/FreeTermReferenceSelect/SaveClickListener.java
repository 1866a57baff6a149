/*
 * Save-button handler: releases resources, then returnResult hands the selected value back and
 * finishes.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final ReferenceSelectActivity activity;

	SaveClickListener(ReferenceSelectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.releaseResources();
		this.activity.returnResult();
	}
}
