/*
 * Robolectric tests drive the app through AppDriver and its in-memory server state. Each test logs
 * in, opens the expense list from the main board and then a voucher's detail screen, and checks
 * what that screen shows and does: head fields, the follow star, the options menu actions, the
 * lines screens and the approval history. Helpers read and change server records directly, so a
 * test can bump a version or delete a voucher between UI steps. After each step that starts or
 * ends a screen, app.follow() is called, and its return value is used as the screen now current.
 */
package wa.android.expenses.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListView;

import com.yonyouup.u8.expense.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import wa.android.AppDriver;
import wa.android.common.audit.activity.ApprovalHistoryActivity;
import wa.android.expenses.data.ExpenseListCache;
import wa.android.expenses.store.RecentExpenses;

@RunWith(RobolectricTestRunner.class)
public class VoucherDetailTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Both caches are singletons that outlive a test, so clearing them keeps one test's listed
        // or followed vouchers from leaking into the next.
        ExpenseListCache.getInstance().clear();
        RecentExpenses.getInstance().clear();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns the server's own record, not a copy; tests put into it to change what the server
     * answers, and the stale-version test relies on this.
     */
    private JSONObject voucher(String id) throws Exception {
        return app.server.getState().find("vouchers", "id", id);
    }

    /** Logs in, opens the expense list from the main board and taps the row of the voucher (V0004 dated today, so it is listed). */
    private ExpenseDetailActivity detail(String id) throws Exception {
        // The date is changed before login, so the list loaded afterwards already sees it.
        voucher("V0004").put("VouchDate", LocalDate.now().toString());
        GridView grid = (GridView) app.login("demo", "demo123").findViewById(R.id.mainboard_gridView);
        // populateItems makes the grid build its child views; without it, getChildAt(0) has
        // nothing to click.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.follow();
        return open(id);
    }

    /** On the expense list, taps the row of the voucher. */
    private ExpenseDetailActivity open(String id) throws Exception {
        // List rows show the voucher code rather than its id, so the id is first mapped to the
        // record's "code".
        return (ExpenseDetailActivity) app.tapChild(R.id.expenseslist_expandablelistview, voucher(id).getString("code"));
    }

    private List<String> texts() {
        return AppDriver.texts(app.current().getWindow().getDecorView());
    }

    /**
     * Collects only visible titles, in menu order; the detail screen hides the actions that do not
     * fit the voucher's state, so this list tells which actions are offered.
     */
    private static List<String> visible(Menu menu) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titles.add(menu.getItem(i).getTitle().toString());
            }
        }
        return titles;
    }

    /**
     * Both key down and key up are sent, and follow then moves to the screen underneath.
     */
    private void back() {
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.follow();
    }

    @Test
    public void showsHeadFieldsLineCountAndLabels() throws Exception {
        detail("V0001");
        // Joining the texts with "|" puts a label right next to its value, so
        // contains("label|value") checks that the label is directly followed by that value.
        String texts = String.join("|", texts());
        assertTrue(texts, texts.contains("事由|客户拜访交通费"));
        assertTrue(texts, texts.contains("报销金额|79.50"));
        assertTrue(texts, texts.contains("单据状态|已保存"));
        assertTrue(texts, texts.contains("报销行 ( 2 )"));
        assertTrue(texts, texts.contains("附件 ( 3 ) |审批历史|预算信息"));
    }

    @Test
    public void followAndUnfollowChangeIconLabelAndMyAttention() throws Exception {
        ExpenseDetailActivity detail = detail("V0001");
        detail.attendStar.performClick();
        assertEquals("已关注", detail.attendText.getText().toString());
        assertEquals(R.drawable.expense_icon_follow, shadowOf(detail.attendStar.getDrawable()).getCreatedFromResId());
        // The in-memory list is emptied and then reloaded with loadRecent, so the assertion checks
        // what the click persisted rather than what is still held in memory.
        RecentExpenses.getInstance().clear();
        RecentExpenses.loadRecent(detail);
        assertEquals(asList("V0001"), RecentExpenses.getInstance().getRecentItems());

        detail.attendStar.performClick();
        assertEquals("关注", detail.attendText.getText().toString());
        assertEquals(R.drawable.expense_icon_unfollow, shadowOf(detail.attendStar.getDrawable()).getCreatedFromResId());
        RecentExpenses.getInstance().clear();
        RecentExpenses.loadRecent(detail);
        assertTrue(RecentExpenses.getInstance().getRecentItems().isEmpty());

        // A third click follows the voucher again, so the followed list below should hold exactly
        // this one voucher.
        detail.attendStar.performClick();
        back();
        // Selecting navigation item 1 of the action bar switches to the followed-vouchers screen.
        app.current().getActionBar().setSelectedNavigationItem(1);
        ListView followed = (ListView) app.follow().findViewById(R.id.myattention_listview);
        assertTrue(app.current() instanceof MyAttentionActivity);
        shadowOf(followed).populateItems();
        assertEquals(1, followed.getChildCount());
        assertEquals("BX0001", AppDriver.texts(followed.getChildAt(0)).get(0));

        // Opens the followed voucher and unfollows it; after going back, the rebuilt list has no
        // rows.
        shadowOf(followed).performItemClick(0);
        ((ExpenseDetailActivity) app.follow()).attendStar.performClick();
        back();
        shadowOf(followed).populateItems();
        assertEquals(0, followed.getChildCount());
    }

    @Test
    public void submitWithdrawAndStaleVersionRefusal() throws Exception {
        ExpenseDetailActivity detail = detail("V0001");
        // One RoboMenu is built and kept; later assertions reread it after each action, so the
        // screen must update the items of a menu it has already created.
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        assertEquals(asList("编辑", "提交"), visible(menu));

        detail.onOptionsItemSelected(menu.findItem(R.id.action_submit));
        app.follow();
        // Submitting sets state 1 and brings the server version to 2, and the menu then offers
        // only the withdraw action.
        assertEquals(1, voucher("V0001").getInt("state"));
        assertEquals(2, voucher("V0001").getLong("version"));
        assertTrue(String.join("|", texts()).contains("单据状态|已提交"));
        assertEquals(asList("撤回"), visible(menu));

        detail.onOptionsItemSelected(menu.findItem(R.id.action_backout));
        app.follow();
        assertEquals(0, voucher("V0001").getInt("state"));
        assertTrue(String.join("|", texts()).contains("单据状态|已保存"));
        assertEquals(asList("编辑", "提交"), visible(menu));

        // Raising the server's version to 9 leaves the version held by the screen stale, so the
        // next submit is refused with a toast and the state stays 0.
        voucher("V0001").put("version", 9);
        detail.onOptionsItemSelected(menu.findItem(R.id.action_submit));
        app.follow();
        assertEquals("单据已被他人修改，请刷新后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, voucher("V0001").getInt("state"));
        assertTrue(String.join("|", texts()).contains("单据状态|已保存"));
    }

    @Test
    public void voucherGoneFromTheServerSaysSoAndItsMenuOpensNothing() throws Exception {
        // Opening V0004 first loads the list; V0001 is removed only afterwards, so the list still
        // shows BX0001 but loading its detail finds nothing.
        detail("V0004");
        back();
        JSONArray vouchers = app.server.getState().getData().getJSONArray("vouchers");
        // The loop runs backwards so that removing index i does not shift entries not yet checked.
        for (int i = vouchers.length() - 1; i >= 0; i--) {
            if ("V0001".equals(vouchers.getJSONObject(i).getString("id"))) {
                vouchers.remove(i);
            }
        }
        ExpenseDetailActivity detail = (ExpenseDetailActivity) app.tapChild(R.id.expenseslist_expandablelistview, "BX0001");
        assertEquals("单据不存在", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.dialog());

        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        // With no voucher loaded, each of edit, submit and withdraw must leave the same screen
        // current and open no dialog.
        for (int id : new int[] { R.id.action_voucheredit_cancel, R.id.action_submit, R.id.action_backout }) {
            detail.onOptionsItemSelected(menu.findItem(id));
            assertSame(detail, app.follow());
            assertNull(AppDriver.dialog());
        }
    }

    @Test
    public void linesListLineDetailAndNoBudget() throws Exception {
        detail("V0001");
        app.tap("报销行 ( 2 )");
        assertTrue(app.current() instanceof ExpenseRowActivity);
        ListView lines = (ListView) app.current().findViewById(R.id.expenserow_listview);
        shadowOf(lines).populateItems();
        assertEquals(2, lines.getChildCount());
        // Runs of whitespace are collapsed so the row's joined texts compare regardless of padding
        // or line breaks.
        assertEquals("交通费 56.50 / 市场部 演示用户", String.join(" / ", AppDriver.texts(lines.getChildAt(0))).replaceAll("\\s+", " "));

        shadowOf(lines).performItemClick(0);
        assertTrue(app.follow() instanceof ExpenseRowDetailActivity);
        String fields = String.join("|", texts());
        assertTrue(fields, fields.contains("费用项目|交通费"));
        assertTrue(fields, fields.contains("金额|56.50"));
        assertTrue(fields, fields.contains("备注|打车"));

        // The two back presses go from line detail to the lines list, then to the voucher detail.
        back();
        back();
        assertTrue(app.current() instanceof ExpenseDetailActivity);
        app.tap("预算信息");
        // V0001 has no budget data, so the screen shows a toast and stays where it is.
        assertEquals("没有预算信息", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof ExpenseDetailActivity);
    }

    @Test
    public void approvalHistoryOpensWithTheServersEntriesOrSaysThereIsNone() throws Exception {
        detail("V0004");
        // V0004 has approval entries on the server, so the history screen opens and lists their
        // users and remarks.
        assertTrue(app.tap("审批历史") instanceof ApprovalHistoryActivity);
        String history = String.join("|", texts());
        assertTrue(history, history.contains("演示用户"));
        assertTrue(history, history.contains("李经理"));
        assertTrue(history, history.contains("同意"));
        assertTrue(history, history.contains("情况属实"));

        // Two back presses return to the expense list, where V0001, which has no history entries,
        // is opened.
        back();
        back();
        open("V0001");
        app.tap("审批历史");
        assertEquals("没有审批历史", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof ExpenseDetailActivity);
    }
}
