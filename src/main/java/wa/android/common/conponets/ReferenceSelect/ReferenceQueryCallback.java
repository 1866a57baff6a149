/*
 * Reads the reply to the picker's reference query. It uses the first component whose
 * QUERY_REFERENCE action has a result and flattens all its groups' items into one page for
 * ReferenceSelectActivity.addEntries. Any path that yields no page calls loadFailed so the list
 * leaves its loading state.
 */
package wa.android.common.conponets.ReferenceSelect;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.crm.CommonList;
import nc.vo.wa.component.crm.ListGroup;
import nc.vo.wa.component.crm.ListItem;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.net.response.ResultResponse;
import wa.android.config.ActionTypes;
import wa.android.common.activity.ResponseCallback;

/**
 * Reads a page of reference entries (a CommonList whose items are the entries: data = code, title
 * = name, extend = extra values) and appends it to the picker; a refusal shows the server's text.
 */
class ReferenceQueryCallback implements ResponseCallback {
	final ReferenceSelectActivity activity;

	ReferenceQueryCallback(ReferenceSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResultResponse response) {
		activity.progressDialog.dismiss();
		WAComponentInstancesVO instances = response.getInstances();
		if (instances == null) {
			activity.loadFailed();
			return;
		}
		for (WAComponentInstanceVO component : instances.getWaci()) {
			Action action = component.getAction(ActionTypes.QUERY_REFERENCE);
			// Components without this action or its result are skipped; the first one that has
			// them decides the outcome, and later ones are ignored.
			if (action == null || action.getResresulttags() == null) {
				continue;
			}
			ResResultVO result = action.getResresulttags();
			if (result.getFlag() != 0) {
				activity.loadFailed();
				activity.showMessage(result.getDesc());
				return;
			}
			List<ListItem> page = new ArrayList<ListItem>();
			CommonList list = (CommonList) result.getResultObject();
			// A missing list or group set gives an empty page. addEntries treats that as a short
			// page: load more ends, and the no-data panel shows if nothing was loaded before.
			if (list != null && list.getGroups() != null) {
				for (ListGroup group : list.getGroups()) {
					page.addAll(group.getItems());
				}
			}
			activity.addEntries(page);
			return;
		}
		// Reached only when no component carried the action's result.
		activity.loadFailed();
	}

	@Override
	public void onFailure(ResultResponse response) {
		activity.progressDialog.dismiss();
		activity.loadFailed();
	}
}
