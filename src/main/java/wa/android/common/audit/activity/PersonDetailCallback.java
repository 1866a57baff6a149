/*
 * Turns a person-detail response into a new ApproveDetailPersonActivity that carries the extracted
 * PersonDetailVO and the person type given at construction. When the response, its instances or
 * the extracted detail is null, the progress dialog closes and a "没有数据" message is shown. A failed
 * request only closes the dialog.
 */
package wa.android.common.audit.activity;

import android.content.Intent;

import nc.vo.wa.component.taskcenter.PersonDetailVO;

import wa.android.common.activity.ResponseCallback;
import wa.framework.net.response.ResultResponse;

class PersonDetailCallback implements ResponseCallback {
	final ApprovalHistoryActivity activity;
	private final int personType;
	PersonDetailCallback(ApprovalHistoryActivity historyActivity, int personType) {
		this.activity=historyActivity;
		this.personType=personType;
		
	}

	@Override
	public void onSuccess(ResultResponse reponse) {

		boolean success = false;
		if (reponse != null && reponse.getInstances() != null) {
			PersonDetailVO personDetail = activity.extractPersonDetail(reponse.getInstances());
			if (personDetail != null) {
				success = true;
				Intent intent = new Intent(activity, ApproveDetailPersonActivity.class);
				// personType is passed through unchanged, so the detail screen knows which kind of
				// person it shows.
				intent.putExtra("personType", personType);
				intent.putExtra("personDetail", personDetail);
				activity.startActivity(intent);
			}
		}
		if (!success) {
			activity.progressDialog.dismiss();
			activity.showMessage("没有数据");
		}
	}

	@Override
	public void onFailure(ResultResponse reponse) {

		activity.progressDialog.dismiss();
	}
}
