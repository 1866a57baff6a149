package wa.android.common.conponets.FreeTermReferenceSelect;

import wa.android.common.view.SearchActionListener;

class RefreshListener implements SearchActionListener {
	final ReferenceSelectActivity activity;

	RefreshListener(ReferenceSelectActivity activity) {
		this.activity = activity;
	}

	public void onSearch() {
		this.activity.startLine = 1;
		this.activity.adapter.clear();
		this.activity.refreshList();
		this.activity.loadData();
	}

	/**
	 * Loads the next page: startLine moves by count (1 to 26), and the rows are appended.
	 */
	public void onCancel() {
		this.activity.startLine = this.activity.startLine + this.activity.count;
		this.activity.loadData();
	}
}
