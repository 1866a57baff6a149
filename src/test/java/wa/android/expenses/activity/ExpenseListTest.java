/*
 * Robolectric tests of the expense list reached from the main board: week and year ranges,
 * grouping by date or status, the completed toggle, pull-to-refresh and paging, search with its
 * history, opening a voucher, adding one, leaving by double back, and the followed-vouchers
 * screen. Expected lists are computed from the server state with the same filters the screen
 * shows: demo's maker id, state 4 and above as completed, the date range and the Used keyword.
 * Both listings are compared as sorted "group/code" strings, so row order inside the screen is not
 * checked. The list cache and the followed list are cleared before each new AppDriver, and tests
 * add vouchers to the server state to see whether the screen fetches again.
 */
package wa.android.expenses.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.AppDriver;
import wa.android.common.activity.SettingActivity;
import wa.android.expenses.data.ExpenseListCache;
import wa.android.expenses.data.OperationTypeData;
import wa.android.expenses.store.RecentExpenses;

@RunWith(RobolectricTestRunner.class)
public class ExpenseListTest {

    /**
     * Status names indexed by voucher state 0 to 7; expected() uses them as group titles when
     * grouping by status.
     */
    private static final String[] STATES = { "已保存", "已提交", "审批中", "审批不同意", "已审批", "已冲借款", "冲借款中", "已制凭证" };

    private AppDriver app;

    /** The app's process-wide list and follow caches would outlive a test here. */
    @Before
    public void setUp() throws Exception {
        // Both caches are cleared before the new AppDriver logs in, so nothing is loaded from an
        // earlier test.
        ExpenseListCache.getInstance().clear();
        RecentExpenses.getInstance().clear();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs in and opens the expense list from the main board. */
    private ExpensesListActivity list() {
        GridView grid = (GridView) app.login("demo", "demo123").findViewById(R.id.mainboard_gridView);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The board's first grid item opens the expense list.
        return (ExpensesListActivity) app.follow();
    }

    private ExpandableListView listView() {
        // Looked up on the current screen each time, since the screen on top can change between
        // calls.
        return (ExpandableListView) app.current().findViewById(R.id.expenseslist_expandablelistview);
    }

    /** "group/code" of each listed voucher, sorted. */
    private List<String> shown() {
        ExpandableListView list = listView();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<String>();
        // Empty when the list is hidden or has no adapter; each entry pairs the group header's
        // first text with the child's first text, its code.
        for (int g = 0; list.isShown() && adapter != null && g < adapter.getGroupCount(); g++) {
            String group = AppDriver.texts(adapter.getGroupView(g, true, null, list)).get(0);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                shown.add(group + "/" + AppDriver.texts(adapter.getChildView(g, c, false, null, list)).get(0));
            }
        }
        Collections.sort(shown);
        return shown;
    }

