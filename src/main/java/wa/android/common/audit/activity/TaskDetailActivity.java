/*
 * Shows one approval task and lets the user act on it. On creation it reads the task id and status
 * code from the launching intent, shows the progress dialog, and sends one request that carries
 * three actions: the task's actions, its bill and its attachments. The parse methods each pick one
 * action's result out of a response by action type and turn it into display data, which
 * showTaskDetail and showBottomActions render. Picking an action opens a dialog through
 * showActionDialog and stores the chosen action in fields; a person picked elsewhere returns
 * through onActivityResult, and handleAction then builds and sends the action request. State
 * shared between these steps lives in fields, including a static task id.
 */
package wa.android.common.audit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ChildRowVO;
import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.taskcenter.ApproveHistoryVO;
import nc.vo.wa.component.taskcenter.ApprovedDetailVO;
import nc.vo.wa.component.taskcenter.TaskActionListVO;
import nc.vo.wa.component.taskcenter.TaskActionVO;
import nc.vo.wa.component.taskcenter.TaskBillVO;
import nc.vo.wa.component.taskcenter.UserVO;

import wa.android.config.ErrorMessage;
import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.dialog.ActionDialogs;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemType;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.expenses.data.BudgetInfoData;
import wa.android.expenses.data.FieldInfo;
import wa.android.expenses.data.RowData;
import wa.android.expenses.data.TemplateInfo;

