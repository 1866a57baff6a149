/*
 * Shows a single voucher line or budget item as a read-only form. readArguments runs before
 * super.onCreate: it parses the lineJson extra into formData and reads isBudgetInfo, which
 * initTitleBar uses to choose between the budget title and the expense title. After the layout is
 * set, loadData draws the form with showReadOnlyView and expands its first group.
 */
package wa.android.expenses.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.yonyouup.u8.expense.R;

import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.common.activity.BaseActivity;
import wa.android.common.cell.DetailFormBuilder;
import wa.android.common.cell.WAGroupHolder;
import wa.android.common.view.WADetailView;

public class ExpenseRowDetailActivity extends BaseActivity {

	WAGroupHolder formData;
	DetailFormBuilder formConverter;
	private String vouchId;
	private String lineId;
	private LoadingDialog progressDialog;

	private WADetailView detailView;

	private String budgetMode;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// budgetMode must already be set, and it is non-null only when the caller passes
		// isBudgetInfo. Any value other than "true" gives the expense title.
		if (budgetMode.equals("true")) {
			String s = getResources().getString(R.string.budget_detail);
			titleBar.setTitle(s);
		} else {
			String s = getResources().getString(R.string.expense_detail);
			titleBar.setTitle(s);
		}

		titleBar.setBackButtonVisible(true);
	}

	private void initProgress() {
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);
	}

	private void initLayout() {
		this.setContentView(R.layout.activity_expenserowdetail);
		detailView = (WADetailView) findViewById(R.id.expensedetail_detailview);
	}

	private void loadData() {
		progressDialog.show();
		refreshDetail();
		progressDialog.dismiss();
	}

	private void readArguments() {
		formConverter = new DetailFormBuilder(this);
		Bundle bundle = getIntent().getExtras();
		vouchId = bundle.getString("vouchid");
		lineId = bundle.getString("LineId");
		budgetMode = bundle.getString("isBudgetInfo");
		String lineJson = bundle.getString("lineJson");
		// Parsing happens before setContentView, so it only uses the activity context, not any
		// view.
		formData = formConverter.parseGroups(lineJson, "form");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readArguments();
		super.onCreate(savedInstanceState);

		initProgress();
		initLayout();

		loadData();

	}

	protected void refreshDetail() {
		detailView.removeAllViews();
		formConverter.showReadOnlyView(formData, this, detailView);
		// Expanding group 0 requires the parsed form to have at least one group.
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
