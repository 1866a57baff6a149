/*
 * Shows the vouchers the user follows. On create, each RecentExpenses id is looked up through the
 * ExpenseListCache position map and the ExpenseTable, and the results are bound to an
 * ExpenseListAdapter; an empty recent list shows an empty view instead. Tapping a row opens the
 * detail screen, and on return an unfollowed voucher is dropped and the list rebuilt. The action
 * bar offers list navigation to other menu screens and an edit toggle, and the back key must be
 * pressed twice within two seconds to leave.
 */
package wa.android.expenses.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.common.MenuActivities;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.expenses.adapter.ExpenseListAdapter;
import wa.android.expenses.data.ExpenseListCache;
import wa.android.expenses.store.ExpenseTable;
import wa.android.expenses.store.ListType;
import wa.android.expenses.store.RecentExpenses;

public class MyAttentionActivity extends BaseActivity {
	// 控件
	private MenuItem editMenuItem;

	/**
	 * The adapter is given this same list, and MyAttentionItemClickListener reads ids and names
	 * from it by clicked index, so its order must match the rows.
	 */
	List<OPListItemViewData> attentionItems;
	private ListView listView;
	private ExpenseListAdapter adapter;
	/**
	 * Set only when the adapter is built; it stays null when the list starts empty, and
	 * onActivityResult then skips its removal step.
	 */
	ListType expenseType;
	private boolean editMode = false;

	private int navIndex;
	private final String menuIndexKey = "menuIndex";
	long lastBackPressTime; // 记录退出的时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myattention);

		attentionItems = new ArrayList<OPListItemViewData>();
		loadAttentionList();
		initListView();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		titleBar.setTitle("");

		navTitles = MenuActivities.getMenuTitles(this);
		ArrayAdapter<String> navListAdaper = new ArrayAdapter<String>(getBaseContext(),
				R.layout.expense_spinner_dropdown_actionbar_item_nav, navTitles);
		// 使用列表导航
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getActionBar().setListNavigationCallbacks(navListAdaper, navListener);

		// MyAttentionNavListener passes this index when it starts the screen; without it,
		// navigation item 0 is selected.
		navIndex = getIntent().getIntExtra(menuIndexKey, 0);

		getActionBar().setSelectedNavigationItem(navIndex);
	}

	protected void onRestart() {
		super.onRestart();

		// Hides the back button each time the activity restarts after being stopped.
		Button btn = (Button) findViewById(R.id.myattention_backbutton);
		btn.setVisibility(View.GONE);

	}

	private void loadAttentionList() {
		List<String> recentVouchIds = RecentExpenses.getInstance()
				.getRecentItems();

		Map<String, Integer> positions = ExpenseListCache.getInstance()
				.getPositions();

		// With no position map, the existing items are kept unchanged.
		if (positions != null) {
			attentionItems.clear();

			ExpenseTable expenseTable = new ExpenseTable(
					getApplicationContext());
			expenseTable.open();

			for (String vid : recentVouchIds) {
				Integer pos = positions.get(vid);
				// Ids missing from the cache map or from the table are skipped, so the list can be
				// shorter than the recent list.
				if (pos == null) {
					continue;
				}
				int index = pos.intValue();
				Cursor cursor = expenseTable.findById(index);
				if (cursor == null) {
					continue;
				}

				OPListItemViewData itemViewData = new OPListItemViewData();
				// Column 1 takes setData's last slot, the one that AttachmentVO's file id fills in
				// ExpenseDetailCallback.
				itemViewData.setData(cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(1));

				attentionItems.add(itemViewData);
				cursor.close();
			}

			expenseTable.close();
		} else {
			return;
		}
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.myattention_listview);
		// Emptiness is judged from the recent ids rather than the built items, so ids that all
		// fail lookup still get an adapter with no rows.
		if (RecentExpenses.getInstance().getRecentItems().isEmpty()) {
			showEmptyView(true);
		} else {
			showEmptyView(false);

			adapter = new ExpenseListAdapter(this, editMode);
			adapter.setType(ListType.EXPENSE);
			expenseType = ListType.EXPENSE;
			adapter.setItems(attentionItems);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(createItemClickListener());
		}
	}

	// 监听列表项目点击事件
	private AdapterView.OnItemClickListener createItemClickListener() {
		return new MyAttentionItemClickListener(this);
	}

	/* 切换编辑模式 */
	private void toggleEditMode() {
		// Edit mode flips even without an adapter; then only the menu icon changes. editMenuItem
		// is set in onCreateOptionsMenu, which has to run first.
		editMode = !editMode;
		if (adapter != null) {
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
		}

		if (editMode) {
			editMenuItem.setIcon(R.drawable.action_icon_cancel);
		} else {
			editMenuItem.setIcon(R.drawable.action_icon_edit);
			if (adapter != null) {
				// Leaving edit mode drops any selection made during it.
				adapter.clearSelection();
			}
		}
	}

	public void showEmptyView(boolean isEmpty) {
		LinearLayout nulllinearlayout = (LinearLayout) findViewById(R.id.myattention_nulllinearlayout);

		// Clearing first means repeated calls never stack more than one empty-data view.
		nulllinearlayout.removeAllViews();

		if (listView == null)
			listView = (ListView) findViewById(R.id.myattention_listview);
		if (isEmpty) {
			listView.setVisibility(View.GONE);

			LayoutInflater inflate = LayoutInflater.from(this);
			View view = inflate.inflate(R.layout.layout_nulldata, null);

			nulllinearlayout.addView(view);
		} else {
			listView.setVisibility(View.VISIBLE);

			nulllinearlayout.removeAllViews();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 41 and RESULT_OK both take this path.
		case 41:
		case RESULT_OK:
			if (expenseType == ListType.EXPENSE) {
				String vouchid = data.getStringExtra("vouchid");
				// A missing Focus extra counts as still followed, so only an explicit false
				// removes the voucher.
				if (!data.getBooleanExtra("Focus", true)) {
					int length = attentionItems.size();
					// Removes by matching id and stops at the first match.
					for (int i = 0; i < length; ++i) {
						if (vouchid.equals(attentionItems.get(i).getId())) {
							attentionItems.remove(i);
							break;
						}
					}
				}
			}

			// The empty view is chosen from the adapter count at this point; the items are then
			// rebuilt from RecentExpenses and the adapter notified.
			if (adapter.getCount() == 0) {
				showEmptyView(true);
			} else {
				showEmptyView(false);
			}

			loadAttentionList();
			adapter.notifyDataSetChanged();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_attendtionmenu, menu);
		// Kept so toggleEditMode can swap its icon; this relies on the edit item being the menu's
		// first item.
		editMenuItem = menu.getItem(0);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_edit_cancel) {
			toggleEditMode();
		} else {
			super.onOptionsItemSelected(item);
		}
		// Returns true for every item, including those handed to the superclass.
		return true;
	}
	
	/**
	 * Built by the field initializer when the activity is constructed, before onCreate calls
	 * initTitleBar, which registers it.
	 */
	android.app.ActionBar.OnNavigationListener navListener = new MyAttentionNavListener(this);

	String[] navTitles;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println(keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press, or one more than 2000 ms after the last, only shows the exit tip and
			// is consumed. For example, presses at 0 and 1500 ms: the second falls through to the
			// default back handling.
			long currentTime = new Date().getTime();
			if (currentTime - lastBackPressTime > 2000) {
				Toast.makeText(this,
						getResources().getString(R.string.exit_tip),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
