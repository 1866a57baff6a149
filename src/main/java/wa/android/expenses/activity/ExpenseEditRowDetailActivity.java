/*
 * Edits a single voucher line as a form and hands it back to ExpenseEditRowActivity. loadData
 * parses the lineJson extra into formData, and refreshDetail draws it into detailView with the
 * first group expanded. When a reference picker returns (result code 34), handleReferenceResult
 * lets the form builder apply the selection. For a cost item or item-class pick, it also writes
 * the code, name and reference ID into extra form fields and keeps them in fields. saveAndReturn
 * validates the form, exports it back to JSON and finishes with result 36, carrying the JSON, the
 * line ID and the picked names and codes.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.yonyouup.u8.expense.R;

import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.common.activity.BaseActivity;
import wa.android.common.cell.DetailFormBuilder;
import wa.android.common.cell.WAGroupHolder;
import wa.android.common.conponets.ReferenceSelect.ReferenceResult;
import wa.android.common.conponets.ReferenceSelect.ReferenceSelVO;
import wa.android.common.conponets.data.FieldValue;
import wa.android.common.view.WADetailView;
import wa.android.expenses.data.RowIdGenerator;

public class ExpenseEditRowDetailActivity extends BaseActivity {

	DetailFormBuilder formConverter;
	WAGroupHolder formData;
	private String vouchId;
	private String lineId;
	private boolean addVoucher = false;

	private WADetailView detailView;
	private LoadingDialog progressDialog;

	/**
	 * Keys looked up in the picked reference item's extend map. The presence of a name key tells
	 * which kind of reference was picked, and the matching code key supplies its code.
	 */
	private String costItemCodeKey = "cExpCCode";
	private String costItemNameKey = "cExpCName";
	private String itemClassCodeKey = "citem_class";
	private String itemClassNameKey = "citem_className";

	/**
	 * The latest picks are kept across several reference selections. Each stays null until a pick
	 * of that kind happens, and the caller treats null or empty as no change.
	 */
	private String costItemClassName, costItemClassCode;
	private String itemClassCode, itemClassName;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		String s = getResources().getString(R.string.expense_detail);
		titleBar.setTitle(s);
		titleBar.setBackButtonVisible(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 34 is handled, the reference-picker result. Every other result code is ignored.
		switch (resultCode) {
		case 34:
			handleReferenceResult(data);
			break;
		}
	}

	private void handleReferenceResult(Intent data) {
		ReferenceResult selectResult = (ReferenceResult) data
				.getSerializableExtra("reference.result");

		ReferenceSelVO parcelable = getIntent().getParcelableExtra("reference.paramkey");

		boolean costItemPicked = false;
		boolean itemClassPicked = false;

		String costReferId = "";
		String itemClassReferId = "";

		// A pick counts as a cost item when its extend has cExpCName, and as an item class only
		// otherwise, so an extend carrying both name keys is treated as a cost item. An item
		// without an extend sets neither flag.
		if (selectResult.referItem != null && selectResult.referItem.getExtend() != null) {
			if (selectResult.referItem.getExtend().get(costItemNameKey) != null)// 费用项目
			{
				costItemPicked = true;
				costReferId = selectResult.referItem.getReferid();
				costItemClassName = selectResult.referItem.getExtend().get(costItemNameKey).getValue();
				costItemClassCode = selectResult.referItem.getExtend().get(costItemCodeKey).getValue();

			} else if (selectResult.referItem.getExtend().get(itemClassNameKey) != null)// 项目档案
			{
				itemClassPicked = true;
				itemClassReferId = selectResult.referItem.getReferid();
				itemClassName = selectResult.referItem.getExtend().get(itemClassNameKey).getValue();
				itemClassCode = selectResult.referItem.getExtend().get(itemClassCodeKey).getValue();
			}
		}

		if (formConverter != null) {
			// The extra fields below are written after the builder applies the selection itself.
			formConverter.applyReferSelect(formData, this, detailView, selectResult);

			if (itemClassPicked) {
				putReferenceValue("ItemClassCode", itemClassCode);
				putReferenceValue("ItemClass", itemClassName);
				// ItemCode receives the reference ID, while ItemClassCode receives the code read
				// from the extend.
				putReferenceValue("ItemCode", itemClassReferId);// 项目档案
			}

			if (costItemPicked) {
				putReferenceValue("CostItemClassCode", costItemClassCode);
				putReferenceValue("CostItemClass", costItemClassName);
				putReferenceValue("CostItemCode", costReferId);// 此为费用项目主键
			}
		}
	}

	/**
	 * @param label
	 *            参照选择的key
	 * */
	private void putReferenceValue(String label, String value) {
		if (formConverter != null) {
			FieldValue fieldValue = new FieldValue();
			fieldValue.setEnabled(true);
			fieldValue.setGroupIndex(0);
			fieldValue.setValue(value);
			fieldValue.setLabel(label);
			formConverter.applyValue(formData, this, detailView, fieldValue);
		}
	}

	private void initProgress() {
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	private void initLayout() {
		this.setContentView(R.layout.activity_expenseeditrowdetail);
		detailView = (WADetailView) findViewById(R.id.expensedetail_editrowview);
	}

	private void loadData() {
		Bundle bundle = getIntent().getExtras();
		vouchId = bundle.getString("vouchid");
		
		lineId = bundle.getString("LineId");
		addVoucher = bundle.getBoolean("IsAddVoucher");
		// For a new line the incoming LineId is ignored and a fresh ID is generated. The caller
		// later stores the line under this ID.
		if(addVoucher){
			lineId = RowIdGenerator.generateId();
		}
		String lineJson = bundle.getString("lineJson");
		formData = formConverter.parseGroups(lineJson, "form");
		progressDialog.show();
		refreshDetail();
		progressDialog.dismiss();
	}

	private void initForm() {
		formConverter = new DetailFormBuilder(this);
		formData = new WAGroupHolder();

		// The listener is attached before loadData draws the form, so it is already in place when
		// the fields appear.
		formConverter.setListener(new RowReferenceListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initProgress();
		initLayout();
		// initForm must precede loadData, which parses through formConverter and draws into
		// detailView.
		initForm();
		loadData();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_editrowdetailmenu, menu);
		menu.getItem(0).setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_confirm) {
			saveAndReturn();
		} else {
			// Items other than confirm get the base handling, but true is still returned.
			super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void saveAndReturn() {
		// 数据校验
		String vaildate = formConverter.validate(formData);

		// A null or empty message means the form is valid. Otherwise the message is shown and the
		// screen stays open.
		if (vaildate != null && !vaildate.equals("")) {
			showMessage(vaildate, false);
		} else {
			String lineJson = formConverter.exportJson(formData, "form");

			Intent intent = new Intent();
			intent.putExtra("lineJson", lineJson);
			intent.putExtra("lineid", lineId);

			intent.putExtra("costItemClass", costItemClassName);
			intent.putExtra("costItemClassCode", costItemClassCode);

			intent.putExtra("itemClass", itemClassName);
			intent.putExtra("itemClassCode", itemClassCode);

			// 36 is the only result code ExpenseEditRowActivity.onActivityResult acts on.
			setResult(36, intent);
			finish();
		}
	}

	protected void refreshDetail() {
		detailView.removeAllViews();
		formConverter.showView(formData, this, detailView);
		// Expanding group 0 requires the parsed form to contain at least one group.
		detailView.getGroupView(0).expand();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			event.getX();
			event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float endX = event.getX();
			float disY = 0 - event.getY();
			if (Math.abs(0 - endX) > 40) {
				Math.abs(disY);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

}
