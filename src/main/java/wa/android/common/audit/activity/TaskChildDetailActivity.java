/*
 * Shows one document line's fields as name/value rows. onCreate takes the List<String[]> from the
 * "childRow" extra, and showChildDetails adds each pair to one group in the layout's WADetailView.
 */
package wa.android.common.audit.activity;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

import com.yonyouup.u8.expense.R;

import wa.android.common.activity.BaseActivity;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemType;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;

public class TaskChildDetailActivity extends BaseActivity {
	

	/**
	 * 显示单据行明细
	 * @param list
	 */
	private void showChildDetails(List<String[]> list){
		WADetailView detailView = (WADetailView)findViewById(R.id.taskchilddetail_detailView);
		DetailGroupView detailGroup = new DetailGroupView(this);
		for(String[] item:list){
			// An entry whose name is "title" is skipped. Every other entry is read as [name,
			// value] and needs at least two elements; e.g. {"Amount", "100"} becomes a row
			// "Amount" with "100".
			if(item[0].equals("title")){
				continue;
			}
			DetailItemView field = new DetailItemView(this, DetailItemType.NAME_C_VALUE);
			field.setName(item[0]);
			field.setValue(item[1]);
			detailGroup.addItem(field);
		}
		detailView.addGroup(detailGroup);
		// Group 0 is refreshed once, after all rows are added.
		detailView.getGroup(0).refresh();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setBackButtonVisible(true);
		titleBar.setTitle("单据行明细");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_childdetail);
		Intent intent = getIntent();
		Serializable detailListObject = intent.getSerializableExtra("childRow");
		@SuppressWarnings("unchecked")
		List<String[]> detailList = (List<String[]>) detailListObject;
		showChildDetails(detailList);
	}
	
}
