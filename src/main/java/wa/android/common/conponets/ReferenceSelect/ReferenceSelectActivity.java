package wa.android.common.conponets.ReferenceSelect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nc.vo.wa.component.common.ExtendItem;
import nc.vo.wa.component.crm.ListItem;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.common.activity.BaseActivity;
import wa.android.common.view.SearchActionListener;
import wa.android.common.view.WALoadListView;

/**
 * Single-select picker for a form cell's reference: lists the entries the server gives for the
 * ReferenceSelVO under "reference.paramkey", a page at a time, and returns the tapped one with
 * result code 34 under "reference.result". Back returns nothing.
 */
public class ReferenceSelectActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, SearchActionListener, View.OnClickListener {

	/**
	 * Sent as the count of each request; a reply with fewer entries ends load more.
	 */
	private final int pageSize = 25;

	/** 1-based; each further page starts count entries later (1, 26, 51 ...). */
	int startLine = 1;

	private ReferenceSelVO referenceVO;

	final List<ListItem> entries = new ArrayList<ListItem>();

	private ArrayAdapter<String> adapter;

	private WALoadListView listView;

	private LinearLayout noDataPanel;

	LoadingDialog progressDialog;

	/**
	 * Reads startLine when called, so startLine must already point at the page wanted.
	 */
	private WAComponentInstancesVO buildRequest() {
		WAComponentInstancesVO request = new WAComponentInstancesVO();
		List<WAComponentInstanceVO> components = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO component = new WAComponentInstanceVO();
		component.setComponentid(referenceVO.componentId);
		Actions actions = new Actions();
		List<Action> actionList = new ArrayList<Action>();
		Action action = new Action();
		action.setActiontype(ActionTypes.QUERY_REFERENCE);
		ReqParamsVO params = new ReqParamsVO();
		List<ParamTagVO> paramList = new ArrayList<ParamTagVO>();
		paramList.add(new ParamTagVO("groupid", getSessionValue("GROUP_ID")));
		paramList.add(new ParamTagVO("usrid", getSessionValue("USER_ID")));
		paramList.add(new ParamTagVO("referid", referenceVO.key));
		// layoutId is sent as refertype and type as refermark.
		paramList.add(new ParamTagVO("refertype", referenceVO.layoutId));
		paramList.add(new ParamTagVO("refermark", referenceVO.type));
		paramList.add(new ParamTagVO("startline", String.valueOf(startLine)));
		paramList.add(new ParamTagVO("count", String.valueOf(pageSize)));
		params.setParamlist(paramList);
		action.setParamstags(params);
		actionList.add(action);
		actions.setActions(actionList);
		component.setActions(actions);
		components.add(component);
		request.setWaci(components);
		return request;
	}

	final void loadData() {
		progressDialog.show();
		// The dialog shown above is dismissed by ReferenceQueryCallback on either outcome.
		sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, buildRequest(),
				new ReferenceQueryCallback(this));
	}

	/**
	 * Appends a page; a short page ends load more.
	 */
	final void addEntries(List<ListItem> page) {
		for (ListItem item : page) {
			entries.add(item);
			adapter.add(item.getTitle());
		}
		// For example, 25 entries keep load more on and 12 turn it off.
		listView.setCanLoad(page.size() >= pageSize);
		listView.finishLoad();
		// The panel shows only when no page so far brought any entry.
		noDataPanel.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
	}

	final void loadFailed() {
		listView.finishLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list's refresh header
		if (position < 1 || position > entries.size()) {
			return;
		}
		// Position 1 is entries[0], because the header takes position 0 and adapter rows follow
		// the order of entries.
		ListItem entry = entries.get(position - 1);
		HashMap<String, ExtendItem> extend = new HashMap<String, ExtendItem>();
		// Extra values are keyed by their key; a later item with the same key replaces an earlier
		// one.
		if (entry.getExtend() != null && entry.getExtend().getItems() != null) {
			for (ExtendItem item : entry.getExtend().getItems()) {
				extend.put(item.getKey(), item);
			}
		}
		// The same ReferenceItem fills both selectedItem and referItem.
		ReferenceItem picked = new ReferenceItem(entry.getData(), extend);
		ReferenceResult result = new ReferenceResult();
		// section and row point the caller back at the form cell the picker was opened for.
		result.groupIndex = referenceVO.section;
		result.rowIndex = referenceVO.row;
		result.id = entry.getData();
		result.value = entry.getTitle();
		result.selectedItem = picked;
		result.referItem = picked;
		Intent out = new Intent();
		out.putExtra("reference.result", result);
		setResult(34, out);
		finish();
	}

	/** Pulled down: the first page again. */
	@Override
	public void onSearch() {
		startLine = 1;
		entries.clear();
		adapter.clear();
		loadData();
	}

	/** The list's end: the next page. */
	@Override
	public void onCancel() {
		// For example, startLine 1 becomes 26 for the second page.
		startLine = startLine + pageSize;
		loadData();
	}

	/** The back button of the title row. */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referenceselect1);
		// buildRequest and the title below read this object's fields.
		referenceVO = getIntent().getParcelableExtra("reference.paramkey");

		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		progressDialog.setCancelable(false);

		// A null title leaves only the select label.
		String title = getResources().getString(R.string.op_select) + (referenceVO.title == null ? "" : referenceVO.title);
		titleBar.setTitle(title);
		((TextView) findViewById(R.id.title_titleNameTextView)).setText(title);
		((Button) findViewById(R.id.title_leftBtn)).setOnClickListener(this);
		findViewById(R.id.title_right1Btn).setVisibility(View.GONE);
		noDataPanel = (LinearLayout) findViewById(R.id.ReferenceSelect_nodataPanel);
		listView = (WALoadListView) findViewById(R.id.ReferenceSelect_loadlistview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// Loads once the views exist, since addEntries uses listView, adapter and noDataPanel.
		loadData();
	}
}
