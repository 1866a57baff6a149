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

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    /** Log in, the main board's expense list, then the task center from the action bar menu. */
    private void taskCenter() {
        GridView grid = (GridView) app.login("demo", "demo123").findViewById(R.id.mainboard_gridView);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.follow().getActionBar().setSelectedNavigationItem(2);
        assertTrue(app.follow() instanceof AuditActivity);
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
            String group = AppDriver.texts(adapter.getGroupView(g, true, null, list)).get(0);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                tasks.add(group + "/" + AppDriver.texts(adapter.getChildView(g, c, false, null, list)).get(0));
            }
        }
        return tasks;
    }

    private void check(int g) {
        View row = list().getExpandableListAdapter().getChildView(g, 0, false, null, list());
        ((CheckBox) row.findViewById(R.id.audit_item_check)).setChecked(true);
    }

    /** Taps the view and the item of its popup menu with the title; returns the menu's titles. */
    private List<String> choose(int id, String title) {
        app.current().findViewById(id).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            titles.add(item.getTitle().toString());
            if (title.equals(item.getTitle().toString())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                app.follow();
            }
        }
        return titles;
    }

    private void openTask(int g, int c) {
        list().performItemClick(null, list().getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
        assertTrue(app.follow() instanceof TaskDetailActivity);
    }

    private List<String> texts() {
        return AppDriver.texts(app.current().getWindow().getDecorView());
    }

    private static String dialogText() {
        return AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString();
    }

    private static void confirm(String note) {
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        ((EditText) dialog.findViewById(R.id.txtAuditInfo)).setText(note);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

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
        JSONObject step = history.getJSONObject(history.length() - 1);
        return step.getString("action") + "/" + step.getString("note");
    }

    /** Pulls the task list down to refresh it. */
    private void pull() {
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            list().onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 2000, 0));
        }
        app.follow();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listByHandleTypeVoucherTypeKeywordAndHistoryRefreshesAndLoadsMore() throws Exception {
        taskCenter();
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.audit_navigationPanel).getVisibility());
        assertEquals(asList("今天/BX0036 技术书籍", "今天/BX0101 北京出差", "本周/JK0001 展会备用金", "本周/JK0002 采购预付款"),
                tasks());
        ConnectivityManager network = (ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        choose(R.id.audit_handleTypeTextView, "已处理");
        assertTrue(dialogText().contains("当前网络不可用，请检查网络状态。"));
        assertFalse(((AuditActivity) app.current()).progressDialog.isShowing());
        pull();
        shadowOf(network).setActiveNetworkInfo(online);
        pull();
        assertEquals(asList("更早/BX0102 客户招待", "更早/JK0003 差旅借款"), tasks());
        choose(R.id.audit_handleTypeTextView, "未处理");
        assertEquals(asList("全部", "报销单", "借款单"), choose(R.id.audit_voucherTypeText, "借款单"));
        assertEquals(asList("本周/JK0001 展会备用金", "本周/JK0002 采购预付款"), tasks());
        choose(R.id.audit_voucherTypeText, "全部");

        EditText input = (EditText) ((ViewGroup) app.current().findViewById(R.id.audit_searchEditText)).getChildAt(0);
        input.requestFocus();
        input.setText("北京");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.follow();
        assertEquals(asList("今天/BX0101 北京出差"), tasks());
        assertEquals("北京", input.getText().toString());
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.audit_navigationPanel).getVisibility());
        choose(R.id.audit_handleTypeTextView, "已处理");
        choose(R.id.audit_handleTypeTextView, "未处理");
        assertEquals(asList("今天/BX0101 北京出差"), tasks());
        app.current().getActionBar().setSelectedNavigationItem(1);
        app.follow().getActionBar().setSelectedNavigationItem(2);
        app.follow();
        app.current().findViewById(R.id.audit_searchEditText).requestFocus();
        ListView history = (ListView) app.current().findViewById(R.id.audit_historyListView);
        shadowOf(history).populateItems();
        assertEquals(asList("北京", "全部"), AppDriver.texts(history));
        shadowOf(history).performItemClick(0);
        app.follow();
        assertEquals(asList("今天/BX0101 北京出差"), tasks());

        JSONArray tasks = app.server.getState().getData().getJSONArray("tasks");
        for (int i = 0; i < 27; i++) {
            tasks.put(new JSONObject(tasks.getJSONObject(3).toString()).put("id", "T" + i).put("title", "JK北京" + i));
        }
        pull();
        assertEquals(25, tasks().size());
        ExpandableListView list = list();
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 30, 30);
        app.follow();
        assertEquals(28, tasks().size());
        assertEquals("本周/JK北京26", tasks().get(27));
    }

    @Test
    public void taskDetailShowsBillLinesAttachmentsAndActions() {
        taskCenter();
        openTask(0, 1);
        assertTrue(texts().containsAll(asList("报销单 BX0101", "单据编号", "BX0101", "报销人", "张会计",
                "2380.00", "第1行 交通费", "第2行 住宿费", "第3行 出差补贴", "同意")));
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
        assertNotNull(((ImageView) image.getChildAt(0)).getDrawable());
        back();
        back();
        assertEquals(asList("同意", "不同意", "驳回", "改派"), choose(R.id.taskDetail_bottom_moreBtn, ""));
    }

    @Test
    public void agreeRejectAndReassignHandleTheTaskOnTheServer() throws Exception {
        taskCenter();
        openTask(0, 1);
        app.click(R.id.taskDetail_bottom_firstBtn);
        confirm("同意报销");
        app.follow();
        assertTrue(dialogText().contains("已同意"));
        assertTrue(app.server.getState().find("tasks", "id", "TBX0101").getBoolean("handled"));
        assertEquals("同意/同意报销", lastStep("TBX0101"));
        ok();
        assertEquals(asList("今天/BX0036 技术书籍", "本周/JK0001 展会备用金", "本周/JK0002 采购预付款"), tasks());

        openTask(1, 0);
        choose(R.id.taskDetail_bottom_moreBtn, "不同意");
        assertFalse(dialogText().contains("指定人员"));
        confirm("预算不足");
        app.follow();
        assertEquals("不同意/预算不足", lastStep("TJK0001"));
        ok();
        assertEquals(asList("今天/BX0036 技术书籍", "本周/JK0002 采购预付款"), tasks());

        openTask(1, 0);
        choose(R.id.taskDetail_bottom_moreBtn, "改派");
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        assertTrue(dialogText().contains("(指定人员：)"));
        dialog.findViewById(R.id.add_contact).performClick();
        ListView users = (ListView) app.follow().findViewById(R.id.taskaddperson_userListView);
        assertEquals(6, rows(users));
        EditText input = (EditText) app.current().findViewById(R.id.taskaddperson_searchEditText);
        input.setText("王");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.follow();
        assertEquals(1, rows(users));
        int first = users.getHeaderViewsCount();
        users.performItemClick(users.getAdapter().getView(first, null, users), first, 0);
        app.follow();
        assertEquals("王总监", ((TextView) dialog.findViewById(R.id.person_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txtAuditInfo)).setText("请王总监处理");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.follow();
        assertEquals("改派/请王总监处理 (改派至王总监)", lastStep("TJK0002"));
    }

    @Test
    public void approvalHistoryShowsSubmitterAndHandlersAndTheirCards() {
        taskCenter();
        openTask(1, 0);
        assertTrue(app.click(R.id.taskDetail_taskHistoryBtn) instanceof ApprovalHistoryActivity);
        assertTrue(texts().containsAll(asList("借款单 JK0001", "赵出纳", "2026-12-14 10:10:00", "李经理",
                "同意", "2026-12-15 11:00:00", "同意借款")));
        assertTrue(app.tap("李经理") instanceof ApproveDetailPersonActivity);
        assertTrue(texts().containsAll(asList("处理人", "李经理", "部门经理", "市场部", "13800000012", "li@example.com")));
        back();
        app.tap("赵出纳");
        assertTrue(texts().containsAll(asList("提交人", "赵出纳", "出纳", "销售一部", "13800000015")));
    }

    @Test
    public void batchApproveAndRejectAnswerWithTheServersResult() throws Exception {
        taskCenter();
        app.click(R.id.audit_approveBtn);
        assertTrue(dialogText().contains("请先选择要处理的任务"));

        check(0);
        check(1);
        app.click(R.id.audit_rejectBtn);
        assertTrue(dialogText().contains("驳回成功 2 条，失败 0 条"));
        assertEquals("驳回/", lastStep("TBX0036"));
        assertEquals("驳回/", lastStep("TJK0001"));
        ok();
        assertEquals(asList("今天/BX0101 北京出差", "本周/JK0002 采购预付款"), tasks());

        check(0);
        app.click(R.id.audit_approveBtn);
        assertTrue(dialogText().contains("审批成功 1 条，失败 0 条"));
        assertEquals("同意/", lastStep("TBX0101"));
    }
}
