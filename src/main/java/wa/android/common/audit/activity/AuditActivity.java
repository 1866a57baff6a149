/*
 * Shows the user's tasks as an expandable list, one group per ItemTable. The list is narrowed by
 * handle type (unhandled or handled), by voucher type and by a typed keyword or a picked history
 * entry. Every request goes to the WA00002 component at the server's service path, and every list
 * action starts with requestParams, the session's group and user ids. onCreate sends voucher types
 * and the first page together, while later refreshes send only the list action. Replies go to
 * TaskListCallback, tagged with an action name, and the listeners built in initViews change the
 * fields here and call back into its helpers.
 */
package wa.android.common.audit.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.common.VoucherType;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.taskcenter.AuditResultList;

import wa.android.common.MenuActivities;
import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.audit.service.AuditService;
import wa.android.common.view.WAEXLoadListView;
import wa.android.common.view.WAEditText;
import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.dialog.ActionDialogs;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.expenses.data.ItemRow;
import wa.android.expenses.data.ItemTable;

/**
 * The task center: the user's unhandled or handled tasks, grouped as the server sends them,
 * narrowed by voucher type and keyword, with batch approve and reject.
 */
public class AuditActivity extends BaseActivity {

	/** The voucher type that asks for tasks of every type. */
	static final String allType = "";
	/** Search history is kept under this app id. */
	private final String auditAppId = "aaps_audittask";
	/**
	 * Index of this screen in the action bar's navigation list, used when the intent has no
	 * "menuIndex" extra.
	 */
	private final int menuIndex = 2;

	LoadingDialog progressDialog;
	WAEXLoadListView listView;
	TaskListAdapter itemAdapter;
	/**
	 * Backs itemAdapter; resetListState clears it in place, so the adapter keeps seeing the same
	 * list object.
	 */
	List<ItemTable> itemList = new ArrayList<ItemTable>();
	ArrayAdapter<String> historyTypeAdapter;
	/**
	 * Backs historyTypeAdapter; loadSearchHistory refills it in place.
	 */
	private List<String> historyList = new ArrayList<String>();
	private AuditService auditService;

	View searchLayout;
	View navigationPanel;
	View searchPanel;
	View unhandledActionView;
	WAEditText searchEditText;
	TextView handleTypeTextView;
	TextView voucherTypeText;
	Button bottomButton;
	android.widget.PopupMenu handleTypeMenu;
	android.widget.PopupMenu voucherMenu;

