/*
 * Back-button handler: releases the activity's resources, then finishes it without building a
 * reference result.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ReferenceSelectActivity activity;

	BackClickListener(ReferenceSelectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.releaseResources();
		this.activity.finish();
	}
}
