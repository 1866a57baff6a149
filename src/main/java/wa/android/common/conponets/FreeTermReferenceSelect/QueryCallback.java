/*
 * Handles the free-term value query response. It dismisses the progress dialog, then walks
 * instances, actions and service results, turning each returned value string into an unselected
 * SelectItem stamped with the activity's freeTermId. Only component WA00015 with the
 * QUERY_FREE_TERM_VALUE action is read, the same pair buildRequest sends. On flag 0 the items are
 * appended to the adapter and the list is refreshed; any other flag shows the server description
 * if it is not blank. On failure the callback only dismisses the dialog.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import java.util.List;

import nc.vo.wa.component.product.ContentFreeTermValueVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.net.response.ResultResponse;
import wa.android.config.ActionTypes;
import wa.android.common.activity.ResponseCallback;

class QueryCallback implements ResponseCallback {
	final ReferenceSelectActivity activity;

	QueryCallback(ReferenceSelectActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(ResultResponse resultResponse) {

		this.activity.progressDialog.dismiss();

		WAComponentInstancesVO waComponentInstancesVO = resultResponse
				.getInstances();

		if (waComponentInstancesVO != null) {
			for (WAComponentInstanceVO waComponentInstanceVO : waComponentInstancesVO
					.getWaci()) {
				if (waComponentInstanceVO != null) {
					if ("WA00015"
							.equals(waComponentInstanceVO.getComponentid())) {

						Actions actions = waComponentInstanceVO.getActions();
						for (Action action : actions.getActions()) {
							// desc is reset for every action, so any message shown comes from the
							// action just read.
							String desc = "";
							if (action != null) {
								if (ActionTypes.QUERY_FREE_TERM_VALUE.equals(action
										.getActiontype())) {
									ResResultVO resresulttags = action
											.getResresulttags();
									if (resresulttags != null) {
										int flag = resresulttags.getFlag();
										desc = resresulttags.getDesc();
										switch (flag) {
										// Flag 0 is the success case. Rows are appended rather
										// than replacing existing ones, so successive pages build
										// up in the list.
										case 0:
											List<ServiceCodeRes> servcieCodesRes = resresulttags
													.getServcieCodesRes()
													.getScres();
											for (ServiceCodeRes scre : servcieCodesRes) {
												for (Object obj : scre
														.getResdata().getList()) {
													if (obj != null) {
														// Only ContentFreeTermValueVO entries contribute,
														// and one of them can yield several rows, one per
														// value string.
														if (obj instanceof ContentFreeTermValueVO) {
															ContentFreeTermValueVO contentFreeTermValueVO = (ContentFreeTermValueVO) obj;
															for (String freetermvalue : contentFreeTermValueVO
																	.getFreetermvalue()) {
																SelectItem item = new SelectItem();
																item.freeTermId = this.activity.freeTermId;
																item.value = freetermvalue;
																item.selected = false;
																this.activity.adapter
																		.addItem(item);
															}
														}
													}
												}
											}
											this.activity.refreshList();
											break;
										default:
											break;
										}

										// Example: flag 1 with desc "  " shows nothing because the
										// trimmed text is empty.
										if (flag != 0
												&& desc != null
												&& !"".equalsIgnoreCase(desc
														.trim()))
											this.activity.showMessage(desc);
									}
								}

							}
						}
					}
				}
			}
		}
	}

	public void onFailure(ResultResponse resultResponse) {
		this.activity.progressDialog.dismiss();
	}
}
