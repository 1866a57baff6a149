/*
 * Shows the user's expense vouchers in an expandable, grouped list whose data comes from the
 * shared ExpenseListCache singleton, with spinners for time range and grouping, a completed toggle
 * and a search bar. Each server call is built as a single WANEVOUCH component action and sent
 * through the inherited sendRequest. The request builders read timeRange, groupCode, startLine,
 * pageCount, searchCondition and isCompleted when they run, so those fields must be set before
 * loadList or requestFirstPage is called. refreshListView turns the cache into the visible list
 * and clears the needRefresh and needReloadList flags. List positions are saved to a per-user
 * preferences file in onDestroy and read back in onStart.
 */
package wa.android.expenses.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.core.PermissionChecker;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.common.MenuActivities;
import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.SearchBarView;
import wa.android.common.view.WAEXLoadListView;
import wa.android.expenses.adapter.ExpensesListAdapter;
import wa.android.expenses.data.ExpenseListCache;
import wa.android.expenses.data.OperationTypeData;
import wa.android.expenses.store.RecentExpenses;

public class ExpensesListActivity extends BaseActivity {
	/**
	 * Created in the constructor and installed as the action bar's list-navigation callback in
	 * initTitleBar.
	 */
	android.app.ActionBar.OnNavigationListener navListener;

	private String[] navTitles;

	WAEXLoadListView listView;
	ExpensesListAdapter listAdapter;
	Spinner dateSpinner;
	Spinner groupSpinner;

	LoadingDialog progressDialog;

	/**
	 * Sent as pubtimerange by both request builders.
	 */
	String timeRange = "thisweek";
	boolean isCompleted = false;

	/**
	 * pageCount is the count sent to the server as a string; pageSize is the separate threshold
	 * refreshListView uses to decide whether more rows can be loaded.
	 */
	private String pageCount = "25";
	private final int pageSize = 10;
	String groupCode = "date";
	ExpenseListCache dataStore;
	private String userKey;
	SearchBarView searchBar;
	String searchCondition = "";
	/**
	 * Kept as a string because it goes straight into a request parameter; reset to "1" whenever
	 * the list restarts from the top.
	 */
	String startLine = "1";

	/**
	 * True for a new instance; onRestart clears it, so the cache reset in onStart runs only on the
	 * first start of this instance.
	 */
	private boolean needReload = true;

	/**
	 * When either flag is set, refreshListView ends the list's refresh indicator and notifies an
	 * attached adapter instead of rebinding it; loadList hides the list only when both are false.
	 */
	boolean needRefresh = false;
	boolean needReloadList = true;

	ToggleButton completedToggle;

	private int navIndex;

	boolean inSearchMode = false;

	/**
	 * Starts at 0, so the first back press outside search mode always shows the exit hint.
	 */
	long lastBackPressTime;
	private final String menuIndexKey = "menuIndex";

	HashMap<String, OperationTypeData> operationTypeMap = null;
	OperationTypeData selectedOperationType = null;

	public ExpensesListActivity() {
		navListener = new ExpensesMenuItemListener(this);
	}

	private void requestGroupInfo(ResponseCallback callback) {
		// Builds the WANEVOUCH GET_OPERATION_TYPES request from the session's group and user ids;
		// the caller supplies the callback that handles the reply.
		WAComponentInstancesVO actionVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> list = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO avo = new WAComponentInstanceVO();
		avo.setComponentid("WANEVOUCH");
		Actions actions = new Actions();
		ArrayList<Action> alist = new ArrayList();
		Action action = new Action();
		action.setActiontype(ActionTypes.GET_OPERATION_TYPES);
		ReqParamsVO reqparmes = new ReqParamsVO();
		ArrayList<ParamTagVO> plist = new ArrayList<ParamTagVO>();
		String groupid = this.getSessionValue("GROUP_ID");
		String userid = this.getSessionValue("USER_ID");
		plist.add(new ParamTagVO("groupid", groupid));
		plist.add(new ParamTagVO("usrid", userid));
		reqparmes.setParamlist(plist);
		action.setParamstags(reqparmes);
		alist.add(action);
		actions.setActions(alist);
		avo.setActions(actions);
		list.add(avo);
		actionVO.setWaci(list);
		String url = ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH;
		// The dialog is shown before sending and is not closed here.
		this.progressDialog.show();
		this.sendRequest(url, actionVO, callback);
	}

