/*
 * Lets the user pick a person for a task, either from a paged list with a search box and saved
 * search conditions or from a list of search results, depending on the actionFlag intent extra.
 * onCreate loads the saved conditions into conditionList. initViews then builds the adapters and
 * listeners, shows the loading dialog and sends the first request. Each request goes to the server
 * URL plus service path under component "WA00002", carrying the session group and user ids, the
 * taskId, a start line, a page size and a condition text. extractUsers and extractConditionDesc
 * read the replies, and the condition list is written back when the activity finishes.
 */
package wa.android.common.audit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.common.SearchConditionVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.taskcenter.AssignPsnListVO;
import nc.vo.wa.component.taskcenter.UserVO;

import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.audit.service.AuditService;
import wa.android.common.view.WALoadListView;
import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.expenses.adapter.SearchAdapter;
import wa.android.expenses.adapter.UserAdapter;

public class ApprovalAddPersonActivity extends BaseActivity{

	/**
	 * Of these keys, reassignFirstKey and reassignSearchKey are passed to AddPersonDataCallback in
	 * initViews, one for the first request in each mode.
	 */
	private final String reassignFirstKey = "reassignFirstAction";
	private final String upRefreshKey = "upRefreshAction";
	private final String downLoadKey = "downLoadAction";
	private final String reassignSearchKey = "reassignSearchAction";
	/**
	 * Together with the session user name and group code, forms the key under which search
	 * conditions are loaded in onCreate and saved in finish.
	 */
	private final String auditAppId = "aaps_ufida";
	
	/**
	 * Parsed from the "actionFlag" extra: 5 sets up the searchable list, 4 hides the search panel
	 * and runs a search, and any other value sends no request.
	 */
	private int actionFlag;
	AuditService auditService;
	private RelativeLayout searchPanel;
	private LinearLayout noDataPanel;
	private LinearLayout dataPanel;
	EditText searchEditText;
	private ListView searchListView;
	WALoadListView userListView;
	List<String> conditionList;
	List<UserVO> userList;
	LoadingDialog progressDialog;

	/**
	 * Shows the data panel and hides the suggestion list, but leaves the user list and the no-data
	 * panel as they were, unlike showUserList.
	 */
	final void showUserPanel(){
		dataPanel.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
	}

