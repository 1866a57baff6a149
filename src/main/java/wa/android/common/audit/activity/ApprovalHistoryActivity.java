/*
 * Shows the approval history passed in the intent: the "title" string and the RowData "data" extra
 * appear as a submitter group and a dealer group in a WADetailView. Each item gets a click
 * listener. loadPersonDetail shows the loading dialog and requests that person's details with the
 * PERSON_DETAIL action, and extractPersonDetail pulls the PersonDetailVO out of the reply.
 * onCreate builds the dialog before initData fills the screen, so the dialog exists before any
 * item can be tapped, and onStop closes it if it is still showing.
 */
package wa.android.common.audit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.taskcenter.PersonDetailVO;

import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemType;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.expenses.data.RowData;

public class ApprovalHistoryActivity extends BaseActivity {

	private String title;
	LoadingDialog progressDialog;

	/**
	 * Reads only the first "WA00002" component and, inside it, the first PERSON_DETAIL action.
	 * With flag 0 and non-null data it returns the first list element cast to PersonDetailVO. A
	 * null component list, a missing result, any other flag, or no such component or action gives
	 * null.
	 */
	PersonDetailVO extractPersonDetail(WAComponentInstancesVO result) {
		List<WAComponentInstanceVO> components = result.getWaci();
		if (components != null) {
			for (WAComponentInstanceVO componentInstance : components) {
				String componentId = componentInstance.getComponentid();
				if ("WA00002".equals(componentId)) {
					Actions actions = componentInstance.getActions();
					List<Action> actionList = actions.getActions();
					for (Action action : actionList) {
						String actionType = action.getActiontype();
						if (ActionTypes.PERSON_DETAIL.equals(actionType)) {
							ResResultVO resResultVO = action
									.getResresulttags();
							// When the result is null the switch is skipped and the null return
							// below runs.
							if(resResultVO!=null)
							switch (resResultVO.getFlag()) {
							case 0:
								ResDataVO resDataVO = resResultVO
										.getServcieCodesRes().getScres().get(0)
										.getResdata();
								if (resDataVO != null) {
									List<?> list = resDataVO
											.getList();
									return (PersonDetailVO) list.get(0);
								}
								break;
							case 1:
							case 2:
							default:
								break;
							}
							return null;
						}
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * The dialog is shown before the request and stays up until something dismisses it. personType
	 * is only passed on to PersonDetailCallback.
	 */
	void loadPersonDetail(String psnId, final int personType) {
		progressDialog.show();
		requestPersonDetail(psnId, new PersonDetailCallback(
				ApprovalHistoryActivity.this, personType));
	}

	/**
	 * Sends three parameters: the session group and user ids plus the psnid of the person to
	 * fetch.
	 */
	private void requestPersonDetail(String psnId, ResponseCallback callback) {

		ParamTagVO[] paramArray = new ParamTagVO[3];
		String groupId = getSessionValue("GROUP_ID");
		String usrId = getSessionValue("USER_ID");
		paramArray[0] = new ParamTagVO("groupid", groupId);
		paramArray[1] = new ParamTagVO("usrid", usrId);
		paramArray[2] = new ParamTagVO("psnid", psnId);

		sendRequest(new StringBuilder().append(ExpenseUrlConfig.getServerUrl(this))
				.append(ExpenseUrlConfig.SERVICE_PATH).toString(), "WA00002",
				ActionTypes.PERSON_DETAIL, callback, paramArray);
	}

	/**
	 * Looks views up in the content layout, so it must run after setContentView. The RowData title
	 * fills the submitter's name field and its code fills the date field.
	 */
	private void fillHistory(RowData data) {
		TextView titleTextView = (TextView) findViewById(R.id.taskapprovehistroy_titleTextView);
		titleTextView.setText(title);

		WADetailView waDetailView = (WADetailView) findViewById(R.id.taskapprovehistroy_detailView);

		// 提交人
		DetailGroupView submitPersonView = new DetailGroupView(this);
		DetailItemView submitPersonItem = new DetailItemView(this,
				DetailItemType.CUSTOMIZE);
		View view = getLayoutInflater().inflate(
				R.layout.taskapprovehistory_detail_item_style_1, null);
		TextView nameTextView = (TextView) view
				.findViewById(R.id.taskasd_itemstyle1_nameTextView);
		TextView dateTextView = (TextView) view
				.findViewById(R.id.taskasd_itemstyle1_dateTextView);
		nameTextView.setText(data.getTitle());
		dateTextView.setText(data.getCode());
		submitPersonItem.setCustomView(view);
		submitPersonItem.setOnClickListener(new SubmitterClickListener(ApprovalHistoryActivity.this, data));
		submitPersonView.addItem(submitPersonItem);
		
		submitPersonView.setTitle(getResources().getString(R.string.submitPerson)+":");
		waDetailView.addGroup(submitPersonView);

		// 处理人
		DetailGroupView dealerPersonView = new DetailGroupView(this);
		// Each row map is read by the keys "name", "action", "date", "note" and "psnid", and a
		// missing key gives null. One clickable item is built per row, and its psnid goes to
		// DealerClickListener.
		List<Map<String, String>> persons = data.getRows();

		for (Map<String, String> personMap : persons) {
			DetailItemView dealerPersonItem = new DetailItemView(this,
					DetailItemType.CUSTOMIZE);
			View dealerView = getLayoutInflater().inflate(
					R.layout.taskapprovehistory_detail_item_style_2, null);
			TextView dealerNameTextView = (TextView) dealerView
					.findViewById(R.id.taskasd_itemstyle2_nameTextView);
			TextView actionTextView = (TextView) dealerView
					.findViewById(R.id.taskasd_itemstyle2_actionTextView);
			TextView dealerDateTextView = (TextView) dealerView
					.findViewById(R.id.taskasd_itemstyle2_dateTextView);
			TextView noteTextView = (TextView) dealerView
					.findViewById(R.id.taskasd_itemstyle2_noteTextView);
			dealerNameTextView.setText(personMap
					.get("name"));
			actionTextView.setText(personMap.get("action"));
			dealerDateTextView.setText(personMap.get("date"));
			noteTextView.setText(personMap.get("note"));
			dealerPersonItem.setCustomView(dealerView);
			String psnId = personMap.get("psnid");
			dealerPersonItem.setOnClickListener(new DealerClickListener(ApprovalHistoryActivity.this, psnId));
			dealerPersonView.addItem(dealerPersonItem);
		}
		dealerPersonView.setTitle(getResources().getString(R.string.dealerPerson)+":");
		waDetailView.addGroup(dealerPersonView);
	}

	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		RowData data = (RowData) intent.getSerializableExtra("data");
		fillHistory(data);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setBackButtonVisible(true);
		titleBar.setTitle("审批历史");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_approval_history);
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
		initData();
	}

	/**
	 * Closes a dialog still showing when the screen stops, for example when the user leaves while
	 * a detail request is pending.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