	void openAddVoucher(OperationTypeData type) {
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		// An empty vouchid together with IsAddVoucher asks the edit screen for a new voucher; the
		// result comes back through onActivityResult, which switches on the result code and
		// ignores request code 1.
		bd.putString("vouchid", "");
		bd.putSerializable("operationtype", type);
		bd.putBoolean("Focus", true);
		bd.putBoolean("IsAddVoucher", true);
		intent.putExtras(bd);
		intent.setClass(this, ExpenseEditDetailActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Keeps letters and digits, turns ':' to '@' into '_' and drops the rest.
	 */
	private String toSafeKey(String str) {
		// Also prepends one '_', so "a:b c" becomes "_a_bc". str must not be null, since length()
		// is called on it.
		StringBuilder sb = new StringBuilder();
		int length = str.length();
		sb.append("_");
		for (int i = 0; i < length; i++) {
			char ch = str.charAt(i);
			if ((ch <= '9' && ch >= '0') || (ch <= 'z' && ch >= 'a')
					|| (ch <= 'Z' && ch >= 'A')) {
				sb.append(String.valueOf(ch));
			} else if (ch <= '@' && ch >= ':') {
				sb.append('_');
			}
		}
		return sb.toString();
	}

	private void updateVoucherFocus(Intent data) {
		// Acts only on a non-refresh result, the opposite of handleRefreshResult, so for one
		// result at most one of the two makes changes.
		if (!data.getBooleanExtra("isRefresh", false)) {
			boolean isFocus = data.getBooleanExtra("Focus", false);
			String voucherID = data.getStringExtra("vouchid");
			int groupNum = ExpenseListCache.getInstance().getGroups().size();
			// Scans every group and child, so every cached item whose id equals vouchid gets the
			// returned Focus value, not only the first.
			for (int i = 0; i < groupNum; i++) {
				int childNum = ExpenseListCache.getInstance().getGroups().get(i)
						.size();
				for (int j = 0; j < childNum; j++) {
					if (voucherID.equals(ExpenseListCache.getInstance()
							.getGroups().get(i).get(j).getId())) {
						ExpenseListCache.getInstance().getGroups().get(i)
								.get(j).setChecked(isFocus);
					}
				}
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	private void handleRefreshResult(Intent data) {
		if (data.getBooleanExtra("isRefresh", false)) {
			listAdapter.notifyDataSetChanged();
			// Empties the cached groups and names and resets startLine so the reload asks for the
			// first page again; loadList(true) also shows the progress dialog.
			ExpenseListCache.getInstance().getGroups().clear();
			ExpenseListCache.getInstance().getGroupNames().clear();
			listAdapter.notifyDataSetChanged();
			needRefresh = true;
			startLine = "1";
			loadList(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 41 falls through into 49: both run handleRefreshResult, and only 41 also updates
		// the focus flags. Any other result code is ignored.
		switch (resultCode) {
		case 41:

		case 49:

			handleRefreshResult(data);
			if (resultCode == 41) {
				updateVoucherFocus(data);
			}
			break;
		}
	}

	private void initProgressDialog() {
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	final void clearSearch() {
		searchBar.setText("");
		searchCondition = "";
		startLine = "1";
	}

	@Override
	public void onBackPressed() {
		// The superclass handling runs first; the search-mode views are restored afterwards.
		super.onBackPressed();
		if (inSearchMode) {
			final ListView searchList = (ListView) findViewById(R.id.search_listview_expense);
			FrameLayout mainList = (FrameLayout) findViewById(R.id.expenseslist_framelayout_expense);
			inSearchMode = false;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard with HIDE_NOT_ALWAYS so it is not left open after search
			// mode ends.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
			mainList.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			dateSpinner.setVisibility(View.VISIBLE);
			groupSpinner.setVisibility(View.VISIBLE);

			searchBar.setSearchMode(-1, View.VISIBLE);
			completedToggle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog must exist before requestFirstPage, which shows it.
		initProgressDialog();
		PermissionChecker permission = PermissionChecker
				.getInstance(ExpensesListActivity.this, null);
		// Without permission NE060401 only a message is shown and no list request is sent; the
		// layout is still set up below.
		if (!permission.hasPermission("NE060401")) {
			showMessage(getResources().getString(
					R.string.no_permission));
		} else {
			requestFirstPage();
		}
		setContentView(R.layout.layout_activity_expenseslist);

		// The value arrays are handed to the selection listeners, while the spinners display the
		// separate name arrays.
		final String[] dateValues = getResources().getStringArray(
				R.array.expense_date_values);
		final String[] groupCodeValues = getResources().getStringArray(
				R.array.expense_groupcode_values);

		dateSpinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<CharSequence> spinnAdapter = ArrayAdapter
				.createFromResource(this,
						R.array.expense_date_names,
						R.layout.expense_spinner_item);

		spinnAdapter
				.setDropDownViewResource(R.layout.expense_spinner_dropdown_actionbar_item);
		dateSpinner.setAdapter(spinnAdapter);

		dateSpinner.setOnItemSelectedListener(new TimeRangeSelectListener(this,
				dateValues));

		groupSpinner = (Spinner) findViewById(R.id.spinner2);
		ArrayAdapter<CharSequence> groupSpinnerAdapter = ArrayAdapter
				.createFromResource(this,
						R.array.expense_groupcode_names,
						R.layout.expense_spinner_item);
		groupSpinnerAdapter
				.setDropDownViewResource(R.layout.expense_spinner_dropdown_actionbar_item);
		groupSpinner.setAdapter(groupSpinnerAdapter);

		groupSpinner.setOnItemSelectedListener(new GroupCodeSelectListener(this,
				groupCodeValues));

		listView = (WAEXLoadListView) findViewById(R.id.expenseslist_expandablelistview);
		// The adapter is created here but attached to the list only in refreshListView.
		listAdapter = new ExpensesListAdapter(this);

		listView.setVerticalScrollBarEnabled(true);
		listView.setOnRefreshListener(new ListRefreshCallback(this));

		completedToggle = (ToggleButton) findViewById(R.id.toggle_iscompleted);
		completedToggle.setOnCheckedChangeListener(new ListCheckedChangeListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		PermissionChecker permission = PermissionChecker
				.getInstance(ExpensesListActivity.this, null);
		// The first menu item is shown only with permission NE03030101.
		if (permission.hasPermission("NE03030101"))
			menu.getItem(0).setVisible(true);
		else
			menu.getItem(0).setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each session value goes through toSafeKey before joining. Example: user "u1", group
		// "g:1", code "A", name "bob" give "_u1__g_1__A__bobexpensedb", the same name onStart
		// reads.
		String groupid = toSafeKey(this.getSessionValue("GROUP_ID"));
		String userid = toSafeKey(this.getSessionValue("USER_ID"));
		String groupcode = toSafeKey(this.getSessionValue("GROUP_CODE"));
		String username = toSafeKey(this.getSessionValue("USER_NAME"));
		String dbName = userid + "_" + groupid + "_" + groupcode + "_"
				+ username + "expensedb";
		Map<String, Integer> data = ExpenseListCache.getInstance()
				.getPositions();
		SharedPreferences sp = getSharedPreferences(dbName,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Clearing first means positions no longer in the cache are not left in the file; commit
		// writes synchronously before the method returns.
		edit.clear();
		for (Map.Entry<String, Integer> entry : data.entrySet())
			edit.putInt(entry.getKey(), entry.getValue());
		edit.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println(keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In search mode Back only restores the list views and is consumed here, so
			// super.onKeyDown is not reached.
			if (inSearchMode) {
				final ListView searchList = (ListView) findViewById(R.id.search_listview_expense);
				FrameLayout mainList = (FrameLayout) findViewById(R.id.expenseslist_framelayout_expense);
				inSearchMode = false;
				mainList.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
				dateSpinner.setVisibility(View.VISIBLE);
				groupSpinner.setVisibility(View.VISIBLE);
				searchBar.setSearchMode(-1, View.VISIBLE);
				completedToggle.setVisibility(View.VISIBLE);
				return true;
			} else {
				// A second back press within two seconds leaves the screen
				long now = new Date().getTime();
				// Example: a press at time t shows the hint and records t; a second press at
				// t+1500 is not over 2000 and falls through to super.onKeyDown, while one at
				// t+2500 shows the hint again and restarts the window.
				if ((now - lastBackPressTime) > 2000) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.exit_tip),
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = now;
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add) {
			onAddVoucher();
		} else {
			super.onOptionsItemSelected(item);
		}
		// Returns true for every item, whether or not the superclass handled it.
		return true;
	}

	private void onAddVoucher() {
		// Ignores the tap while a request is running, so repeated taps do not queue duplicate
		// operation-type requests.
		if (!this.isRequesting) {
			requestGroupInfo(new OperationTypeCallback(this));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs before onStart when the activity comes back from being stopped, so this
		// skips the reload below.
		needReload = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (needReload) {
			String groupid = toSafeKey(this.getSessionValue("GROUP_ID"));
			String userid = toSafeKey(this.getSessionValue("USER_ID"));
			String groupcode = toSafeKey(this.getSessionValue("GROUP_CODE"));
			String username = toSafeKey(this.getSessionValue("USER_NAME"));
			RecentExpenses.loadRecent(this.getBaseContext());
			String dbName = userid + "_" + groupid + "_" + groupcode + "_"
					+ username + "expensedb";
			SharedPreferences sp = getSharedPreferences(dbName,
					Activity.MODE_PRIVATE);
			// Cached groups and names are emptied on each fresh start so data from an earlier
			// screen is not shown.
			if (ExpenseListCache.getInstance().getGroups() != null) {
				ExpenseListCache.getInstance().getGroups().clear();
			}
			if (ExpenseListCache.getInstance().getGroupNames() != null) {
				ExpenseListCache.getInstance().getGroupNames().clear();
			}
			// Stored positions are loaded only when the cache has none, so positions already in
			// memory take precedence over the file.
			if (ExpenseListCache.getInstance().getPositions().isEmpty()) {
				HashMap<String, Integer> data = (HashMap<String, Integer>) sp.getAll();
				ExpenseListCache.getInstance().setPositions(data);
			}
		}
	}

	public void initSearchBar() {
		dataStore = ExpenseListCache.getInstance();
		userKey = dataStore.getColumnTitle();
		searchBar = (SearchBarView) findViewById(R.id.show_searchbar_expense);
		ListView searchList = (ListView) findViewById(R.id.search_listview_expense);

		FrameLayout mainList = (FrameLayout) findViewById(R.id.expenseslist_framelayout_expense);
		// Starts empty and is handed to the mode listener together with both list containers.
		ArrayList<HashMap<String, Object>> dataList = new ArrayList();
		String text = getResources().getString(
				R.string.searchSolidResult);
		String groupid = toSafeKey(this.getSessionValue("GROUP_ID"));
		String userid = toSafeKey(this.getSessionValue("USER_ID"));
		String groupcode = toSafeKey(this.getSessionValue("GROUP_CODE"));
		String username = toSafeKey(this.getSessionValue("USER_NAME"));
		// Same key scheme as the positions file but with the suffix expensesearchhistory, so
		// search history is kept per user, group and company code.
		String dbName = userid + "_" + groupid + "_" + groupcode + "_"
				+ username + "expensesearchhistory";
		searchBar.initSearch(dbName, userKey,
				new ExpensesListModeListener(this, mainList, searchList,
						dataList));

		searchList.setOnItemClickListener(new ExpensesListItemClickListener(this));

		return;
	}

	public void loadList(boolean isdrop) {
		// Only a plain load with neither refresh flag set clears the empty-data area and hides the
		// list while the request runs.
		if (!needRefresh && !needReloadList) {
			LinearLayout nullData = (LinearLayout) findViewById(R.id.expenseslist_nulllinearlayout_expense);
			nullData.removeAllViews();
			listView.setVisibility(View.GONE);
		}
		// The progress dialog is shown only when isdrop is true.
		if (isdrop) {
			progressDialog.show();
		}
		String url = ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH;
		// Uses buildSearchRequest, so the current search text and completed filter apply.
		this.sendRequest(url, buildSearchRequest(), new ExpensesListRefreshCallback(this));
	}

	public void showEmptyView(boolean isempty) {

		LinearLayout nullData = (LinearLayout) findViewById(R.id.expenseslist_nulllinearlayout_expense);
		// Cleared first so at most one placeholder view is ever added.
		nullData.removeAllViews();
		if (isempty) {
			listView.setVisibility(View.GONE);
			View view = View.inflate(this, R.layout.layout_nulldata, null);
			nullData.addView(view);
		} else {
			listView.setVisibility(View.VISIBLE);
			nullData.removeAllViews();
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// Clears the selection kept by RowItemClickListener each time the title bar is built.
		RowItemClickListener.setSelectedId("");
		navTitles = MenuActivities.getMenuTitles(this);
		ArrayAdapter<String> list = new ArrayAdapter<String>(getBaseContext(),
				R.layout.expense_spinner_dropdown_actionbar_item_nav,
				navTitles);
		// Set the action bar to use list navigationCallback
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// Set the listener
		getActionBar().setListNavigationCallbacks(list, navListener);

		Intent intent = getIntent();
		if (intent != null) {
			// A single-sign-on launch always selects navigation entry 1; otherwise the menuIndex
			// extra is used, defaulting to 0.
			if (intent.getBooleanExtra("singlesign", false)) {
				navIndex = 1;
			} else {
				navIndex = intent.getIntExtra(menuIndexKey, 0);
			}
			getActionBar().setSelectedNavigationItem(navIndex);
		}

	}

	public void requestFirstPage() {
		progressDialog.show();
		String url = ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH;
		// Unlike loadList, this uses buildListRequest, which sends an empty condition and no
		// iscompleted parameter.
		this.sendRequest(url, buildListRequest(), new ExpensesListCallback(this));
	}

	public void refreshListView() {
		dataStore = ExpenseListCache.getInstance();
		List<String> titles = dataStore.getGroupNames();
		List<List<OPListItemViewData>> detailElements = dataStore.getGroups();
		listView.setVisibility(View.VISIBLE);
		// The empty view is shown when either the group names or the groups list is empty.
		if (titles.isEmpty() || detailElements.isEmpty()) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
			// Only an already attached adapter during a refresh or reload is just notified;
			// otherwise the cache lists are set on the adapter and it is attached again.
			if (listView.getAdapter() != null && (needRefresh || needReloadList)) {
				listAdapter.notifyDataSetChanged();
			} else {
				listAdapter.setGroupNames(dataStore.getGroupNames());
				listAdapter.setGroups(dataStore.getGroups());
				listView.setAdapter(listAdapter);
			}

			// Every group is expanded so all rows are visible without tapping headers.
			for (int i = 0; i < dataStore.getGroupNames().size(); i++) {
				listView.expandGroup(i);
			}
			listView.setSelector(android.R.color.transparent);
			listView.setOnGroupClickListener(new GroupClickBlocker(this));
			listView.setOnChildClickListener(new ExpenseChildClickListener(this));
			// Each set flag ends the refresh indicator once and is then cleared, so the next plain
			// call rebinds the adapter.
			if (needRefresh) {
				listView.onRefreshComplete();
				needRefresh = false;
			}
			if (needReloadList) {
				listView.onRefreshComplete();
				needReloadList = false;
			}
			// Example: a load state of 7 is below pageSize 10 and disables further loading; 10 or
			// more enables it.
			if (dataStore.getLoadState() < pageSize) {
				listView.setCanLoad(false);
			} else {
				listView.setCanLoad(true);
			}
			listView.setVisibility(View.VISIBLE);
		}

		return;
	}

	public WAComponentInstancesVO buildListRequest() {
		WAComponentInstancesVO actionVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> list = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO avo = new WAComponentInstanceVO();
		avo.setComponentid("WANEVOUCH");
		Actions actions = new Actions();
		ArrayList<Action> alist = new ArrayList();
		Action action = new Action();
		action.setActiontype(ActionTypes.GET_VOUCHER_LIST);
		ReqParamsVO reqparmes = new ReqParamsVO();
		ArrayList<ParamTagVO> plist = new ArrayList<ParamTagVO>();
		String groupid = this.getSessionValue("GROUP_ID");
		String userid = this.getSessionValue("USER_ID");
		plist.add(new ParamTagVO("groupid", groupid));
		plist.add(new ParamTagVO("userid", userid));
		plist.add(new ParamTagVO("groupcode", groupCode));
		// The plain list request always sends an empty condition and no completed filter.
		plist.add(new ParamTagVO("condition", ""));
		plist.add(new ParamTagVO("startline", startLine));
		plist.add(new ParamTagVO("count", pageCount));
		plist.add(new ParamTagVO("pubtimerange", timeRange));
		reqparmes.setParamlist(plist);
		action.setParamstags(reqparmes);
		alist.add(action);
		actions.setActions(alist);
		avo.setActions(actions);
		list.add(avo);
		actionVO.setWaci(list);
		return actionVO;
	}

	public WAComponentInstancesVO buildSearchRequest() {
		WAComponentInstancesVO actionVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> list = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO avo = new WAComponentInstanceVO();
		avo.setComponentid("WANEVOUCH");
		Actions actions = new Actions();
		ArrayList<Action> alist = new ArrayList();
		Action action = new Action();
		action.setActiontype(ActionTypes.GET_VOUCHER_LIST);
		ReqParamsVO reqparmes = new ReqParamsVO();
		ArrayList<ParamTagVO> plist = new ArrayList<ParamTagVO>();
		String groupid = this.getSessionValue("GROUP_ID");
		String userid = this.getSessionValue("USER_ID");
		plist.add(new ParamTagVO("groupid", groupid));
		plist.add(new ParamTagVO("userid", userid));
		plist.add(new ParamTagVO("condition", searchCondition));
		plist.add(new ParamTagVO("startline", startLine));
		plist.add(new ParamTagVO("count", pageCount));
		plist.add(new ParamTagVO("pubtimerange", timeRange));
		plist.add(new ParamTagVO("groupcode", groupCode));
		// The completed filter is always sent, as the string "true" or "false".
		if (isCompleted) {
			plist.add(new ParamTagVO("iscompleted", "true"));
		} else {
			plist.add(new ParamTagVO("iscompleted", "false"));
		}
		reqparmes.setParamlist(plist);
		action.setParamstags(reqparmes);
		alist.add(action);
		actions.setActions(alist);
		avo.setActions(actions);
		list.add(avo);
		actionVO.setWaci(list);
		return actionVO;
	}

}
