/*
 * Handles the server's reply to an approve request from AuditApproveClickListener. It walks the
 * response down to component WA00002 and its approve action, then reads the result tags. A flag of
 * 0 shows the returned AuditResultList with the "审批" label, and any other flag shows the tag
 * description as an alert. A missing level anywhere in that chain ends the handling silently.
 */
package wa.android.common.audit.activity;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.taskcenter.AuditResultList;

import wa.android.common.activity.ResponseCallback;
import wa.android.config.ActionTypes;
import wa.framework.net.response.ResultResponse;

class AuditApproveCallback implements ResponseCallback
{
	final AuditApproveClickListener approveClickListener;
	AuditApproveCallback(AuditApproveClickListener aClickListener){
		this.approveClickListener=aClickListener;
	}
	@Override
	public void onSuccess(ResultResponse response)
	{
		// Dismissed first, so the dialog closes on every success path, including the silent ones.
		approveClickListener.activity.progressDialog.dismiss();
		WAComponentInstancesVO responseList = response.getInstances();
		if (responseList != null)
		{
			WAComponentInstanceVO item = responseList.getComponent("WA00002");
			if (item != null)
			{
				Action action = item.getAction(ActionTypes.approve);
				if (action != null)
				{
					ResResultVO resultTags = action.getResresulttags();
					if (resultTags != null)
					{
						if (resultTags.getFlag() == 0)
						{
							AuditResultList result = (AuditResultList) resultTags.getResultObject();
							approveClickListener.activity.showAuditResult(result, "审批");
						}
						else
						{
							approveClickListener.activity.showAlert(action.getResresulttags().getDesc(),
									false);
						}
					}
				}
			}
		}
		
	}

	@Override
	public void onFailure(ResultResponse response)
	{
		// A failure only closes the dialog; no message is shown.
		approveClickListener.activity.progressDialog.dismiss();

	}

}
