/*
 * Drives the approval task center end to end against the local server. The helpers log in, open
 * the expense list from the main board, then pick navigation item 2 in the action bar to reach
 * `AuditActivity`. Other helpers read the expandable list as "group/title" strings, choose
 * popup-menu items, and confirm or acknowledge dialogs. Before driving the screens, tests often
 * change the server's JSON state directly by adding tasks, people or files, or by flagging a task
 * as handled. Afterwards they read that state back to check the action recorded in a task's
 * history.
 */
package wa.android.common.audit.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yonyouup.u8.expense.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPopupMenu;

import wa.android.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Log in (from a fresh start, else from the launcher again), then the main board's expense list. */
    private void expenses(String user, String password) {
        // No current screen means nothing has started in this test, so the server connection is
        // set first. Otherwise the app is relaunched so a second user can sign in, as the last
        // test does.
        if (app.current() == null) {
            app.connect(app.server.getPort());
        } else {
            app.launch();
        }
        GridView grid = (GridView) app.signIn(app.accountSets(), user, password).findViewById(R.id.mainboard_gridView);
        shadowOf(grid).populateItems();
        // The first main-board tile opens the expense list.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.follow();
    }

    /** Log in, the expense list, then the task center from the action bar menu. */
    private void taskCenter(String user, String password) {
        expenses(user, password);
        app.current().getActionBar().setSelectedNavigationItem(2);
        assertTrue(app.follow() instanceof AuditActivity);
    }

    /** The list's group of a task submitted the given days ago. */
    private static String group(int daysAgo) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        // Today gives the today group. Any earlier day of this ISO week (Monday onwards) gives the
        // this-week group, and anything before Monday gives the earlier group. For example, on a
        // Wednesday, `daysAgo` 2 is Monday and falls in this week, while `daysAgo` 3 is Sunday and
        // counts as earlier. On a Monday, `daysAgo` 1 already counts as earlier.
        return daysAgo == 0 ? "今天" : LocalDate.now().minusDays(daysAgo).isBefore(monday) ? "更早" : "本周";
    }

    private ExpandableListView list() {
        return (ExpandableListView) app.current().findViewById(R.id.audit_listView);
    }

    /** "group/title" of each listed task, as the list shows them. */
    private List<String> tasks() {
        ExpandableListView list = list();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> tasks = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // The first text in a group view is its label, and the first text in a child view is
            // the task title.
            String group = AppDriver.texts(adapter.getGroupView(g, true, null, list)).get(0);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                tasks.add(group + "/" + AppDriver.texts(adapter.getChildView(g, c, false, null, list)).get(0));
            }
        }
        return tasks;
    }

    private View row(String title) {
        // `app.child` returns a packed position. It is split into group and child indexes so the
        // adapter can build that row's view.
        long position = app.child(R.id.audit_listView, title);
        return list().getExpandableListAdapter().getChildView(ExpandableListView.getPackedPositionGroup(position),
                ExpandableListView.getPackedPositionChild(position), false, null, list());
    }

    private void check(String title) {
        ((CheckBox) row(title).findViewById(R.id.audit_item_check)).setChecked(true);
    }

    /** Taps the view and the item of its popup menu with the title; returns the menu's titles. */
    private List<String> choose(int id, String title) {
        // The popup is found as the most recently shown one, so it must be opened by this click.
        app.current().findViewById(id).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            titles.add(item.getTitle().toString());
            if (title.equals(item.getTitle().toString())) {
                // The item's listener is called directly and the loop still runs to the end, so
                // every title is collected. Passing "" therefore only lists the titles unless an
                // item's title is empty.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                app.follow();
            }
        }
        return titles;
    }

    private void openTask(String title) {
        assertTrue(app.tapChild(R.id.audit_listView, title) instanceof TaskDetailActivity);
    }

    /** On the voucher detail, picks the menu item (it must show) and follows what it does. */
    private void menu(int id) {
        // The options menu is built fresh for the current screen. The visibility check makes a
        // hidden action fail the test instead of being invoked anyway.
        Menu menu = new RoboMenu(app.current());
        app.current().onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(id).isVisible());
        app.current().onOptionsItemSelected(menu.findItem(id));
        app.follow();
    }

    private List<String> texts() {
        return AppDriver.texts(app.current().getWindow().getDecorView());
    }

    private static String dialogText() {
        // `toString` joins all the dialog's texts into one string, so callers can match part of
        // any one of them with `contains`.
        return AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString();
    }

    /**
     * Does not call `follow`; callers follow afterwards to let the request finish and its result
     * dialog appear.
     */
    private static void confirm(String note) {
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        ((EditText) dialog.findViewById(R.id.txtAuditInfo)).setText(note);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Acknowledges the result dialog. The test then checks the task list that was reloaded behind
     * it.
     */
    private void ok() {
        ((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.follow();
    }

    private void back() {
        app.current().onBackPressed();
        app.follow();
    }

    /** The server's last history step of the task: "action/note". */
    private String lastStep(String id) throws Exception {
        JSONArray history = app.server.getState().find("tasks", "id", id).getJSONArray("history");
        // Reads the last element of the history array. For example, agreeing with the note "同意报销"
        // reads "同意/同意报销", and a batch action with no note ends in a bare slash.
        JSONObject step = history.getJSONObject(history.length() - 1);
        return step.getString("action") + "/" + step.getString("note");
    }

    /** Pulls the task list down to refresh it. */
    private void pull() {
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            // A press at y=0, then a move and release at y=2000 (x=10 throughout), forms a long
            // downward drag on the list.
            list().onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 2000, 0));
        }
        app.follow();
    }

    private static int rows(ListView list) {
        // Counts only data rows. For example, 27 adapter items with one header and one footer give
        // 25.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listByHandleTypeVoucherTypeKeywordAndHistoryRefreshesAndLoadsMore() throws Exception {
        taskCenter("demo", "demo123");
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.audit_navigationPanel).getVisibility());
        // At the start only unhandled tasks are listed, grouped by how many days ago each was
        // submitted.
        assertEquals(asList("今天/BX0101 北京出差", group(2) + "/JK0001 展会备用金", group(2) + "/BX0036 技术书籍",
                group(3) + "/JK0002 采购预付款"), tasks());
        ConnectivityManager network = (ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, switching to handled tasks shows the offline message. The
        // progress dialog must not be left showing.
        shadowOf(network).setActiveNetworkInfo(null);
        choose(R.id.audit_handleTypeTextView, "已处理");
        assertTrue(dialogText().contains("当前网络不可用，请检查网络状态。"));
        assertFalse(((AuditActivity) app.current()).progressDialog.isShowing());
        pull();
        // Once the network is restored, a pull loads the two handled tasks.
        shadowOf(network).setActiveNetworkInfo(online);
        pull();
        assertEquals(asList("更早/BX0102 客户招待", "更早/JK0003 差旅借款"), tasks());
        choose(R.id.audit_handleTypeTextView, "未处理");
        // Choosing returns the voucher-type menu's titles. Picking the loan type leaves only the
        // JK tasks.
        assertEquals(asList("全部", "报销单", "借款单"), choose(R.id.audit_voucherTypeText, "借款单"));
        assertEquals(asList(group(2) + "/JK0001 展会备用金", group(3) + "/JK0002 采购预付款"), tasks());
        choose(R.id.audit_voucherTypeText, "全部");

        // The search field is the first child of the search view.
        EditText input = (EditText) ((ViewGroup) app.current().findViewById(R.id.audit_searchEditText)).getChildAt(0);
        input.requestFocus();
        input.setText("北京");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.follow();
        assertEquals(asList("今天/BX0101 北京出差"), tasks());
        assertEquals("北京", input.getText().toString());
        // After a search the keyword stays in the field and the navigation panel stays visible.
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.audit_navigationPanel).getVisibility());
        choose(R.id.audit_handleTypeTextView, "已处理");
        choose(R.id.audit_handleTypeTextView, "未处理");
        // Switching the handle type away and back keeps the keyword filter.
        assertEquals(asList("今天/BX0101 北京出差"), tasks());
        // Leaving for tab 1 and returning to tab 2 rebuilds the task center.
        app.current().getActionBar().setSelectedNavigationItem(1);
        app.follow().getActionBar().setSelectedNavigationItem(2);
        app.follow();
        app.current().findViewById(R.id.audit_searchEditText).requestFocus();
        ListView history = (ListView) app.current().findViewById(R.id.audit_historyListView);
        shadowOf(history).populateItems();
        // Focusing the search field shows the keyword history, and the test expects the two
        // entries in this order.
        assertEquals(asList("北京", "全部"), AppDriver.texts(history));
        shadowOf(history).performItemClick(0);
        app.follow();
        assertEquals(asList("今天/BX0101 北京出差"), tasks());

        JSONArray tasks = app.server.getState().getData().getJSONArray("tasks");
        for (int i = 0; i < 27; i++) {
            // Adds 27 copies of the task at index 2 with new IDs. Their titles contain 北京, so the
            // active keyword matches them as well as BX0101, which makes 28 tasks.
            tasks.put(new JSONObject(tasks.getJSONObject(2).toString()).put("id", "T" + i).put("title", "JK北京" + i));
        }
        pull();
        // The refresh shows the first 25 of the 28.
        assertEquals(25, tasks().size());
        ExpandableListView list = list();
        // Reporting the last of 30 rows as visible asks for the next page, which adds the
        // remaining 3 for 28. The copies share the copied task's date, which puts them three days
        // back.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 30, 30);
        app.follow();
        assertEquals(28, tasks().size());
        assertEquals(group(3) + "/JK北京26", tasks().get(27));
    }

    @Test
    public void taskDetailShowsBillLinesAttachmentsAndActions() {
        taskCenter("demo", "demo123");
        openTask("BX0101 北京出差");
        assertTrue(texts().containsAll(asList("报销单 BX0101", "单据编号", "BX0101", "报销人", "张会计",
                "2380.00", "第1行 交通费", "第2行 住宿费", "第3行 出差补贴", "同意")));
        // Tapping a bill line opens its own detail with amount and remark.
        assertTrue(app.tap("第2行 住宿费") instanceof TaskChildDetailActivity);
        assertTrue(texts().containsAll(asList("住宿费", "974.00", "两晚")));
        back();

        app.click(R.id.taskDetail_taskAttachmentBtn);
        assertTrue(texts().containsAll(asList("差旅说明.txt", "发票.png")));
        assertTrue(app.tap("差旅说明.txt") instanceof TaskAttachmentDetailActivity);
        assertEquals("差旅说明.txt", app.current().getActionBar().getTitle());
        assertTrue(texts().toString().contains("差旅费用说明：\n出差北京参加客户项目启动会，往返高铁，住宿两晚。"));
        back();
        app.tap("发票.png");
        ViewGroup image = (ViewGroup) app.current().findViewById(R.id.attachment_layout);
        // An image attachment is shown as an `ImageView` with a loaded drawable.
        assertNotNull(((ImageView) image.getChildAt(0)).getDrawable());
        back();
        back();
        // The more button lists the four actions on an unhandled task.
        assertEquals(asList("同意", "不同意", "驳回", "改派"), choose(R.id.taskDetail_bottom_moreBtn, ""));

        back();
        choose(R.id.audit_handleTypeTextView, "已处理");
        openTask("BX0102 客户招待");
        assertTrue(texts().containsAll(asList("报销单 BX0102", "单据编号", "BX0102", "招待费", "860.00")));
        // A handled task's detail hides the bottom action panel.
        assertEquals(View.GONE, app.current().findViewById(R.id.taskDetail_bottom_panel).getVisibility());
    }

    @Test
    public void agreeRejectAndReassignHandleTheTaskOnTheServer() throws Exception {
        JSONArray people = app.server.getState().getData().getJSONArray("people");
        for (int i = 0; i < 19; i++) {
            // Adds 19 people copied from index 6, with IDs P10 to P118 and numbered names, so the
            // person picker has enough rows to page.
            people.put(new JSONObject(people.getJSONObject(6).toString()).put("psnid", "P1" + i).put("name", "职员" + i));
        }
        taskCenter("demo", "demo123");
        openTask("BX0101 北京出差");
        app.click(R.id.taskDetail_bottom_firstBtn);
        confirm("同意报销");
        app.follow();
        assertTrue(dialogText().contains("已同意"));
        // The server marks the task handled and records the agree step with its note.
        assertTrue(app.server.getState().find("tasks", "id", "TBX0101").getBoolean("handled"));
        assertEquals("同意/同意报销", lastStep("TBX0101"));
        ok();
        // After the result dialog is acknowledged, the list no longer holds the agreed task.
        assertEquals(asList(group(2) + "/JK0001 展会备用金", group(2) + "/BX0036 技术书籍", group(3) + "/JK0002 采购预付款"),
                tasks());

        openTask("JK0001 展会备用金");
        choose(R.id.taskDetail_bottom_moreBtn, "不同意");
        // The disagree dialog has no field for choosing a person, while the reassign dialog below
        // does.
        assertFalse(dialogText().contains("指定人员"));
        confirm("预算不足");
        app.follow();
        assertEquals("不同意/预算不足", lastStep("TJK0001"));
        ok();
        assertEquals(asList(group(2) + "/BX0036 技术书籍", group(3) + "/JK0002 采购预付款"), tasks());

        openTask("JK0002 采购预付款");
        choose(R.id.taskDetail_bottom_moreBtn, "改派");
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        assertTrue(dialogText().contains("(指定人员：)"));
        dialog.findViewById(R.id.add_contact).performClick();
        ListView users = (ListView) app.follow().findViewById(R.id.taskaddperson_userListView);
        assertEquals(25, rows(users));
        // Scrolling to the end of the picker leaves it at 25 rows.
        shadowOf(users).getOnScrollListener().onScroll(users, 0, 27, 27);
        app.follow();
        assertEquals(25, rows(users));
        assertEquals(View.VISIBLE, users.getVisibility());
        assertEquals(View.GONE, app.current().findViewById(R.id.taskaddperson_nodataPanel).getVisibility());
        EditText input = (EditText) app.current().findViewById(R.id.taskaddperson_searchEditText);
        input.setText("王");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.follow();
        assertEquals(1, rows(users));
        int first = users.getHeaderViewsCount();
        // Data rows start after any header views, so the first match sits at the header count.
        users.performItemClick(users.getAdapter().getView(first, null, users), first, 0);
        app.follow();
        assertEquals("王总监", ((TextView) dialog.findViewById(R.id.person_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txtAuditInfo)).setText("请王总监处理");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.follow();
        // The server's note for a reassignment appends the chosen person's name.
        assertEquals("改派/请王总监处理 (改派至王总监)", lastStep("TJK0002"));
        ok();

        openTask("BX0036 技术书籍");
        // The task is flagged handled on the server after the detail opened. Agreeing then gets an
        // already-handled answer instead of a success.
        app.server.getState().find("vouchers", "id", "V0036").getJSONObject("task").put("handled", true);
        app.click(R.id.taskDetail_bottom_firstBtn);
        confirm("同意报销");
        app.follow();
        assertTrue(dialogText().contains("任务已处理"));
        assertFalse(dialogText().contains("处理成功"));
    }

    @Test
    public void approvalHistoryShowsSubmitterAndHandlersAndTheirCards() {
        taskCenter("demo", "demo123");
        openTask("JK0001 展会备用金");
        assertTrue(app.click(R.id.taskDetail_taskHistoryBtn) instanceof ApprovalHistoryActivity);
        // The history shows the submitter and the handler, with times relative to today and the
        // handler's comment.
        assertTrue(texts().containsAll(asList("借款单 JK0001", "赵出纳", LocalDate.now().minusDays(2) + " 09:30:00",
                "李经理", "同意", LocalDate.now().minusDays(1) + " 15:00:00", "同意借款")));
        assertTrue(app.tap("李经理") instanceof ApproveDetailPersonActivity);
        assertTrue(texts().containsAll(asList("处理人", "李经理", "部门经理", "市场部", "13800000012", "li@example.com")));
        back();
        app.tap("赵出纳");
        // The submitter's card is labelled as submitter, and the handler's card above is labelled
        // as handler.
        assertTrue(texts().containsAll(asList("提交人", "赵出纳", "出纳", "销售一部", "13800000015")));
    }

    @Test
    public void batchApproveAndRejectAnswerWithTheServersResult() throws Exception {
        taskCenter("demo", "demo123");
        app.click(R.id.audit_approveBtn);
        // Approving with nothing checked asks the user to select tasks first.
        assertTrue(dialogText().contains("请先选择要处理的任务"));

        check("BX0101 北京出差");
        check("JK0001 展会备用金");
        app.click(R.id.audit_rejectBtn);
        // The result dialog reports the server's counts, and both tasks record a reject step with
        // an empty note.
        assertTrue(dialogText().contains("驳回成功 2 条，失败 0 条"));
        assertEquals("驳回/", lastStep("TBX0101"));
        assertEquals("驳回/", lastStep("TJK0001"));
        ok();
        assertEquals(asList(group(2) + "/BX0036 技术书籍", group(3) + "/JK0002 采购预付款"), tasks());

        check("BX0036 技术书籍");
        app.click(R.id.audit_approveBtn);
        assertTrue(dialogText().contains("审批成功 1 条，失败 0 条"));
        // The batch approval also updates the voucher's state on the server, which the test
        // expects to be 4.
        assertEquals(4, app.server.getState().find("vouchers", "id", "V0036").getInt("state"));
    }

    @Test
    public void aSubmittedVoucherIsItsApproversTaskOfTodayUntilWithdrawnAndAgreeingApprovesIt() throws Exception {
        // A 3000-byte attachment is added to V0035, and the attachment list shows it as 3KB.
        String content = Base64.getEncoder().encodeToString(new byte[3000]);
        app.server.getState().find("vouchers", "id", "V0035").put("files", new JSONArray()
                .put(new JSONObject().put("fileid", "F9").put("filename", "明细.txt").put("content", content)));
        // V0036 is dated today before the limited user withdraws it.
        app.server.getState().find("vouchers", "id", "V0036").put("VouchDate", LocalDate.now().toString());
        expenses("limited", "limited123");
        app.tapChild(R.id.expenseslist_expandablelistview, "BX0035");
        // The limited user submits BX0035 and withdraws BX0036 from the voucher detail menus.
        menu(R.id.action_submit);
        back();
        app.tapChild(R.id.expenseslist_expandablelistview, "BX0036");
        menu(R.id.action_backout);
        back();
        app.current().getActionBar().setSelectedNavigationItem(2);
        app.follow();
        // The limited user's own task center has no tasks.
        assertEquals(asList(), tasks());

        taskCenter("demo", "demo123");
        // The submitted voucher is now today's task for the demo user, and the withdrawn one is
        // not listed.
        assertTrue(tasks().contains("今天/BX0035 技术书籍"));
        assertFalse(tasks().toString().contains("BX0036"));
        assertTrue(AppDriver.texts(row("BX0035 技术书籍")).contains("239.00"));
        openTask("BX0035 技术书籍");
        app.click(R.id.taskDetail_taskAttachmentBtn);
        assertTrue(texts().containsAll(asList("明细.txt", "3KB")));
        back();
        app.click(R.id.taskDetail_bottom_firstBtn);
        confirm("情况属实");
        app.follow();
        ok();

        expenses("limited", "limited123");
        ((ToggleButton) app.current().findViewById(R.id.toggle_iscompleted)).setChecked(true);
        app.follow();
        app.tapChild(R.id.expenseslist_expandablelistview, "BX0035");
        assertTrue(String.join("|", texts()).contains("单据状态|已审批"));
        app.tap("审批历史");
        assertTrue(texts().containsAll(asList("受限用户", "演示用户", "同意", "情况属实")));
    }
}
