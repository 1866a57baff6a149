/*
 * Screen for picking one free-term value from a paged server list. onCreate copies the intent's
 * string extras into params, reads productId, freetermid and reference.rowpos, builds the view and
 * starts the first query. QueryCallback fills the adapter, and RefreshListener moves startLine to
 * restart the list or load the next page. Saving copies the selected item into a ReferenceResult,
 * which is returned under result code 34 with the key reference.result.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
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
import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.conponets.ReferenceSelect.ReferenceResult;
import wa.android.common.conponets.ReferenceSelect.ReferenceSelVO;
import wa.android.common.util.ErrorLogger;
import wa.android.common.view.WALoadListView;

public class ReferenceSelectActivity extends BaseActivity {
	/**
	 * Package-private fields here are read and written directly by the listener and callback
	 * classes in this package.
	 */
	FreeTermListAdapter adapter;
	private WALoadListView listView;
	private LinearLayout noDataPanel;
	private ReferenceSelVO referenceVO = null;
	private Map<String, String> params;
	ProgressDialog progressDialog;
	private final int firstPage = 1;
	private final int pageSize = 25;
	/**
	 * startLine is 1-based and advances by count for each page, so with count at 25 pages start at
	 * 1, 26 and 51.
	 */
	int startLine = firstPage;
	int count = pageSize;
	Button leftButton;
	Button rightButton;
	private String selectedId = "";
	private String selectedName = "";
	private String productId = "";
	String freeTermId = "";
	private String startLineText = "1";
	private String countText = "25";
	/**
	 * -1 means no row position was passed; the value is copied unchanged into the result.
	 */
	private int rowPos = -1;
	private String fieldValue = "";
	private String fieldKey = "";

	/**
	 * Builds one WA00015 component with a single QUERY_FREE_TERM_VALUE action. Its parameters are
	 * productid, freetermid and the page window as strings, e.g. startline "26" and count "25" for
	 * the second page.
	 */
	private WAComponentInstancesVO buildRequest(int startLine, int count) {
		WAComponentInstancesVO waComponentInstancesVO = new WAComponentInstancesVO();

		WAComponentInstanceVO childComponent = new WAComponentInstanceVO();
		List<WAComponentInstanceVO> waList = new ArrayList<WAComponentInstanceVO>();
		childComponent.setComponentid("WA00015");
		Actions actions = new Actions();
		List<Action> actionList = new ArrayList<Action>();
		Action action = new Action();
		action.setActiontype(ActionTypes.QUERY_FREE_TERM_VALUE);
		ReqParamsVO reqParamsVO = new ReqParamsVO();
		List<ParamTagVO> paramTags = new ArrayList<ParamTagVO>();
		paramTags.add(new ParamTagVO("productid", productId));
		paramTags.add(new ParamTagVO("freetermid", freeTermId));
		paramTags.add(new ParamTagVO("startline", String.valueOf(startLine)));
		paramTags.add(new ParamTagVO("count", String.valueOf(count)));
		reqParamsVO.setParamlist(paramTags);
		action.setParamstags(reqParamsVO);
		actionList.add(action);
		actions.setActions(actionList);
		childComponent.setActions(actions);
		waList.add(childComponent);
		waComponentInstancesVO.setWaci(waList);

		return waComponentInstancesVO;
	}

	private void initView() {
		TextView titleNameText = (TextView) findViewById(R.id.title_titleNameTextView);
		// the title shows the extra that is neither the product id nor the free term id
		for (Object key : this.params.keySet()) {
			// If several extras qualify, the last one iterated wins, and HashMap order is
			// unspecified; with none, fieldValue stays empty and the title shows only the select
			// label.
			if (!((key.toString().equalsIgnoreCase("productid")) || key
					.toString().equalsIgnoreCase("freetermid"))) {
				fieldValue = params.get(key);
				fieldKey = key.toString();
			}
		}

		titleNameText
				.setText(getResources().getString(R.string.op_select) + ""+fieldValue);

		leftButton = (Button) findViewById(R.id.title_leftBtn);
		leftButton.setOnClickListener(new BackClickListener(this));

		rightButton = (Button) findViewById(R.id.title_right1Btn);
		rightButton.setText(getResources().getString(R.string.op_save));
		rightButton.setOnClickListener(new SaveClickListener(this));

		listView = ((WALoadListView) findViewById(R.id.ReferenceSelect_loadlistview));

		listView.setOnRefreshListener(new RefreshListener(this));
		adapter = new FreeTermListAdapter(this);

		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		noDataPanel = ((LinearLayout) findViewById(R.id.ReferenceSelect_nodataPanel));
	}

	/**
	 * Shows the blocking dialog before sending; QueryCallback dismisses it on both success and
	 * failure.
	 */
	final void loadData() {
		this.progressDialog.show();
		App.log('d', ReferenceSelectActivity.class, "get ExpenseDetailActivity");
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, buildRequest(
				this.startLine, this.count), new QueryCallback(this));
	}

	/**
	 * Example: on the first page, startLine 1 and count 25 need at least 25 items, so 25 rows
	 * allow more loading and 12 do not; after the second request (startLine 26) the threshold is
	 * 50.
	 */
	final void refreshList() {
		adapter.notifyDataSetChanged();
		listView.setCanLoad(adapter.getCount() >= startLine + count - 1); // a full last page: more may follow
		listView.finishLoad();
	}

	/**
	 * Takes the first selected item. With nothing selected, selectedId and selectedName keep their
	 * earlier values, initially empty strings.
	 */
	final void returnResult() {
		// Reuses the launching intent, so its original extras travel back with the result.
		Intent out = getIntent();

		ReferenceResult result = new ReferenceResult();

		for (int i = 0; i < adapter.getCount(); i++) {
			SelectItem item = (SelectItem) this.adapter.getItem(i);
			if (item.selected) {
				selectedId = item.freeTermId;
				selectedName = item.value;
				break;
			}
		}
		result.rowPos = rowPos;
		result.selectedId = selectedId;
		result.selectedName = selectedName;

		out.putExtra("reference.result", result);

		setResult(34, out);

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_referenceselect1);

		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		Bundle bundle = getIntent().getExtras();
		this.params = new HashMap<String, String>();
		// Every extra except reference.rowpos goes into params as a string, so initView can pick
		// the title extra from what remains.
		for (Object key : bundle.keySet()) {
			if (!"reference.rowpos".equals(key.toString()))
				params.put(key.toString(), bundle.getString(key.toString()));
		}
		// A failed cast or unparcel falls back to an empty ReferenceSelVO instead of aborting the
		// screen.
		try {
			this.referenceVO = ((ReferenceSelVO) getIntent()
					.getParcelableExtra("reference.paramkey"));
		} catch (Exception e) {
			ErrorLogger.log(
					ReferenceSelectActivity.class, e.getStackTrace().toString());
			this.referenceVO = new ReferenceSelVO();
		}

		this.productId = getIntent().getStringExtra("productId");
		this.freeTermId=getIntent().getStringExtra("freetermid");
		this.rowPos=getIntent().getIntExtra("reference.rowpos", -1);

		// initView runs before loadData because the callback and refreshList use the adapter and
		// listView that it creates.
		initView();

		loadData();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