    /** The server's vouchers of demo in this week (or year), "group/code", sorted. */
    private List<String> expected(boolean year, boolean byStatus, boolean completed, String used) throws Exception {
        LocalDate today = LocalDate.now();
        // A week runs Monday to Sunday around today; a year runs 1 January to 31 December. On a
        // Wednesday the range is the Monday two days before to the Sunday four days after.
        LocalDate from = year ? today.withDayOfYear(1) : today.with(DayOfWeek.MONDAY);
        LocalDate to = year ? from.plusYears(1).minusDays(1) : from.plusDays(6);
        JSONArray vouchers = app.server.getState().getData().getJSONArray("vouchers");
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < vouchers.length(); i++) {
            JSONObject v = vouchers.getJSONObject(i);
            LocalDate date = LocalDate.parse(v.getString("VouchDate"));
            // Keyword "" matches every voucher since contains("") is true, and a voucher without
            // Used counts as "".
            if ("1001A1100000000001".equals(v.getString("maker")) && (v.getInt("state") >= 4) == completed
                    && !date.isBefore(from) && !date.isAfter(to) && v.optString("Used").contains(used)) {
                out.add((byStatus ? STATES[v.getInt("state")] : v.getString("VouchDate")) + "/" + v.getString("code"));
            }
        }
        Collections.sort(out);
        return out;
    }

    /** Adds copies of V0001 dated today to the server. */
    private void addVouchers(int count) throws Exception {
        JSONArray vouchers = app.server.getState().getData().getJSONArray("vouchers");
        JSONObject model = app.server.getState().find("vouchers", "id", "V0001");
        for (int i = 0; i < count; i++) {
            // n rises with the array length, so each copy gets a new id and code: with 30 vouchers
            // the next copy is V0930 with code BX0930.
            int n = 900 + vouchers.length();
            vouchers.put(new JSONObject(model.toString()).put("id", "V0" + n).put("code", "BX0" + n));
        }
    }

    /** Picks item i (the listener once: Spinner.setSelection may fire it twice here). */
    private void pick(Spinner spinner, int i) {
        // Rows are passed as null; only the position and id reach the listener.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
        app.follow();
    }

    private EditText searchField() {
        return (EditText) ((ViewGroup) app.current().findViewById(R.id.show_searchbar_expense)).getChildAt(0);
    }

    private void search(String keyword) {
        searchField().performClick();
        searchField().setText(keyword);
        // Enter is sent as a down and an up event; follow then lets the search finish.
        searchField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        searchField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.follow();
    }

    private void cancel() {
        ((ViewGroup) app.current().findViewById(R.id.show_searchbar_expense)).getChildAt(3).performClick();
        app.follow();
    }

    private List<String> history() {
        // Tapping the field shows the history list, which is populated so its rows exist for
        // reading.
        searchField().performClick();
        ListView history = (ListView) app.current().findViewById(R.id.search_listview_expense);
        shadowOf(history).populateItems();
        return AppDriver.texts(history);
    }

    private static void touch(View view, int action, float y) {
        // A single-pointer touch at x 10 and the given y.
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void listsThisWeekByDateThenRangeGroupingCompletedRefreshAndLoadMore() throws Exception {
        ExpensesListActivity list = list();
        // The list tab's label is drawn in opaque black.
        assertEquals(0xFF000000, ((TextView) AppDriver.find(list.getWindow().getDecorView(), "报销单")).getCurrentTextColor());
        assertEquals(expected(false, false, false, ""), shown());
        assertFalse(shown().isEmpty());

        addVouchers(1);
        // A 2000-pixel downward drag starts a refresh; the voucher added before it must show, so
        // the list was fetched again.
        touch(listView(), MotionEvent.ACTION_DOWN, 0);
        touch(listView(), MotionEvent.ACTION_MOVE, 2000);
        touch(listView(), MotionEvent.ACTION_UP, 2000);
        app.follow();
        assertEquals(expected(false, false, false, ""), shown());

        // Group spinner item 1 groups by status instead of by date.
        pick(list.groupSpinner, 1);
        assertEquals(expected(false, true, false, ""), shown());

        // 26 more copies push the year range past one 25-row page; date spinner item 4 is the year
        // range.
        addVouchers(26);
        pick(list.dateSpinner, 4);
        assertEquals(25, shown().size());
        ExpandableListView view = listView();
        int rows = view.getAdapter().getCount();
        // Reporting every row as visible up to the end loads one more page, so at most 50 rows
        // show.
        shadowOf(view).getOnScrollListener().onScroll(view, 0, rows, rows);
        app.follow();
        assertEquals(Math.min(50, expected(true, true, false, "").size()), shown().size());

        // Checking the completed toggle reloads the list with only vouchers in state 4 and above.
        list.completedToggle.setChecked(true);
        app.follow();
        assertEquals(expected(true, true, true, ""), shown());
    }

    @Test
    public void searchShowsMatchesKeepsFiveInHistoryAndCancelRestores() throws Exception {
        list();
        // Five searches come before a sixth, so the history can only be checked after one entry
        // falls out.
        for (String keyword : asList("话费", "餐费", "审计", "团建", "快递")) {
            search(keyword);
        }
        searchField().performClick();
        searchField().setText("交通");
        ((ViewGroup) app.current().findViewById(R.id.show_searchbar_expense)).getChildAt(2).performClick();
        app.follow();
        assertEquals("交通", searchField().getText().toString());
        assertEquals(expected(false, false, false, "交通"), shown());
        // Newest first, five keywords kept, the oldest 话费 dropped; the last row is the fixed text
        // 用途/单号.
        assertEquals(asList("交通", "快递", "团建", "审计", "餐费", "用途/单号"), history());

        ListView history = (ListView) app.current().findViewById(R.id.search_listview_expense);
        // History row 2 is 团建; tapping it reruns that search and moves it to the top.
        shadowOf(history).performItemClick(2);
        app.follow();
        assertEquals(expected(false, false, false, "团建"), shown());
        assertEquals("团建", history().get(0));

        // Cancel restores the full unfiltered week list.
        cancel();
        assertEquals(expected(false, false, false, ""), shown());

        List<String> before = shown();
        addVouchers(1);
        // An empty search and a cancel leave the list as it was even though a voucher was added,
        // and 团建 stays at the head of the history.
        search("");
        cancel();
        assertEquals(before, shown());
        assertEquals("团建", history().get(0));
    }

    @Test
    public void tappingAVoucherOpensItsDetail() throws Exception {
        list();
        ExpandableListView view = listView();
        String code = AppDriver.texts(view.getExpandableListAdapter().getChildView(0, 0, false, null, view)).get(0);
        // Group 0 child 0 turned into the flat position the list view expects for a click.
        int flat = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        view.performItemClick(null, flat, 0);
        // The start is peeked before follow so the vouchid extra can be checked against the server
        // id for the tapped code.
        Intent started = shadowOf(app.current()).peekNextStartedActivityForResult().intent;
        assertEquals(app.server.getState().find("vouchers", "code", code).getString("id"),
                started.getStringExtra("vouchid"));
        assertTrue(app.follow() instanceof ExpenseDetailActivity);
    }

    @Test
    public void addListsOperationTypesAndOpensTheEditScreenInAddMode() throws Exception {
        list();
        shadowOf(app.current()).clickMenuItem(R.id.action_add);
        app.follow();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        JSONArray types = app.server.getState().getData().getJSONArray("operationTypes");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < types.length(); i++) {
            names.add(types.getJSONObject(i).getString("name"));
        }
        // The dialog lists the operation type names in the server's order.
        assertEquals(names.toString(), asList(shadowOf(dialog).getItems()).toString());
        shadowOf(dialog).clickOnItem(1);
        Intent started = shadowOf(app.current()).peekNextStartedActivityForResult().intent;
        // Choosing item 1 opens the edit screen in add mode with that type's code.
        assertTrue(started.getBooleanExtra("IsAddVoucher", false));
        assertEquals(types.getJSONObject(1).getString("code"),
                ((OperationTypeData) started.getSerializableExtra("operationtype")).getCode());
        assertTrue(app.follow() instanceof ExpenseEditDetailActivity);
    }

    @Test
    public void secondBackWithinTwoSecondsLeavesTheList() {
        ExpensesListActivity list = list();
        // The first back only shows a toast and keeps the list; the second, sent straight after,
        // finishes it.
        back(list);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        back(list);
        assertTrue(list.isFinishing());
    }

    @Test
    public void myAttentionListsRemovesAndOpensFollowedVouchersAndNavigates() throws Exception {
        ExpensesListActivity list = list();
        for (String id : asList("V0001", "V0002")) {
            // V0001 is followed before V0002 and the list is saved, so the attention screen loads
            // both, newest first.
            RecentExpenses.getInstance().addRecent(id, list);
        }
        RecentExpenses.saveRecent(list);
        list.getActionBar().setSelectedNavigationItem(1);
        MyAttentionActivity attention = (MyAttentionActivity) app.follow();
        ListView view = (ListView) attention.findViewById(R.id.myattention_listview);
        shadowOf(view).populateItems();
        assertEquals(asList("BX0002", "BX0001"), asList(code(view, 0), code(view, 1)));

        // The edit menu item shows the row controls; remove then delete on the top row take out
        // BX0002.
        shadowOf(attention).clickMenuItem(R.id.action_edit_cancel);
        shadowOf(view).populateItems();
        view.getChildAt(0).findViewById(R.id.expense_item_remove).performClick();
        shadowOf(view).populateItems();
        view.getChildAt(0).findViewById(R.id.expense_item_delete).performClick();
        shadowOf(view).populateItems();
        assertEquals(1, view.getChildCount());
        assertEquals("BX0001", code(view, 0));
        // Clearing the in-memory list and reloading shows the removal was saved as well as shown.
        RecentExpenses.getInstance().clear();
        RecentExpenses.loadRecent(attention);
        assertEquals(asList("V0001"), RecentExpenses.getInstance().getRecentItems());

        // Tapping the remaining row starts the detail screen with its voucher id.
        shadowOf(view).performItemClick(0);
        Intent started = shadowOf(attention).getNextStartedActivityForResult().intent;
        assertEquals(ExpenseDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("V0001", started.getStringExtra("vouchid"));

        // With PERMISSIONS set to that one code, tab 0 is refused by toast and the attention
        // screen stays; tab 3 opens the settings.
        attention.putSetting("PERMISSIONS", "NE03030103");
        attention.getActionBar().setSelectedNavigationItem(0);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertTrue(app.follow() instanceof MyAttentionActivity);
        attention.getActionBar().setSelectedNavigationItem(3);
        assertTrue(app.follow() instanceof SettingActivity);
    }

    private static String code(ListView view, int row) {
        // A row's first text is its voucher code.
        return AppDriver.texts(view.getChildAt(row)).get(0);
    }
}