	final void showSearchList(){
		dataPanel.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Full switch to the results state, so it also clears a no-data message left by
	 * showNoDataPanel.
	 */
	final void showUserList(){
		dataPanel.setVisibility(View.VISIBLE);
		userListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
	}

	int startLine = 1;
	int pageCount = 25;
	boolean autoLoad = true;
	UserAdapter userAdapter;

	String taskId;
	/**
	 * Current filter text, sent as "condition". It starts empty and is reset to empty whenever the
	 * search box is cleared.
	 */
	String condition = "";
	/**
	 * Sends a single ASSIGN_PERSON_LIST action. The paging values and condition come from the
	 * arguments, not the fields, while the group and user ids are read from the session on each
	 * call.
	 */
	void requestPersons(String taskId, int startLine, int count,String condition, ResponseCallback callback) {
		String groupId = getSessionValue("GROUP_ID");
		String usrId = getSessionValue("USER_ID");
		ParamTagVO[] paramArray = new ParamTagVO[6];
		paramArray[0] = new ParamTagVO("groupid", groupId);
		paramArray[1] = new ParamTagVO("usrid", usrId);
		paramArray[2] = new ParamTagVO("taskid", taskId);
		paramArray[3] = new ParamTagVO("startline",String.valueOf(startLine));
		paramArray[4] = new ParamTagVO("count", String.valueOf(count));
		paramArray[5] = new ParamTagVO("condition", condition);

		sendRequest(new StringBuilder().append(ExpenseUrlConfig.getServerUrl(this))
				.append(ExpenseUrlConfig.SERVICE_PATH).toString(), "WA00002",
				ActionTypes.ASSIGN_PERSON_LIST, callback, paramArray);
	}
	
	/**
	 * Bundles two actions for component "WA00002" in one request: a SEARCH_CONDITION action with
	 * only the group and user ids, then an ASSIGN_PERSON_LIST action built from the fields taskId,
	 * startLine, pageCount and condition. One reply can therefore carry both condition data and
	 * the first page of users, which extractConditionDesc and extractUsers read.
	 */
	private void requestList(ResponseCallback callback) {

		WAComponentInstancesVO waComponentInstancesVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> waComponentInstanceVOs = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO waComponentInstanceVO = new WAComponentInstanceVO();
		waComponentInstanceVO.setComponentid("WA00002");

		Actions actions = new Actions();
		ArrayList<Action> actionVOs = new ArrayList<Action>();

		Action historyAction = new Action();
		historyAction.setActiontype(ActionTypes.SEARCH_CONDITION);
		ReqParamsVO paramstags = new ReqParamsVO();
		ArrayList<ParamTagVO> paramlist = new ArrayList<ParamTagVO>();
		// These ids are read once and reused for the list action below.
		String groupId = getSessionValue("GROUP_ID");
		String usrId = getSessionValue("USER_ID");
		paramlist.add(new ParamTagVO("groupid", groupId));
		paramlist.add(new ParamTagVO("usrid", usrId));
		paramstags.setParamlist(paramlist);
		historyAction.setParamstags(paramstags);
		actionVOs.add(historyAction);
		
		Action listAction = new Action();
		listAction.setActiontype(ActionTypes.ASSIGN_PERSON_LIST);
		ReqParamsVO listParamstags = new ReqParamsVO();
		ArrayList<ParamTagVO> listParamlist = new ArrayList<ParamTagVO>();
		listParamlist
				.add(new ParamTagVO("groupid", groupId));
		listParamlist.add(new ParamTagVO("usrid", usrId));

		listParamlist.add(new ParamTagVO("taskid", taskId));
		listParamlist.add(new ParamTagVO("startline",String.valueOf(startLine)));
		listParamlist
				.add(new ParamTagVO("count", String.valueOf(pageCount)));
		listParamlist.add(new ParamTagVO("condition", condition));

		listParamstags.setParamlist(listParamlist);
		listAction.setParamstags(listParamstags);
		actionVOs.add(listAction);

		actions.setActions(actionVOs);
		waComponentInstanceVO.setActions(actions);
		waComponentInstanceVOs.add(waComponentInstanceVO);
		waComponentInstancesVO.setWaci(waComponentInstanceVOs);

		sendRequest(new StringBuilder().append(ExpenseUrlConfig.getServerUrl(this))
				.append(ExpenseUrlConfig.SERVICE_PATH).toString(),
				waComponentInstancesVO, callback);
	}
	/**
	 * Takes the same six parameters as requestPersons, but sends action type ASSIGN_PERSON_SEARCH
	 * and uses txt as the condition.
	 */
	final void requestSearch(String taskId, int startLine, int count,
			String txt, ResponseCallback callback) {
		String groupId = getSessionValue("GROUP_ID");
		String usrId = getSessionValue("USER_ID");
		ParamTagVO[] paramArray = new ParamTagVO[6];
		paramArray[0] = new ParamTagVO("groupid", groupId);
		paramArray[1] = new ParamTagVO("usrid", usrId);
		paramArray[2] = new ParamTagVO("taskid", taskId);
		paramArray[3] = new ParamTagVO("startline",String.valueOf(startLine));
		paramArray[4] = new ParamTagVO("count", String.valueOf(count));
		paramArray[5] = new ParamTagVO("condition", txt);

		sendRequest(new StringBuilder().append(ExpenseUrlConfig.getServerUrl(this))
				.append(ExpenseUrlConfig.SERVICE_PATH).toString(), "WA00002",
				ActionTypes.ASSIGN_PERSON_SEARCH, callback, paramArray);
	}
	
	/**
	 * Looks only at the first "WA00002" component and, inside it, at the first action whose type
	 * is search or list; that action alone decides the result. Flag 0 with a non-empty data list
	 * returns the users of the first AssignPsnListVO. Any other flag, a missing result, empty
	 * data, or no such component or action returns null, so callers must handle null.
	 */
	List<UserVO> extractUsers(WAComponentInstancesVO result) {
		List<WAComponentInstanceVO> components = result.getWaci();
		for (WAComponentInstanceVO componentInstance : components) {
			String componentId = componentInstance.getComponentid();
			if ("WA00002".equals(componentId)) {
				Actions actions = componentInstance.getActions();
				List<Action> actionList = actions.getActions();
				if (actionList != null) {
					for (Action action : actionList) {
						String actionType = action.getActiontype();
						if (ActionTypes.ASSIGN_PERSON_SEARCH.equals(actionType)
								|| ActionTypes.ASSIGN_PERSON_LIST.equals(actionType)) {
							ResResultVO resResultVO = action
									.getResresulttags();
							if(resResultVO!=null){
								switch (resResultVO.getFlag()) {
								case 0:
									ResDataVO resDataVO = resResultVO
											.getServcieCodesRes().getScres().get(0)
											.getResdata();
									if (resDataVO != null) {
										List<?> list = resDataVO.getList();
										if (list != null && list.size() > 0) {
											AssignPsnListVO assignPsnList = (AssignPsnListVO) list.get(0);
											if(assignPsnList!=null){
												return assignPsnList.getUser();
											}
										}
									}
									// Leaving the switch reaches the null return below, so a
									// flag-0 reply with no data gives null, not an empty list.
									break;
								case 1:
								case 2:
								default:
									return null;
								}
							}
							return null;
						}
					}
				}
				return null;
			}
		}
		return null;
	}
	/**
	 * Unlike extractUsers, a matching action without usable data does not end the search. The loop
	 * moves on to the next SEARCH_CONDITION or ASSIGN_PERSON_LIST action and returns the
	 * description from the first flag-0 reply whose data list is non-empty. It returns null when
	 * no such reply exists in the first "WA00002" component.
	 */
	String extractConditionDesc(WAComponentInstancesVO result) {
		List<WAComponentInstanceVO> components = result.getWaci();
		for (WAComponentInstanceVO componentInstance : components) {
			String componentId = componentInstance.getComponentid();
			if ("WA00002".equals(componentId)) {
				Actions actions = componentInstance.getActions();
				List<Action> actionList = actions.getActions();
				if (actionList != null) {
					for (Action action : actionList) {
						String actionType = action.getActiontype();
						if (ActionTypes.SEARCH_CONDITION.equals(actionType)
								|| ActionTypes.ASSIGN_PERSON_LIST.equals(actionType)) {
							ResResultVO resResultVO = action
									.getResresulttags();
							if(resResultVO!=null){
								switch (resResultVO.getFlag()) {
								case 0:
									ResDataVO resDataVO = resResultVO
											.getServcieCodesRes().getScres().get(0)
											.getResdata();
									if (resDataVO != null) {
										List<?> list = resDataVO
												.getList();
										if (list != null && list.size() > 0) {
											SearchConditionVO v = (SearchConditionVO) list
													.get(0);
											return v.getConditiondesc();
										}
									}
									break;
								case 1:
								case 2:
								default:
									break;
								}
							}
						}
					}
				}
				return null;
			}
		}
		return null;
	}
	
	
	/**
	 * Must run after onCreate has read actionFlag and taskId and filled conditionList, because the
	 * adapters and the first request use them. The dialog is made non-cancelable and is shown
	 * before any request goes out.
	 */
	private void initViews() {
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
		// userList has to exist before UserAdapter is built from it below.
		userList = new ArrayList<UserVO>();
		searchAdapter = new SearchAdapter(this, conditionList);
		userListView = (WALoadListView) findViewById(R.id.taskaddperson_userListView);
		userAdapter = new UserAdapter(this, userList, actionFlag);
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(new UserItemClickListener(
				ApprovalAddPersonActivity.this));
		noDataPanel = (LinearLayout) findViewById(R.id.taskaddperson_nodataPanel);
		dataPanel = (LinearLayout) findViewById(R.id.taskaddperson_dataPanel);
		searchPanel = (RelativeLayout) findViewById(R.id.taskaddperson_searchPanel);
		searchListView = (ListView) findViewById(R.id.taskaddperson_searchListView);
		searchListView.setAdapter(searchAdapter);
		// In mode 5 the search box, cancel button and suggestion list get their listeners, and
		// pull-to-refresh uses AddPersonRefreshListener. The first page is then fetched with
		// requestList together with the condition data. searchEditText is assigned only in this
		// branch, so it stays null in any other mode.
		if (5 == actionFlag) {
			userListView.setOnRefreshListener(new AddPersonRefreshListener(ApprovalAddPersonActivity.this));
			Button cancelBtn = (Button) findViewById(R.id.taskaddperson_cancelBtn);
			searchEditText = (EditText) findViewById(R.id.taskaddperson_searchEditText);
			searchEditText.requestFocus();
			searchEditText.addTextChangedListener(createSearchTextWatcher());
			searchListView.setOnItemClickListener(new AddPersonItemClickListener(ApprovalAddPersonActivity.this,cancelBtn));
			searchEditText.setOnTouchListener(new AddPersonTouchListener(ApprovalAddPersonActivity.this,cancelBtn));
			searchEditText.setOnEditorActionListener(new AddPersonSearchListener(ApprovalAddPersonActivity.this,cancelBtn));
			cancelBtn.setOnClickListener(new AddPersonCancelClickListener(ApprovalAddPersonActivity.this,cancelBtn));
			progressDialog.show();
			requestList(new AddPersonDataCallback(ApprovalAddPersonActivity.this,reassignFirstKey));
		} else if (4 == actionFlag) {
			searchPanel.setVisibility(View.GONE);
			userListView.setOnRefreshListener(new AddPersonLoadListener(ApprovalAddPersonActivity.this));
			progressDialog.show();
			requestSearch(taskId, startLine, pageCount, condition,new AddPersonDataCallback(ApprovalAddPersonActivity.this,reassignSearchKey));
		}
	}
	
	/**
	 * Emptying the search box drops the condition, so the next refresh or load lists everyone.
	 */
	private TextWatcher createSearchTextWatcher() {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an emptied box changes the condition here; typing text leaves it as it was.
				if (s.length() == 0) {
					condition = "";
				}
			}
		};
	}

	/**
	 * Keeps the data panel visible but shows the no-data message in place of both lists.
	 */
	final void showNoDataPanel() {
		dataPanel.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.VISIBLE);
		userListView.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
	}
	
	/**
	 * Saves the service's current conditions under the same user name, group code and app id used
	 * to load them in onCreate. Any change made to that list while the screen was open is kept.
	 */
	@Override
	public void finish() {
		super.finish();
		auditService.saveConditions(getSessionValue("USER_NAME"), getSessionValue("GROUP_CODE"), auditAppId, auditService.getConditions());
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setBackButtonVisible(true);
		titleBar.setTitle("选择人员");
	}
	
	
	SearchAdapter searchAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_approval_addperson);
		Intent intent = getIntent();
		taskId = intent.getStringExtra("taskId");
		// The extra arrives as a string; a missing or non-numeric value makes Integer.valueOf
		// throw, so callers must pass a number as text.
		actionFlag = Integer.valueOf(intent.getStringExtra("actionFlag"));
		auditService = new AuditService(this);
		conditionList = new ArrayList<String>();
		// The saved conditions are stored in the service and copied into conditionList, then the
		// "all" entry is appended so it always comes last. This must happen before initViews
		// builds the SearchAdapter from conditionList.
		auditService.setConditions(auditService.loadConditions(getSessionValue("USER_NAME"), getSessionValue("GROUP_CODE"), auditAppId));
		conditionList.addAll(auditService.getConditions());
		conditionList.add(getResources().getString(R.string.all));
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
