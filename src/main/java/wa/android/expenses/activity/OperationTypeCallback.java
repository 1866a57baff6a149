/*
 * Handles the reply to fetching the business types a new voucher can be created under, then lets
 * the user pick one. Each item of the returned CommonList becomes an OperationTypeData keyed by
 * the item's data field. Extend items with four known keys fill in its head and body column codes.
 * The distinct keys, in first-seen order, become the choices in a dialog whose pick is handled by
 * OperationTypeSelectListener. The progress dialog is closed once the reply has been handled or
 * the request has failed.
 */
package wa.android.expenses.activity;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nc.vo.wa.component.common.ExtendItem;
import nc.vo.wa.component.crm.CommonList;
import nc.vo.wa.component.crm.ListGroup;
import nc.vo.wa.component.crm.ListItem;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.net.response.ResultResponse;
import wa.android.dialog.ChoiceDialog;
import wa.android.common.activity.ResponseCallback;
import wa.android.expenses.data.OperationTypeData;

class OperationTypeCallback implements ResponseCallback {
    final ExpensesListActivity activity;

    OperationTypeCallback(ExpensesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final ResultResponse response) {
        // Declared outside the try so the flag check and the failure message below can still read
        // it.
        ResResultVO resultvo = null;
        int flag;
        // Only the first action of the first component is read. A null or an empty list anywhere on
        // that path, up to the result's flag, is caught, shown as an error toast, and closes the
        // dialog.
        try {
            WAComponentInstancesVO instances = response.getInstances();
            List<WAComponentInstanceVO> waciList = instances.getWaci();
            resultvo = waciList.get(0).getActions().getActions().get(0).getResresulttags();
            flag = resultvo.getFlag();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            activity.showMessage(activity.getString(R.string.fail_login_withErrorRespons));
            activity.progressDialog.dismiss();
            return;
        }
        if (flag == 0) {//查询成功

            // Only the success branch reads the result object, which it casts to CommonList.
            CommonList dt = (CommonList) resultvo.getResultObject();

            List<ListGroup> listGroups = dt.getGroups();//组
            // A fresh map replaces any earlier one, so types from a previous fetch are not offered
            // again.
            activity.operationTypeMap = new HashMap<String, OperationTypeData>();
            // mapKeys keeps the order the dialog shows, which a HashMap does not. Each key is
            // added once: items with data A, B, A give the choices A, B.
            List<String> mapKeys = new ArrayList<String>();

            for (ListGroup listGroup : listGroups) {
                List<ListItem> listItems = listGroup.getItems();//项
                for (ListItem listItem : listItems) {
                    OperationTypeData operation = new OperationTypeData();
                    operation.setSubscript(listItem.getData());
                    operation.setCode(listItem.getTitle());
                    operation.setName(listItem.getSubtitle());
                    operation.setShowTemplateCode(listItem.getSuperscript());
                    operation.setEditTemplateCode(listItem.getSubscript());
                    if (!mapKeys.contains(operation.getSubscript()))
                        mapKeys.add(operation.getSubscript());

                    List<ExtendItem> extendItems = listItem.getExtend().getItems();
                    for (ExtendItem extendItem : extendItems) {
                        // Keys are matched without regard to case. Extend items with any other key
                        // are ignored.
                        if (extendItem.getKey().equalsIgnoreCase("headeditcol")) //表头费用编辑挂接列
                        {
                            operation.setHeadEditColumnCode(extendItem.getValue());
                        } else if (extendItem.getKey().equalsIgnoreCase("bodyeditcol")) //表体费用编辑挂接列
                        {
                            operation.setBodyEditColumnCode(extendItem.getValue());
                        } else if (extendItem.getKey().equalsIgnoreCase("headshowcol")) //表头费用浏览挂接列
                        {
                            operation.setHeadShowColumnCode(extendItem.getValue());
                        } else if (extendItem.getKey().equalsIgnoreCase("bodyshowcol")) //表体费用浏览挂接列
                        {
                            operation.setBodyShowColumnCode(extendItem.getValue());
                        }
                    }
                    // A later item with the same key replaces the earlier entry. With keys A, B,
                    // A, picking A yields the second A's codes.
                    activity.operationTypeMap.put(operation.getSubscript(), operation);
                }
            }
            // With no items at all, the user gets a message instead of an empty dialog.
            if (activity.operationTypeMap != null && activity.operationTypeMap.size() > 0) {

                //供用户选择
                String[] strArray = new String[activity.operationTypeMap.size()];
                mapKeys.toArray(strArray);
                // The listener holds this callback so it can reach the activity and the map when a
                // choice is made.
                ChoiceDialog.showChoices(activity.getResources().getString(R.string.operation_type),
                        strArray, activity, new OperationTypeSelectListener(this));
            } else {
                activity.showMessage("没有可用的业务类型");
            }

        } else {//查询失败
            activity.showMessage("获取业务类型失败:" + resultvo.getDesc());
        }
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(final ResultResponse response) {
        activity.progressDialog.dismiss();
    }
}
