/*
 * Parses the reply to a voucher detail request and fills the ExpenseDetailActivity from it. It
 * walks each component instance with id WANEVOUCH and, inside it, each action. The voucher detail
 * action binds the returned ExpenseVouch when its flag is 0. On flag 0, the approve status action
 * rebuilds the attachment items and count from any AttachmentListVO in its service code results.
 * After a matched component's actions the detail is rendered, and every exit dismisses the
 * progress dialog.
 */
package wa.android.expenses.activity;

import java.util.List;

import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.ne.ExpenseVouch;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ActionTypes;
import wa.framework.net.response.ResultResponse;

class ExpenseDetailCallback implements ResponseCallback {
	final ExpenseDetailActivity activity;
	
	ExpenseDetailCallback(ExpenseDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResultResponse response) {
		if (response == null) {
			App.log('e', ExpenseDetailActivity.class,
					"componentinstancesVO in resResultVO is null ! ");
			activity.progressDialog.dismiss();
			return;
		}

		WAComponentInstancesVO cins = response.getInstances();
		ResResultVO resResultVO = null;

		if (cins != null) {
			List<WAComponentInstanceVO> ci = cins.getWaci();

			// Each WANEVOUCH component gets its own renderDetail call after its actions;
			// components with another id are skipped without rendering.
			for (WAComponentInstanceVO e : ci) {
				if (e == null || !"WANEVOUCH".equals(e.getComponentid()))
					continue;

				List<Action> a = e.getActions().getActions();
				for (Action act : a) {

					if (act != null
							&& ActionTypes.QUERY_VOUCHER_DETAIL.equals(act
									.getActiontype())) {

						// A missing result on the detail action aborts the whole reply, so later
						// actions and the render are skipped.
						resResultVO = act.getResresulttags();
						if (resResultVO == null) {
							App.log('e', ExpenseDetailActivity.class,
									"resResultVO is null ! ");
							activity.progressDialog.dismiss();
							return;
						}
						int flag = resResultVO.getFlag();
						String desc = resResultVO.getDesc();

						String actiontype = act.getActiontype();

						// Only flag 0 binds the voucher; other flags show the server's description
						// and keep the current state.
						switch (flag) {
						case 0:
							if (ActionTypes.QUERY_VOUCHER_DETAIL
									.equals(actiontype)) {
								Object obj = resResultVO.getResultObject();
								// A flag 0 reply that carries no voucher also ends processing
								// without rendering.
								if (obj == null) {
									activity.progressDialog.dismiss();
									return;
								} else {
									ExpenseVouch vouch = (ExpenseVouch) obj;
									activity.bindVoucher(vouch);
								}
							}
							break;
						default:
							activity.showMessage(desc, false);
							activity.progressDialog.dismiss();
							return;
						}

						// Reached only after flag 0, when the voucher is already bound; a blank
						// description is then just logged as a warning.
						if ("".equalsIgnoreCase(desc.trim())) {
							App.log('w', ExpenseDetailActivity.class,
									"unknown error happend when getExpenseDetail");
						}
					} else if (act != null
							&& ActionTypes.QUERY_APPROVE_STATUS.equals(act
									.getActiontype())) {

						resResultVO = act.getResresulttags();
						if (resResultVO == null) {
							App.log('e', ExpensesListActivity.class,
									"resResultVO is null ! ");
							// Unlike the detail action, a missing status result only skips this
							// action, and the loop goes on to the next one.
							continue;
						}
						int flag = resResultVO.getFlag();
						resResultVO.getDesc();

						switch (flag) {
						case 0:
							for (ServiceCodeRes servicecode : resResultVO
									.getServcieCodesRes().getScres()) {
								for (Object o : servicecode.getResdata()
										.getList()) {
									if (o != null) {
										if (o instanceof AttachmentListVO) {
											// The list is cleared for each AttachmentListVO found,
											// so when several appear only the last one's
											// attachments remain.
											activity.attachmentItems
													.clear();
											AttachmentListVO m = (AttachmentListVO) o;
											if (m.getAttachmentlist() != null) {
												for (AttachmentVO vo : m
														.getAttachmentlist()) {
													OPListItemViewData itemViewData = new OPListItemViewData();
													itemViewData.setData(vo.getFilename(),
															vo.getFilesize(),
															vo.getFiletype(),
															vo.getDownflag(),
															vo.getFileid());
													activity.attachmentItems
															.add(itemViewData);
												}
												// The count is set only when the VO holds a non-null
												// attachment list; with a null list the items are
												// cleared but attachmentCount keeps its previous
												// value.
												activity.attachmentCount = activity.attachmentItems
														.size();
											}
										}
									}
								}
							}
							break;
						default:
							break;
						}
					}
				}

				activity.renderDetail();
				activity.progressDialog.dismiss();
			}
			// A reply without a WANEVOUCH component renders nothing but still closes the dialog.
			activity.progressDialog.dismiss();
		} else {
			App.log('e', ExpenseDetailActivity.class,
					"componentinstancesVO in resResultVO is null ! ");
			activity.progressDialog.dismiss();
			return;
		}
	}

	@Override
	public void onFailure(ResultResponse response) {
		// Failure only logs and closes the dialog; whatever the screen already shows stays as it
		// is.
		App.log('d', ExpenseDetailActivity.class,
				"ExpenseDetailActivity fail responsed");
		activity.progressDialog.dismiss();
		return;
	}
}