	boolean searchMode = false;
	/**
	 * The typed keyword; when non-empty it wins over selectedFilterText in buildQueryParams.
	 */
	String keyword = "";
	String selectedFilterText = "";
	/** unhandled or handled, as chosen in the handle type menu. */
	String handleType = "unhandled";
	/** The status of the tasks listed now; the detail screen gets it. */
	String statusCode = "unhandled";
	/**
	 * Sent as statuskey with each list request, paired with statusCode as statuscode.
	 */
	String filterKey = "ishandled";
	String voucherType = allType;
	String defaultVoucherType = allType;
	List<VoucherType> voucherTypes = new ArrayList<VoucherType>();
	/** The first line of the last page loaded (1-based), and the page size. */
	int pageIndex = 1;
	int pageSize = 25;
	/** The session parameters every list request starts with. */
	Map<String, String> requestParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit);
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
		auditService = new AuditService(this);
		// A LinkedHashMap keeps groupid before usrid when the entries are appended as parameters.
		requestParams = new LinkedHashMap<String, String>();
		requestParams.put("groupid", getSessionValue("GROUP_ID"));
		requestParams.put("usrid", getSessionValue("USER_ID"));
		initViews();
		// The dialog is not cancelable, so the user waits for the first combined request.
		progressDialog.show();
		// The first request is tagged voucherTypeListAction; refreshList passes
		// upRefreshTaskListAction instead.
		sendRequest(requestParams, new TaskListCallback(this, "voucherTypeListAction"));
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		String[] navTitles = MenuActivities.getMenuTitles(this);
		ArrayAdapter<String> list = new ArrayAdapter<String>(getBaseContext(),
				R.layout.expense_spinner_dropdown_actionbar_item_nav, navTitles);
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getActionBar().setListNavigationCallbacks(list, new AuditNavigationListener(this));
		// Without the extra, menuIndex (2) is selected.
		getActionBar().setSelectedNavigationItem(getIntent().getIntExtra("menuIndex", menuIndex));
	}

	private void initViews() {
		searchLayout = findViewById(R.id.audit_searchLayout);
		navigationPanel = findViewById(R.id.audit_navigationPanel);
		searchPanel = findViewById(R.id.audit_searchPanel);
		unhandledActionView = findViewById(R.id.audit_unhandledActionView);
		handleTypeTextView = (TextView) findViewById(R.id.audit_handleTypeTextView);
		voucherTypeText = (TextView) findViewById(R.id.audit_voucherTypeText);
		bottomButton = (Button) findViewById(R.id.audit_filterButton);
		Button cancelButton = (Button) findViewById(R.id.audit_searchCancelBtn);

		handleTypeTextView.setOnClickListener(new AuditHandleTypeClickListener(this));
		voucherTypeText.setOnClickListener(new AuditVoucherTypeClickListener(this));
		findViewById(R.id.audit_approveBtn).setOnClickListener(new AuditApproveClickListener(this));
		findViewById(R.id.audit_rejectBtn).setOnClickListener(new AuditRejectClickListener(this));

		searchEditText = (WAEditText) findViewById(R.id.audit_searchEditText);
		// The same cancel button is handed to the search mode, close and history click listeners.
		searchEditText.setStateListener(new AuditSearchModeListener(this, cancelButton));
		cancelButton.setOnClickListener(new AuditSearchCloseListener(this, cancelButton));

		historyTypeAdapter = new ArrayAdapter<String>(this, R.layout.layout_searchhistorylist, historyList);
		ListView historyListView = (ListView) findViewById(R.id.audit_historyListView);
		historyListView.setAdapter(historyTypeAdapter);
		historyListView.setOnItemClickListener(new AuditItemClickListener(this, cancelButton));

		listView = (WAEXLoadListView) findViewById(R.id.audit_listView);
		itemAdapter = new TaskListAdapter(this, itemList);
		listView.setAdapter(itemAdapter);
		listView.setOnGroupClickListener(new AuditGroupClickListener(this));
		listView.setOnChildClickListener(new AuditChildClickListener(this));
		listView.setOnRefreshListener(new AuditListLoadListener(this));
	}

	/**
	 * Voucher types and the first page of the list for the current handle type, in one request.
	 */
	void sendRequest(Map<String, String> params, ResponseCallback callback) {
		// statusCode follows the handle type at request time, so TaskListAdapter hides the check
		// boxes as soon as a handled list is asked for.
		statusCode = handleType;
		WAComponentInstancesVO request = new WAComponentInstancesVO();
		// Both actions sit on one component, so a single reply carries the voucher types and the
		// first page.
		WAComponentInstanceVO component = request.appendComponent("WA00002");
		Action typesAction = component.appendAction(ActionTypes.VOUCHER_TYPES);
		for (String key : params.keySet()) {
			typesAction.appendParameter(key, params.get(key));
		}
		// The voucher types action gets only the session ids and the status, not paging or query
		// conditions.
		typesAction.appendParameter("statuskey", filterKey).appendParameter("statuscode", statusCode);
		// Uses the current pageIndex, which is not reset here.
		appendListAction(component, pageIndex, pageSize, filterKey, statusCode, buildQueryParams());
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, request, callback);
	}

	/**
	 * One page of the task list: startLine is 1-based, condition holds the voucher type and the
	 * keyword.
	 */
	void requestAuditList(int startLine, int count, String statusKey, String statusCode,
			Map<String, String> condition, ResponseCallback callback) {
		// Stored before sending, so the adapter and the detail screen see the new status even
		// before the reply arrives.
		this.statusCode = statusCode;
		WAComponentInstancesVO request = new WAComponentInstancesVO();
		appendListAction(request.appendComponent("WA00002"), startLine, count, statusKey, statusCode, condition);
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, request, callback);
	}

	/**
	 * The task list of the current handle type. Its callers pass buildQueryParams(), which already
	 * puts the keyword, when given, in place of the picked history entry.
	 */
	void getTaskList(int startLine, int count, String statusKey, String keyword, Map<String, String> params,
			TaskListCallback callback) {
		// The status code sent is always the current handleType, so the list follows the handle
		// type menu.
		requestAuditList(startLine, count, statusKey, handleType, params, callback);
	}

	private void appendListAction(WAComponentInstanceVO component, int startLine, int count, String statusKey,
			String statusCode, Map<String, String> condition) {
		Action action = component.appendAction(ActionTypes.TASK_LIST);
		// Parameter order is: session ids, status key and code, startline and count, then the
		// condition entries in their map order.
		for (String key : requestParams.keySet()) {
			action.appendParameter(key, requestParams.get(key));
		}
		action.appendParameter("statuskey", statusKey).appendParameter("statuscode", statusCode)
				.appendParameter("startline", String.valueOf(startLine))
				.appendParameter("count", String.valueOf(count));
		for (String key : condition.keySet()) {
			action.appendParameter(key, condition.get(key));
		}
	}

	/**
	 * The voucher type and the keyword searched for, else the history entry picked in the search panel.
	 */
	Map<String, String> buildQueryParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("vouchertype", voucherType);
		// For example, keyword "" with selectedFilterText "travel" sends condition "travel";
		// keyword "taxi" sends "taxi" whatever entry was picked.
		params.put("condition", keyword.length() > 0 ? keyword : selectedFilterText);
		return params;
	}

	/**
	 * The voucher type and the keyword typed in the search box.
	 */
	Map<String, String> getQueryCondition() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("vouchertype", voucherType);
		// Unlike buildQueryParams, a picked history entry is ignored here; with no keyword the
		// condition is "".
		params.put("condition", keyword);
		return params;
	}

	/**
	 * The ids of the checked tasks, comma separated.
	 */
	String getSelectedTaskId() {
		// Walks every row of every group. For example, checked rows with ids 11 and 42 give
		// "11,42", and no checked rows give "".
		StringBuilder ids = new StringBuilder();
		for (ItemTable table : itemList) {
			for (int i = 0; i < table.getRowCount(); i++) {
				ItemRow row = table.getRow(i);
				if (row.isSelected()) {
					// A comma is added only once ids already holds text, so there is no leading
					// separator.
					ids.append(ids.length() > 0 ? "," : "").append(row.getValue("taskId"));
				}
			}
		}
		return ids.toString();
	}

	void refreshList() {
		// Restarts from the first line but keeps the current keyword, voucher type and handle
		// type.
		pageIndex = 1;
		progressDialog.show();
		getTaskList(pageIndex, pageSize, filterKey, keyword, buildQueryParams(), new TaskListCallback(this,
				"upRefreshTaskListAction"));
	}

	void resetListState() {
		pageIndex = 1;
		// The list is cleared and the adapter told at once, so old rows disappear before the reply
		// comes.
		itemList.clear();
		itemAdapter.notifyDataSetChanged();
		progressDialog.show();
	}

	void clearSearchState() {
		keyword = "";
		selectedFilterText = "";
		searchEditText.setText("");
	}

	void resetSearch() {
		clearSearchState();
		// Clears the bottom button's text, hides the search panel and closes the keyboard.
		bottomButton.setText("");
		searchPanel.setVisibility(View.GONE);
		hideInput();
	}

	void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token, so it closes the keyboard opened for that box.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	void loadSearchHistory() {
		// History is loaded by user name and group code under auditAppId, so each user and group
		// keeps its own list.
		auditService.setConditions(auditService.loadConditions(getSessionValue("USER_NAME"),
				getSessionValue("GROUP_CODE"), auditAppId));
		historyList.clear();
		historyList.addAll(auditService.getConditions());
		// The "all" entry is always added after the saved conditions, so the history list is never
		// empty.
		historyList.add(getResources().getString(R.string.all));
		historyTypeAdapter.notifyDataSetChanged();
	}

	void addSearchHistory(String text) {
		// Adds the text to the service's conditions, then saves the whole list under the same
		// user, group and app keys loadSearchHistory reads.
		auditService.saveKeyword(text);
		auditService.saveConditions(getSessionValue("USER_NAME"), getSessionValue("GROUP_CODE"), auditAppId,
				auditService.getConditions());
	}

	/**
	 * Tells how a batch went; the list is loaded again once the user confirms.
	 */
	void showAuditResult(AuditResultList result, String actionName) {
		StringBuilder message = new StringBuilder();
		// For example, 3 successes and 1 failure give "<actionName>成功 3 条，失败 1 条", followed by
		// each server message on its own line.
		message.append(actionName).append("成功 ").append(result.getSuccesscount()).append(" 条，失败 ")
				.append(result.getFailcount()).append(" 条");
		if (result.getMessages() != null) {
			for (String line : result.getMessages()) {
				message.append("\n").append(line);
			}
		}
		// A single confirm button; AuditExitConfirmCallback receives the dialog's result.
		ActionDialogs.showDialog(actionName, message.toString(), new String[] { "确定" }, this,
				new AuditExitConfirmCallback(this));
	}
}