/**
 * Also serves as the click listener for the history button, which initViews wires to it; onClick
 * handles only the history and attachment button ids.
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
	LoadingDialog progressDialog;

	private ErrorMessage errorMessage;

	private String groupId;
	private String userId;
	/**
	 * Static, so it is shared by every instance of this activity; loadFromIntent overwrites it
	 * each time an instance is created.
	 */
	static String taskId;

	/**
	 * Attachment rows handed to TaskAttachmentListActivity when the attachment button is clicked;
	 * they have the shape built by parseAttachments.
	 */
	List<FieldInfo> attachments;
	List<TaskActionVO> taskActions;

	RelativeLayout panelList;
	private Button historyButton;
	private TextView titleView;
	private LinearLayout contentPanel;
	private LinearLayout bottomPanel;
	private Button moreButton;
	Button bottomButton;
	/**
	 * The current action fields are set by showActionDialog; handleAction later reads
	 * currentActionCode as the action type of the request it sends.
	 */
	String currentActionCode;
	String currentActionFlag;
	private String currentActionName;
	String extraValue;

	/**
	 * Set only by onActivityResult; handleAction refuses action types 4 and 5 while this is still
	 * null.
	 */
	private String selectedUserIds;

	private String selectedUserName;

	/**
	 * This field is replaced each time an action dialog is built.
	 */
	private TextView personNameText;

	android.widget.PopupMenu moreMenu;

	/**
	 * A bill with fewer rows than this shows each row as its own group; with this many or more,
	 * rows become a clickable index list.
	 */
	private final int listThreshold = 3;
	/**
	 * Caps the detail rows kept by parseTaskDetail, and a reported row count above it makes
	 * showTaskDetail add a tip line.
	 */
	private final int maxRows = 200;
	String statusCode;
	private String statusKey = "ishandled";
	String title;
	/**
	 * The confirm and cancel labels passed to ActionDialogs.showDialog, in that order.
	 */
	String[] buttonLabels = { "确定", "取消" };

	/**
	 * Read by submitNote as the action type it sends; handleAction takes its own parameter of the
	 * same name.
	 */
	String actionType;
	private String defaultFlag = "0";

	HashMap<String, BudgetInfoData> budgetInfoMap = null;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled and the request code is not checked, so any OK result is read
		// as a person pick carrying a "userVO" extra.
		switch (resultCode) {
		case Activity.RESULT_OK:
			UserVO userVO = (UserVO) data.getSerializableExtra("userVO");
			selectedUserIds = userVO.getPsnid();
			selectedUserName = userVO.getPsnname();
			// Null until the first action dialog is built; once set, it names the view of the most
			// recent dialog.
			if (personNameText != null) {
				personNameText.setText(selectedUserName);
			}
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.taskDetail_taskHistoryBtn:
			// The progress dialog is shown before the request so the user cannot act while the
			// history loads.
			progressDialog.show();
			requestHistory(taskId, statusCode, new HistoryCallback(this));
			break;
		case R.id.taskDetail_taskAttachmentBtn:
			Intent intent = new Intent(this, TaskAttachmentListActivity.class);
			// The list is passed as a Serializable extra, so the receiving activity gets its own
			// deserialized copy.
			intent.putExtra("taskAttachmentList", (Serializable) this.attachments);
			this.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initViews creates the progress dialog, which loadFromIntent then shows,
		// and the session ids must be read before any request is built.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_task_detail);
		errorMessage = new ErrorMessage();
		groupId = getSessionValue("GROUP_ID");
		userId = getSessionValue("USER_ID");
		initHistoryButton();
		initViews();
		loadFromIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides a progress dialog left showing, for example after returning from an activity
		// started by a click here.
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Wraps a single action of type actionCode in the WA00002 component. Parameters go in as
	 * groupid and usrid, then the extra entries in their map order. For a case 4 call from
	 * handleAction the order is groupid, usrid, taskid, note, userids, because that method passes
	 * a LinkedHashMap.
	 */
	private WAComponentInstancesVO buildActionRequest(String actionCode, Map<String, String> extraParams) {
		WAComponentInstancesVO message = new WAComponentInstancesVO();
		List<WAComponentInstanceVO> waci = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO component = new WAComponentInstanceVO();
		component.setComponentid("WA00002");
		Actions action = new Actions();
		List<Action> actions = new ArrayList<Action>();
		Action instanceAction = new Action();
		instanceAction.setActiontype(actionCode);
		ReqParamsVO reqerTags = new ReqParamsVO();
		List<ParamTagVO> paramTagList = new ArrayList<ParamTagVO>();
		paramTagList.add(new ParamTagVO("groupid", groupId));
		paramTagList.add(new ParamTagVO("usrid", userId));
		// Iterates keySet and looks each value up again; the order follows the map's iteration
		// order.
		for (String key : extraParams.keySet()) {
			paramTagList.add(new ParamTagVO(key, extraParams.get(key)));
		}
		reqerTags.setParamlist(paramTagList);
		instanceAction.setParamstags(reqerTags);
		actions.add(instanceAction);
		action.setActions(actions);
		component.setActions(action);
		waci.add(component);

		message.setWaci(waci);
		return message;
	}

	/**
	 * Sends one request for the WA00002 component with three actions: task actions, task bill and
	 * task attachments. Each action carries its own copy of the common parameters. The response
	 * holds one result per action, which parseTaskActions, parseTaskDetail and parseAttachments
	 * each find by action type.
	 */
	private void loadTaskDetail(String taskId, String statusCode, String statusKey, ResponseCallback callback) {
		WAComponentInstancesVO message = new WAComponentInstancesVO();
		List<WAComponentInstanceVO> waci = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO component = new WAComponentInstanceVO();
		component.setComponentid("WA00002");
		Actions action = new Actions();
		List<Action> actions = new ArrayList<Action>();
		Action instanceAction = new Action();
		instanceAction.setActiontype(ActionTypes.TASK_ACTIONS);
		ReqParamsVO reqerTags = new ReqParamsVO();
		List<ParamTagVO> paramTagList = new ArrayList<ParamTagVO>();
		// These locals shadow the groupId and userId fields and are read from the session again on
		// each call.
		String groupId = getSessionValue("GROUP_ID");
		String userId = getSessionValue("USER_ID");
		paramTagList.add(new ParamTagVO("groupid", groupId));
		paramTagList.add(new ParamTagVO("usrid", userId));
		paramTagList.add(new ParamTagVO("statuskey", statusKey));
		paramTagList.add(new ParamTagVO("statuscode", statusCode));
		paramTagList.add(new ParamTagVO("taskid", taskId));
		reqerTags.setParamlist(paramTagList);
		instanceAction.setParamstags(reqerTags);
		actions.add(instanceAction);

		Action instanceAction2 = new Action();
		instanceAction2.setActiontype(ActionTypes.TASK_BILL);
		ReqParamsVO reqerTags2 = new ReqParamsVO();
		List<ParamTagVO> paramList2 = new ArrayList<ParamTagVO>();
		paramList2.add(new ParamTagVO("groupid", groupId));
		paramList2.add(new ParamTagVO("usrid", userId));
		paramList2.add(new ParamTagVO("statuskey", statusKey));
		paramList2.add(new ParamTagVO("statuscode", statusCode));
		paramList2.add(new ParamTagVO("taskid", taskId));
		reqerTags2.setParamlist(paramList2);
		instanceAction2.setParamstags(reqerTags2);
		actions.add(instanceAction2);
		
		Action instanceAction3 = new Action();
		instanceAction3.setActiontype(ActionTypes.TASK_ATTACHMENTS);
		ReqParamsVO reqerTag3 = new ReqParamsVO();
		List<ParamTagVO> paramList3 = new ArrayList<ParamTagVO>();
		paramList3.add(new ParamTagVO("groupid", groupId));
		paramList3.add(new ParamTagVO("usrid", userId));
		paramList3.add(new ParamTagVO("taskid", taskId));
		// The attachments action takes the statusKey field, not this method's parameter.
		paramList3.add(new ParamTagVO("statuskey", this.statusKey));
		paramList3.add(new ParamTagVO("statuscode", statusCode));
		reqerTag3.setParamlist(paramList3);
		instanceAction3.setParamstags(reqerTag3);
		actions.add(instanceAction3);

		action.setActions(actions);
		component.setActions(action);
		waci.add(component);

		message.setWaci(waci);
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, message, callback);
	}

	void requestHistory(String taskId, String statusCode, ResponseCallback callback) {
		ParamTagVO param[] = new ParamTagVO[7];
		String groupId = getSessionValue("GROUP_ID");
		String userId = getSessionValue("USER_ID");
		param[0] = new ParamTagVO("groupid", groupId);
		param[1] = new ParamTagVO("usrid", userId);
		param[2] = new ParamTagVO("taskid", taskId);
		param[3] = new ParamTagVO("statuskey", "ishandled");
		param[4] = new ParamTagVO("statuscode", statusCode);
		param[5] = new ParamTagVO("startline", String.valueOf(1));
		param[6] = new ParamTagVO("count", String.valueOf(25));
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, "WA00002",
				ActionTypes.APPROVE_HISTORY, callback, param);
	}

	/**
	 * Only the first action's name is shown, on the first button; the other button is labelled
	 * "more". Both get the same kind of listener. When the list is null or empty nothing changes,
	 * so the panel keeps the visibility that updateBottomPanel gave it.
	 */
	void showBottomActions(List<TaskActionVO> taskActions) {
		if (taskActions != null && taskActions.size() > 0) {
			this.bottomPanel.setVisibility(View.VISIBLE);
			Button firstButton = (Button) this.findViewById(R.id.taskDetail_bottom_firstBtn);
			firstButton.setText(taskActions.get(0).getName());
			firstButton.setOnClickListener(new TaskDetailClickListener(this));
			moreButton = (Button) this.findViewById(R.id.taskDetail_bottom_moreBtn);
			moreButton.setText(R.string.more);
			moreButton.setOnClickListener(new TaskDetailClickListener(this));
		}
	}

	void showActionDialog(TaskActionVO taskAction) {
		// These values stay in fields after the dialog closes, because handleAction reads
		// currentActionCode when the user confirms.
		currentActionCode = taskAction.getCode();
		currentActionFlag = taskAction.getActflag();
		currentActionName = taskAction.getName();

		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.activity_task_audit_item_main, null);
		ImageView addContactButton = (ImageView) view.findViewById(R.id.add_contact);
		TextView actionNameText = (TextView) view.findViewById(R.id.taskApproval_which);
		EditText noteInput = (EditText) view.findViewById(R.id.txtAuditInfo);
		actionNameText.setText(currentActionName);
		// This view is stored in a field so onActivityResult can write the picked name into the
		// open dialog.
		personNameText = (TextView) view.findViewById(R.id.person_name);

		addContactButton.setOnClickListener(new ContactPickListener(this));

		// only reassign and reject let the user pick a person
		if (currentActionCode.equals("doReassign") || currentActionCode.equals("doReject")) {
			addContactButton.setVisibility(View.VISIBLE);
			personNameText.setVisibility(View.VISIBLE);
		} else {
			addContactButton.setVisibility(View.GONE);
			personNameText.setVisibility(View.GONE);
		}

		// The watcher receives the note input so it can read the entered text when a dialog button
		// is pressed.
		NoteWatcher noteWatcher = new NoteWatcher(this, noteInput);
		ActionDialogs.showDialog(currentActionName, view, buttonLabels, this, noteWatcher);
	}

	/**
	 * Builds a new WADetailView from the template and appends it to contentPanel; a null template
	 * adds nothing. The headers become one group whose title is hidden. The cells become either
	 * one group per row or a single indexed list, chosen by listThreshold. A tip line follows when
	 * the reported row count exceeds maxRows.
	 */
	void showTaskDetail(TemplateInfo taskDetail) {
		if (taskDetail != null) {
			title = taskDetail.getTitle();
			Map<String, String> headerList = taskDetail.getHeaders();
			this.titleView.setText(title);
			WADetailView taskDetailView = new WADetailView(this);
			if (headerList != null) {
				DetailGroupView group = null;
				boolean hasItems = false;
				group = new DetailGroupView(this);
				// The header map is a LinkedHashMap from parseTaskDetail, so items appear in the
				// order the server sent them.
				for (String key : headerList.keySet()) {
					DetailItemView item = new DetailItemView(this, DetailItemType.NAME_C_VALUE);
					// strip the "<index>" suffix that keeps duplicate names apart
					item.setName(key.split("<")[0]);
					item.setValue(headerList.get(key));
					group.addItem(item);
					hasItems = true;
				}
				if (hasItems) {
					taskDetailView.addGroup(group);
					// The header group is the first group added to this view, so index 0 refers to
					// it.
					taskDetailView.getGroup(0).hideTitle();
				}
			}

			List<List<String[]>> detailList = taskDetail.getCells();
			if (detailList != null) {
				// For example, 2 rows give two groups of name/value items, while 5 rows give one
				// group titled with the count "(5)" and items numbered 1 to 5.
				if (detailList.size() < this.listThreshold) {
					for (List<String[]> row : detailList) {
						DetailGroupView group = new DetailGroupView(this);
						boolean hasItems = false;
						for (String[] col : row) {
							// The first entry of each row is the {"title", title} pair added by
							// parseTaskDetail; it names the row and is not shown as a field.
							if (col[0].equals("title")) {
								continue;
							}
							DetailItemView item = new DetailItemView(this, DetailItemType.NAME_C_VALUE);
							item.setName(col[0]);
							item.setValue(col[1]);
							group.addItem(item);
							hasItems = true;
						}
						if (hasItems) {
							group.setTitle(getResources().getString(R.string.totalRowCount));
							taskDetailView.addGroup(group);
						}
					}
				} else {
					DetailGroupView group = null;
					int i = 1;
					boolean hasItems = false;
					group = new DetailGroupView(this);
					for (List<String[]> row : detailList) {
						DetailItemView item = new DetailItemView(this, DetailItemType.INDEX_NAME_CLICKABLE);
						item.setIndex(String.valueOf(i++));
						// Entry 0 is the title pair, so element 1 is the row's title; tapping the
						// item hands the full row to RowClickListener.
						item.setName(row.get(0)[1]);
						item.setOnRowClickListener(new RowClickListener(this, row));
						group.addItem(item);
						hasItems = true;
					}
					if (hasItems) {
						group.setTitle(getResources().getString(R.string.totalRowCount) + "(" + detailList.size() + ")");
						taskDetailView.addGroup(group);
					}
				}
			}

			// The count is the server's full row count, not the number of rows kept, so the tip
			// can appear when the cells were cut at maxRows. A non-numeric count throws
			// NumberFormatException.
			int rowcnt = taskDetail.getRowCount() == null ? 0 : Integer.parseInt(taskDetail.getRowCount());
			if (rowcnt > maxRows) {
				TextView tipsView = new TextView(this);
				tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
				tipsView.setPadding(12, 0, 0, 0);
				tipsView.setText(R.string.taskTotalOverFiftyTip);
				taskDetailView.addView(tipsView);
			}
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			contentPanel.addView(taskDetailView, param);
		}
	}

	/**
	 * Returns the action list from the TASK_ACTIONS result of a response. It returns null when the
	 * component list is absent or empty, the first component is not WA00002, the action or its
	 * result is missing, or no data list came back. A non-zero flag also shows the server's
	 * description before null is returned.
	 */
	List<TaskActionVO> parseTaskActions(WAComponentInstancesVO wacif) {
		List<WAComponentInstanceVO> wacitag = wacif.getWaci();
		if (wacitag == null)
			return null;
		// only the first component instance is inspected
		Iterator<WAComponentInstanceVO> iterator = wacitag.iterator();
		if (!iterator.hasNext())
			return null;
		WAComponentInstanceVO component = iterator.next();
		if (!"WA00002".equals(component.getComponentid())) {
			return null;
		}
		Actions action = component.getActions();
		List<Action> actionList = action.getActions();
		for (Action checkAction : actionList) {
			if (ActionTypes.TASK_ACTIONS.equals(checkAction.getActiontype())) {
				ResResultVO resResultTags = checkAction.getResresulttags();
				if (resResultTags == null) {
					return null;
				}
				if (resResultTags.getFlag() != 0) {
					showMessage(resResultTags.getDesc());
					return null;
				}
				// Only the first service code result and the first data entry are used.
				ServiceCodeRes serviceCodeRes = resResultTags.getServcieCodesRes().getScres().get(0);
				ResDataVO resData = serviceCodeRes.getResdata();
				if (resData != null && resData.getList() != null && resData.getList().size() > 0) {
					return ((TaskActionListVO) resData.getList().get(0)).getAction();
				} else
					return null;
			}
		}
		return null;
	}

	/**
	 * Turns the TASK_BILL result into a TemplateInfo: a title, the reported row count, ordered
	 * header pairs and up to maxRows detail rows. It returns null on the same failures as
	 * parseTaskActions. A bill with no data part still returns the template, with headers but no
	 * cells.
	 */
	TemplateInfo parseTaskDetail(WAComponentInstancesVO wacif) {
		List<WAComponentInstanceVO> wacitag = wacif.getWaci();
		if (wacitag == null)
			return null;
		// only the first component instance is inspected
		Iterator<WAComponentInstanceVO> iterator = wacitag.iterator();
		if (!iterator.hasNext())
			return null;
		WAComponentInstanceVO component = iterator.next();
		if (!"WA00002".equals(component.getComponentid())) {
			return null;
		}
		Actions action = component.getActions();
		List<Action> actionList = action.getActions();
		for (Action checkAction : actionList) {
			if (ActionTypes.TASK_BILL.equals(checkAction.getActiontype())) {
				ResResultVO resResultTags = checkAction.getResresulttags();
				if (resResultTags == null) {
					return null;
				}
				if (resResultTags.getFlag() != 0) {
					showMessage(resResultTags.getDesc());
					return null;
				}
				ServiceCodeRes serviceCodeRes = resResultTags.getServcieCodesRes().getScres().get(0);
				ResDataVO resData = serviceCodeRes.getResdata();

				if (resData == null || resData.getList() == null || resData.getList().size() == 0)
					return null;

				TaskBillVO taskBill = (TaskBillVO) resData.getList().get(0);
				TemplateInfo templateInfo = new TemplateInfo();
				templateInfo.setTitle(taskBill.getTitle());
				templateInfo.setRowCount(taskBill.getRowcnt());

				List<RowVO> titleRows = taskBill.getListrow();
				if (titleRows != null) {
					Map<String, String> titles = new LinkedHashMap<String, String>();
					for (RowVO row : titleRows) {
						List<ItemVO> titleRow = row.getItem();
						// Item 0 of a header row holds the name and item 1 the value; only the
						// first value of each is used.
						String key = titleRow.get(0).getValue().get(0);
						String value = titleRow.get(1).getValue().get(0);
						// the "<index>" suffix keeps repeated names as separate entries
						titles.put(key + "<" + titles.size(), value);
					}
					templateInfo.setHeaders(titles);
				}

				DataVO data = taskBill.getData();
				if (data == null)
					return templateInfo;

				List<RowVO> listRow = data.getRow();
				List<List<String[]>> rowDatas = new ArrayList<List<String[]>>();
				if (listRow != null) {
					// Detail size records every row the server sent, even when fewer are kept
					// below.
					templateInfo.setDetailSize(listRow.size());
					List<String[]> rowData;
					int i = 1;
					for (RowVO rowVO : listRow) {
						List<ItemVO> item = rowVO.getItem();
						ItemVO titleItem = item.get(0);
						String title = titleItem.getValue().get(0);
						List<ChildRowVO> childRows = rowVO.getChild();
						rowData = new ArrayList<String[]>();
						// The title pair always comes first; showTaskDetail relies on that
						// position.
						rowData.add(new String[] { "title", title });

						if (childRows != null) {
							for (ChildRowVO childRow : childRows) {
								List<ItemVO> items = childRow.getItem();
								String key = items.get(0).getValue().get(0);
								String value = items.get(1).getValue().get(0);
								rowData.add(new String[] { key, value });
							}
						}
						rowDatas.add(rowData);
						// i starts at 1 and is incremented after each row is added, so the 200th
						// row raises it to 201 and the loop stops with exactly maxRows rows kept.
						if (++i > maxRows) {
							break;
						}
					}
					templateInfo.setCells(rowDatas);
				}
				return templateInfo;
			}
		}
		return null;
	}

	/**
	 * Converts the TASK_ATTACHMENTS result into FieldInfo rows for the attachment list screen.
	 * Only flag 0 is handled; any other flag returns null without showing a message.
	 */
	List<FieldInfo> parseAttachments(WAComponentInstancesVO wacif) {
		List<WAComponentInstanceVO> wacitag = wacif.getWaci();
		if (wacitag == null)
			return null;
		// only the first component instance is inspected
		Iterator<WAComponentInstanceVO> iterator = wacitag.iterator();
		if (!iterator.hasNext())
			return null;
		WAComponentInstanceVO component = iterator.next();
		if (!"WA00002".equals(component.getComponentid())) {
			return null;
		}
		Actions action = component.getActions();
		List<Action> actionList = action.getActions();
		for (Action checkAction : actionList) {
			if (ActionTypes.TASK_ATTACHMENTS.equals(checkAction.getActiontype())) {
				ResResultVO resResultTags = checkAction.getResresulttags();
				if (resResultTags == null) {
					return null;
				}
				switch (resResultTags.getFlag()) {
				case 0: {
					ServiceCodeRes serviceCodeRes = resResultTags.getServcieCodesRes().getScres()
							.get(0);
					ResDataVO resData = serviceCodeRes.getResdata();
					if (resData == null || resData.getList() == null || resData.getList().size() == 0)
						return null;
					AttachmentListVO attachmentListVO = (AttachmentListVO) resData.getList().get(0);
					List<AttachmentVO> attachList = attachmentListVO.getAttachmentlist();
					if (attachList == null)
						return null;
					List<FieldInfo> attachmentFields = new ArrayList<FieldInfo>();
					for (AttachmentVO attach : attachList) {
						FieldInfo field = new FieldInfo();
						// A missing download flag counts as 0; a non-numeric one throws
						// NumberFormatException.
						field.setDownFlag(Integer.valueOf(attach.getDownflag() == null ? "0" : attach.getDownflag()));
						field.setFileId(attach.getFileid());
						// The FieldInfo slots are reused: alias holds the file size, key the file
						// type and label the file name.
						field.setAlias(attach.getFilesize());
						field.setKey(attach.getFiletype());
						field.setLabel(attach.getFilename());
						attachmentFields.add(field);
					}
					return attachmentFields;
				}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Uses the actionType field, not a parameter, as the action sent with the task id and note.
	 */
	void submitNote(String note) {
		progressDialog.show();
		WAComponentInstancesVO action = new WAComponentInstancesVO();
		action.appendComponent("WA00002").appendAction(actionType)
				.appendParameter("taskid", taskId).appendParameter("note", note);
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, action, new NoteSubmitCallback(this));
	}

	/**
	 * Reads the APPROVE_HISTORY result into a RowData. The first data entry supplies the maker
	 * name as the title, the person id as the name and the submit date as the code. Each history
	 * entry becomes a map with the keys name, date, note, action and psnid. A non-zero flag
	 * returns null without a message.
	 */
	public RowData parseApprovalDetail(WAComponentInstancesVO wacif) {
		List<WAComponentInstanceVO> wacitag = wacif.getWaci();
		if (wacitag == null)
			return null;
		// only the first component instance is inspected
		Iterator<WAComponentInstanceVO> iterator = wacitag.iterator();
		if (!iterator.hasNext())
			return null;
		WAComponentInstanceVO component = iterator.next();
		if (!"WA00002".equals(component.getComponentid())) {
			return null;
		}
		Actions action = component.getActions();
		List<Action> actionList = action.getActions();
		for (Action checkAction : actionList) {
			if (ActionTypes.APPROVE_HISTORY.equals(checkAction.getActiontype())) {
				ResResultVO resResultTags = checkAction.getResresulttags();
				if (resResultTags == null) {
					return null;
				} else if (0 == resResultTags.getFlag()) {
					ServiceCodeRes serviceCodeRes = resResultTags.getServcieCodesRes().getScres()
							.get(0);
					ResDataVO resData = serviceCodeRes.getResdata();
					if (resData == null)
						return null;
					RowData approvalDetailData = new RowData();
					ApprovedDetailVO approvalHistoryVO = (ApprovedDetailVO) resData.getList().get(0);
					approvalDetailData.setTitle(approvalHistoryVO.getMakername());
					approvalDetailData.setName(approvalHistoryVO.getPsnid());
					approvalDetailData.setCode(approvalHistoryVO.getSubmitdate());

					List<Map<String, String>> data = new ArrayList<Map<String, String>>();
					List<ApproveHistoryVO> list = approvalHistoryVO.getList();
					if (list != null) {
						for (ApproveHistoryVO history : list) {
							Map<String, String> row = new HashMap<String, String>();
							row.put("name", history.getHandername());
							row.put("date", history.getHanderdate());
							row.put("note", history.getNote());
							row.put("action", history.getAction());
							row.put("psnid", history.getPsnid());
							data.add(row);
						}
					}
					approvalDetailData.setRows(data);
					return approvalDetailData;
				} else
					return null;
			}
		}
		return null;
	}

	/**
	 * The statusCode extra must be present, because updateBottomPanel calls equals on it.
	 */
	private void loadFromIntent() {
		Intent intent = this.getIntent();
		taskId = intent.getStringExtra("taskId");
		statusCode = intent.getStringExtra("statusCode");
		updateBottomPanel();
		progressDialog.show();
		// The literal "ishandled" matches the statusKey field's initial value.
		loadTaskDetail(taskId, statusCode, "ishandled", new LoadDetailCallback(this));
	}

	/**
	 * initViews later looks up the same button and sets the activity as its click listener, which
	 * replaces the listener set here.
	 */
	private void initHistoryButton() {
		historyButton = (Button) this.findViewById(R.id.taskDetail_taskHistoryBtn);
		historyButton.setOnClickListener(new HistoryClickListener(this));
	}

	private void initViews() {
		// The progress dialog is created first so the later show calls in loadFromIntent and
		// onClick have a dialog to show.
		initProgressDialog();
		panelList = (RelativeLayout) this.findViewById(R.id.taskDetail_main_panellist);
		panelList.setVisibility(View.GONE);
		historyButton = (Button) this.findViewById(R.id.taskDetail_taskHistoryBtn);
		historyButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.taskDetail_taskTitleTextView);
		contentPanel = (LinearLayout) this.findViewById(R.id.taskDetail_content_panel);
		bottomPanel = (LinearLayout) this.findViewById(R.id.taskDetail_bottom_panel);
		// The bottom panel starts hidden; updateBottomPanel decides whether it is shown once the
		// status code is known.
		bottomPanel.setVisibility(View.GONE);
	}

	private void initProgressDialog() {
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setBackButtonVisible(true);
		titleBar.setTitle("审批详情");
	}

	private void updateBottomPanel() {
		// Only the exact status "handled" hides the panel; any other status shows it even before
		// any actions have arrived.
		if (statusCode.equals("handled")) {
			bottomPanel.setVisibility(View.GONE);
		} else {
			bottomPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps the numeric action type to the parameters of the action request, using
	 * currentActionCode from showActionDialog as the request's action type. Types 1 and 3 send the
	 * task id and note. Types 4 and 5 also need picked users and send their ids, in a different
	 * parameter order. Type 7 sends an empty user id list. A non-numeric type throws
	 * NumberFormatException.
	 */
	final void handleAction(String actionType, String comment) {
		boolean isContinue = true;
		WAComponentInstancesVO wacis = null;
		switch (Integer.parseInt(actionType)) {
		case 1:
		case 3: {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("taskid", taskId);
			params.put("note", comment);
			wacis = buildActionRequest(currentActionCode, params);
			break;
		}
		case 4: {
			if (selectedUserIds == null) {
				// When no person has been picked, only a message is shown: no request is sent and
				// the progress dialog stays hidden.
				showMessage("尚未添加人员名单", false);
				isContinue = false;
				break;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("taskid", taskId);
			params.put("note", comment);
			params.put("userids", selectedUserIds);
			wacis = buildActionRequest(currentActionCode, params);
			break;
		}
		case 5: {
			if (selectedUserIds == null) {
				showMessage("尚未添加人员名单", false);
				isContinue = false;
				break;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("taskid", taskId);
			params.put("userids", selectedUserIds);
			params.put("note", comment);
			wacis = buildActionRequest(currentActionCode, params);
			break;
		}
		case 7: {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("taskid", taskId);
			params.put("note", comment);
			// The userids parameter is still sent for this type, as an empty string.
			params.put("userids", "");
			wacis = buildActionRequest(currentActionCode, params);
			break;
		}
		}

		// The progress dialog is shown only when a request is actually sent, so a refused pick
		// leaves the screen usable.
		if (isContinue) {
			progressDialog.show();
			sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, wacis, new ApprovalCallback(
					this));
		}

	}
}
