/*
 * Shows one expense voucher fetched from the server and lets the user edit, submit or withdraw it.
 * onCreate prepares the shared loading dialog and views from the intent extras, then loadVoucher
 * sends one query holding a detail action and an approval-status action, with the reply going to
 * ExpenseDetailCallback. bindVoucher turns a voucher into voucherHead, voucherBodies and
 * detailRows, which renderDetail then draws, so bindVoucher must run first. Menu visibility needs
 * both the options menu and voucherHead, so updateMenuVisibility runs from onCreateOptionsMenu and
 * from renderDetail, and whichever comes last decides. Leaving by back or home returns result 41
 * with Focus, vouchid and isRefresh.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.common.ExtendItemList;
import nc.vo.wa.component.ne.ExpenseVouch;
import nc.vo.wa.component.ne.ExpenseVouchLine;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.audit.activity.TaskDetailActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.MALabelLayout;
import wa.android.common.view.WADetailView;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemType;
import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.core.PermissionChecker;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.expenses.ExpensesVoucherHelper;
import wa.android.expenses.data.BillState;
import wa.android.expenses.data.BudgetInfoData;
import wa.android.expenses.data.VoucherBodyData;
import wa.android.expenses.data.VoucherHeadExtend;

public class ExpenseDetailActivity extends BaseActivity {

	/**
	 * Follow state taken from the "Focus" extra; it sets the star icon and is handed back to the
	 * caller on exit.
	 */
	boolean focused;
	ImageView attendStar;
	TextView attendText;
	private WADetailView detailView;
	private TextView summaryText;
	/**
	 * One inner list per voucher group that kept at least one row; built by bindVoucher and drawn
	 * by renderDetail.
	 */
	private List<List<OPListItemViewData>> detailRows;
	String voucherId;
	private String expenseCode;
	/**
	 * Number of body lines as a string, set by bindVoucher and shown in the row entry's label.
	 */
	String rowCount = "0";// 单据行数
	int attachmentCount = 0;
	/**
	 * Null until bindVoucher parses the header; submit, withdraw, edit and the menu update all
	 * wait on it.
	 */
	VoucherHeadExtend voucherHead = null;
	/**
	 * Body rows from every non-null line merged into one map; stays null when no line is non-null.
	 */
	HashMap<String, VoucherBodyData> voucherBodies = null;
	/**
	 * Null until onCreateOptionsMenu, so updateMenuVisibility does nothing before the menu exists.
	 */
	private Menu optionsMenu = null;
	/**
	 * All false until onCreateOptionsMenu reads the permissions, so edit is refused before the
	 * menu is built.
	 */
	private Boolean canEdit = false, canSubmit = false, canWithdraw = false, canDelete = false;
	/**
	 * Set from the edit screen's result and passed back to the caller, so the list can reload
	 * after an edit.
	 */
	private Boolean refreshNeeded = false;
	TaskDetailActivity taskDetail = new TaskDetailActivity();
	String budgetRowCount = "0";
	// 报销单附件
	ArrayList<OPListItemViewData> attachmentItems;
	HashMap<String, BudgetInfoData> budgetInfos = null;
	
	
	/**
	 * Dialog shown by loadVoucher; submit and withdraw create their own dialogs instead of using
	 * this one.
	 */
	LoadingDialog progressDialog;

	/**
	 * Maps a bill state to the label used in checkEditable's message; Empty and any unlisted state
	 * give an empty label.
	 */
	private String describeState(BillState aState) {
		String result = "";
		switch (aState) {
		case Empty:
			result = "";
			break;
		case Saved:
			result = "已保存";
			break;
		case Submitted:
			result = "已提交";
			break;
		case Approving:
			result = "审批中";
			break;
		case ApproveFail:
			result = "审批不同意";
			break;
		case Approved:
			result = "已审批";
			break;
		case Reconciliated:
			result = "已冲借款";
			break;
		case Reconciliating:
			result = "已冲借款";
			break;
		case PZMaked:
			result = "已冲借款";
			break;
		default:
			result = "";
			break;
		}
		return result;
	}

	/**
	 * Builds a single-action request for component WANEVOUCH: true gives SUBMIT_VOUCHER, false
	 * gives BACKOUT_VOUCHER. Both send groupid, usrid, voucherid and the header version from the
	 * loaded voucher.
	 */
	private WAComponentInstancesVO buildApprovalRequest(Boolean isApprove) {
		WAComponentInstancesVO componentInstancesVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> componentInstanceList = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO componentv = new WAComponentInstanceVO();
		componentv.setComponentid("WANEVOUCH");

		Actions actions = new Actions();
		ArrayList<Action> actionList = new ArrayList<Action>();

		// 提交或撤回
		Action actiondetail = new Action();
		if(isApprove) actiondetail.setActiontype(ActionTypes.SUBMIT_VOUCHER);
		else actiondetail.setActiontype(ActionTypes.BACKOUT_VOUCHER);

		ReqParamsVO reqparams = new ReqParamsVO();
		ArrayList<ParamTagVO> paramList = new ArrayList<ParamTagVO>();

		String groupid = getSessionValue("GROUP_ID");
		String usrid = getSessionValue("USER_ID");
		paramList.add(new ParamTagVO("groupid", groupid));
		paramList.add(new ParamTagVO("usrid", usrid));
		paramList.add(new ParamTagVO("voucherid", voucherId));
		// Requires voucherHead from bindVoucher; submitVoucher and backoutVoucher wait for it.
		long version = voucherHead.getVersion();
		// The version goes out as a decimal string, e.g. 3 becomes "3".
		paramList.add(new ParamTagVO("version", String.valueOf(version)));
		reqparams.setParamlist(paramList);

		actiondetail.setParamstags(reqparams);

		actionList.add(actiondetail);

		actions.setActions(actionList);
		componentv.setActions(actions);

		componentInstanceList.add(componentv);

		componentInstancesVO.setWaci(componentInstanceList);
		return componentInstancesVO;
	}
	/**
	 * Asks for the first page of handled approval history for a task: startline 1 with count 25
	 * covers entries 1 to 25. The reply goes to the given callback.
	 */
	void loadHandledTasks( String taskid, String statuscode,
			ResponseCallback callback) {

		String groupid = getSessionValue("GROUP_ID");
		String usrid = getSessionValue("USER_ID");
		
		ParamTagVO[] paramTags = new ParamTagVO[7];
		paramTags[0] = new ParamTagVO("groupid", groupid);
		paramTags[1] = new ParamTagVO("usrid", usrid);
		paramTags[2] = new ParamTagVO("taskid", taskid);
		paramTags[3] = new ParamTagVO("statuskey", "ishandled");
		paramTags[4] = new ParamTagVO("statuscode", statuscode);
		paramTags[5] = new ParamTagVO("startline", String.valueOf(1));
		paramTags[6] = new ParamTagVO("count",
				String.valueOf(25));
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, "WA00002", ActionTypes.APPROVE_HISTORY, callback, paramTags);
	}	

	/**
	 * Must run before loadVoucher, which shows this dialog; onCreate keeps that order.
	 */
	private void initProgressDialog() {
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	/**
	 * Needs the extras bundle with "vouchid", "ExpenseCode" and "Focus". The star and its text
	 * show the current follow state, and clicks on the star go to ExpenseFollowListener.
	 */
	private void initViews() {
		setContentView(R.layout.activity_expensedetail);
		attachmentItems = new ArrayList<OPListItemViewData>();
		Bundle bundle = getIntent().getExtras();
		voucherId = bundle.getString("vouchid");
		expenseCode = bundle.getString("ExpenseCode");
		focused = bundle.getBoolean("Focus");

		attendStar = (ImageView) findViewById(R.id.attendstar);
		attendText = (TextView) findViewById(R.id.attendtext);
		attendStar.setVisibility(View.VISIBLE);
		if (focused) {
			attendStar.setImageResource(R.drawable.expense_icon_follow);
			attendText.setText(R.string.expense_attended);
		} else {
			attendStar.setImageResource(R.drawable.expense_icon_unfollow);
			attendText.setText(R.string.expense_unattended);
		}
		attendStar.setOnClickListener(new ExpenseFollowListener(this));

		summaryText = (TextView) findViewById(R.id.expensedetail_textview);
		detailView = (WADetailView) findViewById(R.id.expensedetail_detailview);
	}

	/**
	 * Also called after an edit returns with isRefresh set, so the screen reloads the saved
	 * voucher.
	 */
	private void loadVoucher() {
		progressDialog.show();
		App.log('d', ExpensesListActivity.class, "get ExpenseDetailActivity");
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH,
				buildQueryRequest(),
				new ExpenseDetailCallback(this));
	}

	/**
	 * Item 0 (edit) needs canEdit and state Empty or Saved, or Submitted when the voucher is not
	 * workflow-controlled. Item 1 (submit) needs canSubmit, workflow control and a state before
	 * Submitted in enum order. Item 2 (withdraw) needs canWithdraw, workflow control and state
	 * exactly Submitted. Example: a workflow-controlled Submitted voucher hides submit and shows
	 * withdraw; a non-workflow Submitted voucher shows only edit.
	 */
	private void updateMenuVisibility() {
		if (optionsMenu != null && voucherHead != null) {
			BillState aState = voucherHead.getBillState();
			Boolean isWFControlled = true;
			if (voucherHead.getIsWfControlled() == 1)
				isWFControlled = true;
			else
				isWFControlled = false;

			if (canEdit
					&& (aState == BillState.Empty
							|| aState == BillState.Saved || (!isWFControlled && aState == BillState.Submitted))) {
				optionsMenu.getItem(0).setVisible(true);
			} else
				optionsMenu.getItem(0).setVisible(false);

			// From here isWFControlled means "workflow-controlled and not yet submitted", and the
			// withdraw test uses it in that sense.
			if (isWFControlled)
				isWFControlled = (voucherHead.getBillState()
						.compareTo(BillState.Submitted) < 0);
			if (canSubmit && isWFControlled) {
				optionsMenu.getItem(1).setVisible(true);
			} else
				optionsMenu.getItem(1).setVisible(false);

			Boolean canBackout = true;
			if (voucherHead.getIsWfControlled() == 1)
				canBackout = true;
			else
				canBackout = false;

			if (canBackout)
				canBackout = (voucherHead.getBillState().compareTo(
						BillState.Submitted) == 0);
			// For a workflow-controlled voucher at Submitted, isWFControlled is now false, so the
			// negation lets withdraw show.
			if (canWithdraw && canBackout && !isWFControlled) {
				optionsMenu.getItem(2).setVisible(true);
			} else
				optionsMenu.getItem(2).setVisible(false);
		}
	}

	/**
	 * Does nothing before the voucher has loaded. Its own dialog is given to SubmitCallback
	 * together with this activity.
	 */
	private void submitVoucher() {
		if (voucherHead == null)
			return;
		LoadingDialog progressDialog;
		progressDialog = ProgressDialogFactory
				.create(this);
		progressDialog
				.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
		progressDialog.show();
		sendRequest(ExpenseUrlConfig.getServerUrl(this)
				+ ExpenseUrlConfig.SERVICE_PATH,
				buildApprovalRequest(true),
				new SubmitCallback(this,progressDialog));
		
	}
	
	/**
	 * Same flow as submitVoucher, but sends the withdraw action and hands the dialog to
	 * BackoutCallback.
	 */
	private void backoutVoucher() {
		if (voucherHead == null)
			return;
		LoadingDialog progressDialog;
		progressDialog = ProgressDialogFactory
				.create(this);
		progressDialog
				.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
		progressDialog.show();
		sendRequest(ExpenseUrlConfig.getServerUrl(this)
				+ ExpenseUrlConfig.SERVICE_PATH,
				buildApprovalRequest(false),
				new BackoutCallback(this,progressDialog));
		
	}

	/**
	 * Returns true while no voucher is loaded. Otherwise it applies the same state rule as the
	 * edit menu item and shows a message on refusal, e.g. an Approved voucher gives "单据已审批,不能编辑".
	 */
	private Boolean checkEditable() {
		Boolean result = true;
		if (voucherHead != null) {
			BillState aState = voucherHead.getBillState();
			Boolean isWFControlled = true;
			if (voucherHead.getIsWfControlled() == 1)
				isWFControlled = true;
			else
				isWFControlled = false;

			result = (aState == BillState.Empty
					|| aState == BillState.Saved || (!isWFControlled && aState == BillState.Submitted));
			if (!result) {
				String msg = "单据" + describeState(aState) + ",不能编辑";
				result = false;
				this.showMessage(msg, false);
			}
		}
		return result;
	}

	private void editVoucher() {
		// State is checked before permission. A locked voucher therefore reports its state (via
		// checkEditable's own message), not a missing permission. Nothing opens before the voucher
		// has loaded.
		if (voucherHead != null && checkEditable()) {
			if (canEdit) {
				Intent toAddActivity = new Intent();
				Bundle b = new Bundle();
				b.putString("vouchid", voucherId);
				b.putBoolean("Focus", true);
				b.putBoolean("IsAddVoucher", false);
				ExpensesVoucherHelper helper = new ExpensesVoucherHelper();
				// The helper derives the edit screen's operation type from the loaded header.
				b.putSerializable("operationtype",
						helper.toOperationType(voucherHead));
				toAddActivity.putExtras(b);
				toAddActivity.setClass(this, ExpenseEditDetailActivity.class);

				// Request code 48; onActivityResult acts when the result code is 48.
				startActivityForResult(toAddActivity, 48);
			} else
				showMessage(getResources().getString(
						R.string.no_permission));
		}
	}

	public void bindVoucher(ExpenseVouch aItem) {
		// detailRows and voucherBodies are rebuilt on every call.
		detailRows = new ArrayList<List<OPListItemViewData>>();
		voucherBodies = null;

		List<WAGroup> voucherGroups = aItem.getGroup();
		ExpensesVoucherHelper helper = new ExpensesVoucherHelper();
		// 表头
		voucherHead = helper.parseHeadExtend(aItem.getExtenditems());
		// 表体
		List<ExpenseVouchLine> lines = aItem.getBody().getLines();
		// Counts every line, null ones included, while only non-null lines add to voucherBodies.
		rowCount = String.valueOf(lines.size());

		for (ExpenseVouchLine line : lines) {
			if (line != null) {
				List<WAGroup> lineGroup = line.getGroup();
				ExtendItemList extendItems = line.getExtenditems();
				HashMap<String, VoucherBodyData> hash = helper.buildBodyRows(
						false, lineGroup, extendItems);
				// A later line with the same key overwrites an earlier one.
				if (voucherBodies == null)
					voucherBodies = new HashMap<String, VoucherBodyData>();
				for (String key : hash.keySet()) {
					voucherBodies.put(key, hash.get(key));
				}
			}
		}
		for (WAGroup group : voucherGroups) {
			if (group != null) {
				ArrayList<RowVO> rows = (ArrayList<RowVO>) group.getRow();
				List<OPListItemViewData> itemList = new ArrayList<OPListItemViewData>();
				for (RowVO bodyRow : rows) {
					// Rows whose first item is named ID, Attachment or
					// Attachment_UAPRuntime_FileID are not shown. Each other row takes its label
					// from item 0's first value, and its value and mode from item 1.
					if (bodyRow.getItem().get(0).getName().equals("ID") || 
							bodyRow.getItem().get(0).getName()
									.equals("Attachment")
							|| bodyRow.getItem().get(0).getName()
									.equals("Attachment_UAPRuntime_FileID"))
						continue;
					OPListItemViewData itemData = new OPListItemViewData();
					String label = bodyRow.getItem().get(0)
							.getValue().get(0);
					String value = bodyRow.getItem().get(1)
							.getValue().get(0);
					String typeName = bodyRow.getItem().get(1)
							.getMode();
					itemData.setData(label, value);
					itemData.setMode(typeName);

					itemList.add(itemData);
				}
				// Empty groups are dropped, so renderDetail can read group.get(0) without an empty
				// list.
				if (!itemList.isEmpty())
					detailRows.add(itemList);
			}
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setTitle("报销详情");
		titleBar.setBackButtonVisible(true);
	}

	/**
	 * Clears the detail view first, so drawing again after a reload does not duplicate groups. The
	 * rows come from bindVoucher and the attachments from attachmentItems.
	 */
	public void renderDetail() {
		detailView.removeAllViews();
		((LinearLayout) findViewById(R.id.expensedetail_totalll))
				.setVisibility(View.VISIBLE);

		summaryText.setText(expenseCode);

		for (List<OPListItemViewData> group : detailRows) {
			DetailGroupView groupView;
			DetailItemView itemView;
			// A group led by a "textarea" item is drawn as one text line from that first item
			// only, in the form "   name : value"; its other items are not drawn.
			if (group.get(0).getMode().equals("textarea")) {
				groupView = new DetailGroupView(this);
				itemView = new DetailItemView(this, DetailItemType.TEXT);
				itemView.setValue("   "
						+ group.get(0).getName() + " : "
						+ group.get(0).getValue());
				groupView.addItem(itemView);
				detailView.addGroup(groupView);
				continue;
			}

			groupView = new DetailGroupView(this);
			for (OPListItemViewData item : group) {
				if (item.hasIcon()) {
					String name = item.getName();
					String value = item.getValue();
					String pic = item.getPic();
					// Icon items with an empty value or no picture fall back to the plain name and
					// value layout.
					if ("".equals(value) || pic == null || pic.equals("")) {
						itemView = new DetailItemView(this,
								DetailItemType.NAME_C_VALUE);
						itemView.setName(name);
						itemView.setValue(value);
					} else {
						itemView = new DetailItemView(this,
								DetailItemType.NAME_C_VALUE_ICON);
						itemView.setName(name);
						itemView.setValue(value);
						item.getPic();
					}
				} else {
					itemView = new DetailItemView(this,
							DetailItemType.NAME_C_VALUE);
					String name = item.getName();
					String value = item.getValue();
					itemView.setName(name);
					itemView.setValue(value);
				}
				groupView.addItem(itemView);
			}
			detailView.addGroup(groupView);
		}

		// bindVoucher always sets a number here, so the entry reads like "label ( 3 ) " and opens
		// the body rows through ExpenseRowClickListener.
		if (rowCount != null && !"".equals(rowCount)) {
			DetailGroupView groupView = new DetailGroupView(this);
			DetailItemView itemView = new DetailItemView(this,
					DetailItemType.NAME_ICON);
			itemView.setName(this.getResources().getString(R.string.expenseRow)
					+ " ( " + rowCount + " ) ");
			itemView.setOnClickListener(new ExpenseRowClickListener(this));
			groupView.addItem(itemView);
			detailView.addGroup(groupView);
		}
		// attachmentItems holds the attachment list that ExpenseDetailCallback read from the reply.
		attachmentCount = attachmentItems.size();
		MALabelLayout labelLayout = (MALabelLayout) findViewById(R.id.customer_label_layout);
		labelLayout.setOnMALabelClickListener(new ExpenseDetailActionListener(
				this));
		// Label order is attachments, approval history, budget; ExpenseDetailActionListener
		// receives the clicks on them.
		labelLayout.setLabelArray(new String[] { "附件 ( " + attachmentCount
				+ " ) ", "审批历史", "预算信息" });

		// Run again now that voucherHead is known, in case the menu was built before the reply
		// arrived.
		updateMenuVisibility();
	}
	/**
	 * Sends two actions in one request, the voucher detail and its approval status, each with the
	 * same groupid, usrid and vouchid.
	 */
	public WAComponentInstancesVO buildQueryRequest() {
		WAComponentInstancesVO componentInstancesVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> componentInstanceList = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO componentv = new WAComponentInstanceVO();
		componentv.setComponentid("WANEVOUCH");

		Actions actions = new Actions();
		ArrayList<Action> actionList = new ArrayList<Action>();

		// 获取详细
		Action actiondetail = new Action();
		actiondetail.setActiontype(ActionTypes.QUERY_VOUCHER_DETAIL);

		ReqParamsVO reqparams = new ReqParamsVO();
		ArrayList<ParamTagVO> paramList = new ArrayList<ParamTagVO>();

		String groupid = getSessionValue("GROUP_ID");
		String usrid = getSessionValue("USER_ID");
		paramList.add(new ParamTagVO("groupid", groupid));
		paramList.add(new ParamTagVO("usrid", usrid));
		paramList.add(new ParamTagVO("vouchid", voucherId));
		reqparams.setParamlist(paramList);

		actiondetail.setParamstags(reqparams);

		actionList.add(actiondetail);

		// 获取出审批状态信息
		Action actionStatus = new Action();
		actionStatus.setActiontype(ActionTypes.QUERY_APPROVE_STATUS);

		ReqParamsVO reqparams2 = new ReqParamsVO();
		ArrayList<ParamTagVO> paramList2 = new ArrayList<ParamTagVO>();

		paramList2.add(new ParamTagVO("groupid", groupid));
		paramList2.add(new ParamTagVO("usrid", usrid));
		paramList2.add(new ParamTagVO("vouchid", voucherId));
		reqparams2.setParamlist(paramList2);

		actionStatus.setParamstags(reqparams2);

		actionList.add(actionStatus);

		actions.setActions(actionList);
		componentv.setActions(actions);

		componentInstanceList.add(componentv);

		componentInstancesVO.setWaci(componentInstanceList);
		return componentInstancesVO;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. It reloads only when isRefresh is
		// true, using the voucher id the edit screen returns.
		switch (resultCode) {
		case 48:
			refreshNeeded = data.getBooleanExtra("isRefresh", false);
			if (refreshNeeded) {
				this.voucherId = data.getStringExtra("vouchid");
				loadVoucher();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the dialog and voucherId must exist before loadVoucher shows the
		// dialog and builds the query.
		super.onCreate(savedInstanceState);
		this.initProgressDialog();
		initViews();
		loadVoucher();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_expensedetailmenu, menu);
		// Permissions are read once per menu creation. The menu is kept so updateMenuVisibility
		// narrows the items by state, now or when the detail arrives.
		canEdit = PermissionChecker.getInstance(this, null).hasPermission(
				"NE03030101");
		canSubmit = PermissionChecker
				.getInstance(this, null).hasPermission("NE03030104");
		canWithdraw = PermissionChecker
				.getInstance(this, null).hasPermission("NE03030105");
		canDelete = PermissionChecker.getInstance(this, null).hasPermission(
				"NE03030117");

		this.optionsMenu = menu;
		// Items 0, 1 and 2 are the ones updateMenuVisibility treats as edit, submit and withdraw;
		// here they follow permission only, before the state is applied.
		if (canEdit) {
			menu.getItem(0).setVisible(true);
		} else
			menu.getItem(0).setVisible(false);
		if (canSubmit) {
			menu.getItem(1).setVisible(true);
		} else
			menu.getItem(1).setVisible(false);
		if (canWithdraw) {
			menu.getItem(2).setVisible(true);
		} else
			menu.getItem(2).setVisible(false);
		updateMenuVisibility();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back returns the same result 41 and extras as the home button, so the caller gets the
		// follow state and the refresh flag either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intData = new Intent();
			intData.putExtra("Focus", focused);
			intData.putExtra("vouchid", voucherId);
			intData.putExtra("isRefresh", refreshNeeded);
			this.setResult(41, intData);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_voucheredit_cancel) {
			editVoucher();
		} else if (id == R.id.action_delete_detail) {
			// delete is not handled here
		} else if (id == android.R.id.home) {
			Intent intData = new Intent();
			intData.putExtra("Focus", focused);
			intData.putExtra("vouchid", voucherId);
			intData.putExtra("isRefresh", refreshNeeded);
			this.setResult(41, intData);
			finish();
		} else if (id == R.id.action_submit) {
			submitVoucher();
		} else if (id == R.id.action_backout) {
			backoutVoucher();
		} else {
			super.onOptionsItemSelected(item);
		}
		// Returns true for every item, including ones passed on to the superclass.
		return true;
	}
}
