/*
 * Shows either a voucher's body lines or its budget items as a read-only list, chosen by whether
 * the isBudgetInfo string extra equals "true". readArguments runs before super.onCreate, so
 * budgetMode and the matching map are set before the base activity's creation code runs. loadData
 * fills listItems from whichever map was read. refreshView then binds a RowAdapter and a click
 * listener and toggles the tip for long vouchers. Only one of the two maps is non-null, and which
 * one is decided by the same mode string.
 */
package wa.android.expenses.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.common.activity.BaseActivity;
import wa.android.common.cell.DetailFormBuilder;
import wa.android.common.cell.WAGroupHolder;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.expenses.ExpensesVoucherHelper;
import wa.android.expenses.adapter.RowAdapter;
import wa.android.expenses.data.BudgetInfoData;
import wa.android.expenses.data.BudgetInfoExtend;
import wa.android.expenses.data.VoucherBodyData;
import wa.android.expenses.data.VoucherBodyExtend;

public class ExpenseRowActivity extends BaseActivity {
	WAGroupHolder formData;
	DetailFormBuilder formConverter;
	List<OPListItemViewData> listItems;
	private RowAdapter adapter;

	private ListView listView;
	private LoadingDialog progressDialog;
	String vouchId;

	HashMap<String, VoucherBodyData> lineData = null;// 保存行对象
	/**
	 * Filled only in budget mode. In the other mode lineData is filled and this stays null.
	 */
	HashMap<String, BudgetInfoData> budgetData = null;// 保存预算项对象

	/**
	 * Held as a string and parsed on each refreshView.
	 */
	private String lineNum; // 行数
	String budgetMode;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		String title = getResources().getString(R.string.expense_row);
		if(budgetMode.equals("true"))
			title = getResources().getString(R.string.budget_row);
		titleBar.setTitle(title);
		titleBar.setBackButtonVisible(true);
	}

	/**
	 * Budget rows use three columns: text1 is the item name, text2 the port1 value and text3 the
	 * port2 value. A null extend adds no row.
	 */
	private void addBudgetItem(String lineid, BudgetInfoExtend lineBodyExtend) {
		if (lineBodyExtend != null) {

			if (listItems == null) {

				listItems = new ArrayList<OPListItemViewData>();
			}

			OPListItemViewData itemViewData = new OPListItemViewData();

			String textCode = lineBodyExtend.getBudgetItemCode();
			String textName = lineBodyExtend.getBudgetItemName();
			String textPort1 = lineBodyExtend.getPort1Value();
			String textPort2 = lineBodyExtend.getPort2Value();

			itemViewData.setText1(textName);
			itemViewData.setText2(textPort1);
			itemViewData.setText3(textPort2);
			// 保存行ID
			itemViewData.setRowKey(lineid);

			listItems.add(itemViewData);
		}

	}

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

			// 保存行级的主键
			itemViewData.setRowKey(lineid);

			listItems.add(itemViewData);
		}

	}

	/**
	 * Same rebuild as the edit screen: lines sorted by the helper, filtered by isRowValid, and
	 * dropped if they have no body extend.
	 */
	private void refreshList(HashMap<String, VoucherBodyData> lineData) {

		if (listItems == null) {
			listItems = new ArrayList<OPListItemViewData>();
		} else {
			listItems.clear();
		}

		ExpensesVoucherHelper helper = new ExpensesVoucherHelper();
		List<VoucherBodyData> lineList = helper.sortBodyRows(lineData.values());

		for (VoucherBodyData bodyItem : lineList) {
			if (helper.isRowValid(bodyItem.getLineId(), bodyItem)) {
				addRowItem(bodyItem.getLineId(), bodyItem.getBodyExtend());
			}
		}

	}

	/**
	 * Unlike body lines, budget items are not filtered by validity. Only items without an extend
	 * are skipped.
	 */
	private void loadBudgetList(HashMap<String, BudgetInfoData> budgetData) {// 刷新预算项

		if (listItems == null) {
			listItems = new ArrayList<OPListItemViewData>();
		} else {
			listItems.clear();
		}

		ExpensesVoucherHelper helper = new ExpensesVoucherHelper();
		List<BudgetInfoData> budgetList = helper.sortBudgetRows(budgetData.values());

		for (BudgetInfoData bodyItem : budgetList) {
			addBudgetItem(bodyItem.getLineId(), bodyItem.getBudgetInfoExtend());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so that budgetMode is already set for initTitleBar, which
		// reads it.
		readArguments();
		super.onCreate(savedInstanceState);
		initProgress();
		initLayout();
		loadData();
	}

	private void initProgress() {
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	private void initLayout() {
		this.setContentView(R.layout.activity_expenserow);
		listView = (ListView) findViewById(R.id.expenserow_listview);
	}

	private void loadData() {
		formConverter = new DetailFormBuilder(this);
		listItems = new ArrayList<OPListItemViewData>();
		progressDialog.show();
		// Any mode value other than "true", for example "false", lists body lines. A null mode
		// throws here.
		if (budgetMode.equals("true"))
			loadBudgetList(budgetData);
		else
			refreshList(lineData);
		refreshView();
		progressDialog.dismiss();
	}

	private void readArguments() {
		Bundle bundle = getIntent().getExtras();
		vouchId = bundle.getString("vouchid");
		lineNum = bundle.getString("LineNum");
		budgetMode = bundle.getString("isBudgetInfo");
		// Both modes read the same "dicLineData" key, and the mode string decides which map type
		// it is cast to.
		if (budgetMode.equals("true")) {
			budgetData = (HashMap<String, BudgetInfoData>) bundle.getSerializable("dicLineData");
		} else {
			lineData = (HashMap<String, VoucherBodyData>) bundle.getSerializable("dicLineData");
		}
	}

	public void refreshView() {
		listView.setVisibility(View.VISIBLE);

		TextView textViewTip = (TextView) findViewById(R.id.expenserow_tiptext);
		// LineNum must be a decimal string, or Integer.valueOf throws. For example, "51" shows the
		// tip and "50" hides it.
		if (Integer.valueOf(lineNum) > 50) {
			textViewTip.setVisibility(View.VISIBLE);
		} else {
			textViewTip.setVisibility(View.GONE);
		}

		adapter = new RowAdapter(this);
		adapter.setItems(listItems);
		listView.setAdapter(adapter);

		// The click listener is attached again on each refresh, together with the new adapter.
		listView.setOnItemClickListener(new ExpenseRowItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In budget mode keys get the default handling. Otherwise back finishes the screen with
		// RESULT_OK.
		if (budgetMode.equals("true") || keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		else {
			setResult(RESULT_OK, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
	}

}
