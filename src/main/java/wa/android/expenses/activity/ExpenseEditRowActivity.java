/*
 * Shows the body lines of an expense voucher as an editable list and returns the edited line map
 * to the screen that opened it. loadData reads the line map from the launching intent, refreshList
 * turns each line the helper accepts into a list item in sorted order, and refreshView binds a new
 * RowAdapter to those items. Adding a line opens ExpenseEditRowDetailActivity with request code 80
 * and a form JSON. Its result (result code 36) is merged into lineData by handleEditResult, and
 * then the list is rebuilt. Deleting marks a line with a Delete state in place, and confirming
 * returns the whole map with result code 37.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nc.vo.wa.component.struct.WAGroup;

import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.common.activity.BaseActivity;
import wa.android.common.cell.DetailFormBuilder;
import wa.android.common.cell.WAGroupHolder;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.expenses.ExpensesVoucherHelper;
import wa.android.expenses.adapter.RowAdapter;
import wa.android.expenses.data.ChangeType;
import wa.android.expenses.data.VoucherBodyData;
import wa.android.expenses.data.VoucherBodyExtend;

public class ExpenseEditRowActivity extends BaseActivity {

	/**
	 * Form groups used as the template for a new line: built from lineData on the first add, then
	 * replaced by each form that comes back from the detail screen.
	 */
	WAGroupHolder formData;
	DetailFormBuilder formConverter;
	private ListView listView;
	/**
	 * Items the adapter shows, rebuilt from lineData by refreshList. Context-menu positions index
	 * this list directly.
	 */
	List<OPListItemViewData> listItems;
	private RowAdapter adapter;
	
	/**
	 * Line count taken from the intent once in loadData. Adds and deletes on this screen do not
	 * change it; refreshView compares it with 50.
	 */
	private int lineNum; // 行数

	private LoadingDialog progressDialog;
	String vouchId;
	private Boolean addVoucher = false;

	/**
	 * Voucher lines keyed by line ID. Detail results write into it, deleted lines stay in it with
	 * a Delete state, and confirmAndFinish returns all of it.
	 */
	HashMap<String, VoucherBodyData> lineData = null;// 保存行对象

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		String s = getResources().getString(R.string.expense_row);
		titleBar.setTitle(s);
		titleBar.setBackButtonVisible(true);
	}

	public void showEmptyState(boolean bEmpty) {
		// The placeholder container is cleared on every call, so repeated calls never stack more
		// than one empty-data view.
		LinearLayout wLayout = (LinearLayout) findViewById(R.id.expenseslist_nulllinearlayout_expense);

		wLayout.removeAllViews();
		if (bEmpty) {
			listView.setVisibility(View.GONE);
			View infoView = View.inflate(this, R.layout.layout_nulldata, null);
			wLayout.addView(infoView);
		} else {
			listView.setVisibility(View.VISIBLE);
			wLayout.removeAllViews();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on resultCode, not requestCode. Only 36, the code the detail screen sets
		// after a valid save, is handled, so any other result leaves the list as it was.
		switch (resultCode) {
		case 36:
			handleEditResult(requestCode, data);
			break;
		}
	}

	private void handleEditResult(int requestCode, Intent data) {

		// These extras are written by ExpenseEditRowDetailActivity.saveAndReturn. The four name
		// and code extras are null when no reference of that kind was picked there.
		String lineJson = data.getStringExtra("lineJson");
		String rowIdKey = data.getStringExtra("lineid");

		String textCostItemName = data.getStringExtra("costItemClass");
		String costItemCode = data.getStringExtra("costItemClassCode");

		String textItemName = data.getStringExtra("itemClass");
		String itemCode = data.getStringExtra("itemClassCode");

		// formData is replaced by the returned form, so a later add reuses this form and skips
		// buildVouchGroup.
		formData = formConverter.parseGroups(lineJson, "form");

		// Both helper calls below receive the groups of the form that just came back, together
		// with the returned row ID.
		ArrayList<WAGroup> wGroup = formData.getGroups();
		ExpensesVoucherHelper expensesVoucherHelper = new ExpensesVoucherHelper();

		// Request 80 comes from startAddRow, so the row ID is a new one and goes through
		// addInsertRows. Request 81 goes through addUpdateRows instead.
		if (requestCode == 80) {
			expensesVoucherHelper.addInsertRows(lineData, wGroup, rowIdKey);
		}

		if (requestCode == 81) {
			expensesVoucherHelper.addUpdateRows(lineData, wGroup, rowIdKey);
		}

		//改变列表同时同步数据 费用项目
		if (costItemCode != null && !costItemCode.equals("")) {
			lineData.get(rowIdKey).setCostItemClass(textCostItemName);
			lineData.get(rowIdKey).setCostItemClassCode(costItemCode);
			lineData.get(rowIdKey).getBodyExtend().setCostItemClassCode(costItemCode);
			lineData.get(rowIdKey).getBodyExtend().setCostItemClassName(textCostItemName);
		}

		//改变列表同时同步数据项目
		if (itemCode != null && !itemCode.equals("")) {
			lineData.get(rowIdKey).setItemClass(textItemName);
			lineData.get(rowIdKey).setItemClassCode(itemCode);
			lineData.get(rowIdKey).getBodyExtend().setItemClassCode(itemCode);
			lineData.get(rowIdKey).getBodyExtend().setItemClassName(textItemName);
		}

		// The list is rebuilt from the whole map rather than patched, so order and filtering match
		// a fresh load.
		refreshList(lineData);
		refreshView();
	}

	/**
	 * Maps one line to a list item: text1 is the cost item, text2 the spread department, text3 the
	 * expense amount and text4 the expenser name. A null extend adds nothing, so the list can be
	 * shorter than the number of valid lines.
	 */
	private void addRowItem(String lineid, VoucherBodyExtend lineBodyExtend) {

		if (lineBodyExtend != null) {
			if (listItems == null) {
				listItems = new ArrayList<OPListItemViewData>();
			}

			OPListItemViewData itemViewData = new OPListItemViewData();

			String textCostItemName = lineBodyExtend.getCostItem();
			String textSpreadDep = lineBodyExtend.getSpreadDept();
			String textExpense = lineBodyExtend.getExpenseMoney();
			String textExpenserName = lineBodyExtend.getExpenserName();

			itemViewData.setText1(textCostItemName);
			itemViewData.setText2(textSpreadDep);
			itemViewData.setText3(textExpense);
			itemViewData.setText4(textExpenserName);

			itemViewData.setRowKey(lineid);

			listItems.add(itemViewData);
		}
	}

	/**
	 * Clears and refills listItems in sorted order, taking only lines that isRowValid accepts.
	 * Lines with no body extend are dropped in addRowItem.
	 */
	private void refreshList(HashMap<String, VoucherBodyData> lineData) {

		if (listItems == null) {
			listItems = new ArrayList<OPListItemViewData>();
		} else {
			listItems.clear();
		}

		ExpensesVoucherHelper helper = new ExpensesVoucherHelper();
		// The helper's sort fixes the display order, because HashMap values come back in no
		// particular order.
		List<VoucherBodyData> lineList = helper.sortBodyRows(lineData.values());

		for (VoucherBodyData bodyItem : lineList) {
			if(helper.isRowValid(bodyItem.getLineId(), bodyItem)){
				addRowItem(bodyItem.getLineId(), bodyItem.getBodyExtend());
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the adapter position of the row whose context menu was opened. The
		// adapter is built from listItems, so this position indexes listItems.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case 0:
			deleteRow(info.position);
			Toast.makeText(this, "删行", Toast.LENGTH_LONG).show();
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * position is a list position, so it must index listItems as currently shown. The line is marked
	 * Delete rather than removed, so the caller still receives it.
	 */
	private void deleteRow(int position) {
		// The line ID is read from the list item before the item is removed, because the position
		// becomes invalid afterward.
		String rowIdKey = listItems.get(position).getId();
		lineData.get(rowIdKey).setLineState(ChangeType.Delete);
		listItems.remove(position);

		if (!adapter.isEmpty()) {
			adapter.notifyDataSetChanged();
		}

		ExpensesVoucherHelper helper = new ExpensesVoucherHelper();
		// The empty state is decided from the map through hasValidRow, not from the list size.
		if(helper.hasValidRow(lineData) == false){
			showEmptyState(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress dialog and the layout must exist before loadData, which shows the dialog
		// and touches listView.
		initProgress();

		initLayout();
		// On a fresh start this first adapter receives listItems while it is still null.
		// refreshView replaces the adapter once there are lines to show.
		initAdapter();
		bindListeners();
		loadData();
	}

	private void initLayout() {
		this.setContentView(R.layout.activity_expenseeditrow);
		listView = (ListView) findViewById(R.id.expenseeditrow_listview);

		listView.setCacheColorHint(Color.WHITE);
	}

	private void initProgress() {
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	private void loadData() {

		formConverter = new DetailFormBuilder(this);
		Bundle bundle = getIntent().getExtras();
		vouchId = bundle.getString("vouchid");
		lineNum = bundle.getInt("LineNum");
		addVoucher = bundle.getBoolean("isAddVoucher");
		lineData = (HashMap<String, VoucherBodyData>) bundle.getSerializable("dicLineData");
		
		ExpensesVoucherHelper helper = new ExpensesVoucherHelper();
		// When there is no valid line, listItems is never built and stays null. refreshList
		// creates it later, when an add result arrives.
		boolean hasLines = helper.hasValidRow(lineData);
		
		if(!hasLines){
			showEmptyState(true);
			return;
		}else{
			listItems = new ArrayList<OPListItemViewData>();
			progressDialog.show();
			
			refreshList(lineData);
			refreshView();
			progressDialog.dismiss();
		}		
	}

	public void refreshView() {

		listView.setVisibility(View.VISIBLE);

		TextView textViewTip = (TextView) findViewById(R.id.expenseeditrow_tiptext);
		// The tip only depends on the count passed in: for example, 51 shows it and 50 hides it.
		if (lineNum > 50) {
			textViewTip.setVisibility(View.VISIBLE);
		} else {
			textViewTip.setVisibility(View.GONE);
		}

		LinearLayout wLayout = (LinearLayout) findViewById(R.id.expenseslist_nulllinearlayout_expense);
		wLayout.removeAllViews();
		// A new adapter is created on every refresh instead of notifying the old one, so deleteRow
		// always notifies the adapter that is currently bound.
		initAdapter();
	}

	private void initAdapter() {
		adapter = new RowAdapter(this);
		adapter.setItems(listItems);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		listView.setOnCreateContextMenuListener(new RowContextMenuListener(this));
		listView.setOnItemClickListener(new RowItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen with RESULT_OK and the original intent. Edits reach the caller only
		// through confirm.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_editrowmenu, menu);
		// The first entry of the inflated menu is forced visible whatever the menu XML says.
		menu.getItem(0).setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_add_row) {
			startAddRow();
		} else if (itemId == R.id.action_confirm_row) {
			confirmAndFinish();
		} else {
			// Any item other than add or confirm closes the screen the same way back does, without
			// sending edits.
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return true;
	}

	private void confirmAndFinish() {
		// Result 37 carries the whole map, including lines marked Delete, under the same
		// "dicLineData" key it arrived with.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dicLineData", lineData);
		intent.putExtras(bundle);
		setResult(37, intent);
		finish();
	}
	
	private void startAddRow(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("vouchid", vouchId);
		// An empty LineId combined with IsAddVoucher true makes the detail screen generate a fresh
		// row ID.
		bundle.putString("LineId", "");
		bundle.putBoolean("IsAddVoucher", true);
		ExpensesVoucherHelper helper = new ExpensesVoucherHelper();
		// The template is built from lineData only while formData is null. After any detail
		// result, handleEditResult's parsed form is used instead.
		if(formData == null){
			formData = helper.buildVouchGroup(lineData, true);
		}
		
		// Created once and then reused: ExpenseMoney and VouchMoney are passed as empty values
		// into the exported form JSON.
		if(formDefaults == null){
			formDefaults = new HashMap<String, String>();
			formDefaults.put("ExpenseMoney", "");
			formDefaults.put("VouchMoney", "");
		}
		
		String lineJson = formConverter.toJsonWithValues(formData, "form", formDefaults);
		bundle.putString("lineJson", lineJson);
		intent.putExtras(bundle);
		intent.setClass(this, ExpenseEditRowDetailActivity.class);
		// Request code 80 is what makes handleEditResult take the insert path.
		startActivityForResult(intent, 80);
	}
	
	/**
	 * Created lazily by startAddRow and kept for the life of the activity.
	 */
	HashMap<String, String> formDefaults = null; 

}
