/*
 * Loads the detail of the person whose id was given at construction, as card 1, when the dealer
 * view is tapped; SubmitterClickListener uses card 2.
 */
package wa.android.common.audit.activity;

import android.view.View;

class DealerClickListener implements View.OnClickListener {
	private final String label;
	final ApprovalHistoryActivity activity;
	DealerClickListener(ApprovalHistoryActivity ah, String label) {
		this.activity=ah;
		this.label=label;
	}

	@Override
	public void onClick(View v) {
		int cardIndex=1;
		String personId = label;
		activity.loadPersonDetail(personId,cardIndex);
	}
}
