/*
 * Robolectric tests of creating and changing vouchers through the edit screens, with results
 * checked both on screen and in the server's "vouchers" array. setUp logs in and opens the expense
 * list, so every test starts there. Helpers find views by walking the window's view tree, find
 * form cells by their label text, and type into the first EditText of a cell. The tests cover a
 * new voucher built with pickers and lines, editing a head field and a line, deleting a line, a
 * photo attachment through the camera, and leaving without saving.
 */
package wa.android.expenses.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.yonyouup.u8.expense.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import wa.android.AppDriver;
import wa.android.common.activity.ImageSwitcherActivity;
import wa.android.common.conponets.ReferenceSelect.ReferenceSelectActivity;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.RowCellView;
import wa.android.expenses.data.ExpenseListCache;
import wa.android.expenses.store.RecentExpenses;

@RunWith(RobolectricTestRunner.class)
public class VoucherEditTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Both caches are singletons, so they are emptied to keep vouchers from earlier tests out
        // of this one.
        ExpenseListCache.getInstance().clear();
        RecentExpenses.getInstance().clear();
        app = new AppDriver();
        GridView grid = (GridView) app.login("demo", "demo123").findViewById(R.id.mainboard_gridView);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(app.follow() instanceof ExpensesListActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The edit action is the menu item with id action_voucheredit_cancel; follow returns the edit
     * form it opens.
     */
    private Activity edit(ExpenseDetailActivity detail) {
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onOptionsItemSelected(menu.findItem(R.id.action_voucheredit_cancel));
        return app.follow();
    }

    /** On the list, add with the first operation type. */
    private void add() {
        menu(R.id.action_add);
        // action_add opens a dialog listing operation types; clicking item 0 picks the first of
        // them.
        shadowOf((AlertDialog) AppDriver.dialog()).clickOnItem(0);
        assertTrue(app.follow() instanceof ExpenseEditDetailActivity);
    }

    private Activity back() {
        // Only the key-down event is sent, so the screens tested here must react to the down event
        // alone.
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return app.follow();
    }

    private Activity menu(int id) {
        // clickMenuItem routes the id through the activity's own options-item handling, as a tap
        // on the action bar would.
        shadowOf(app.current()).clickMenuItem(id);
        return app.follow();
    }

    private String texts() {
        return String.join("|", AppDriver.texts(app.current().getWindow().getDecorView()));
    }

    private <T extends View> List<T> all(Class<T> type) {
        return all(app.current().getWindow().getDecorView(), type, new ArrayList<T>());
    }

    /**
     * Walks depth-first and adds a view before its children, so matches come in layout order;
     * type() relies on this by taking the first EditText of a cell.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The ViewGroup check in the loop condition ends the recursion at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** The form's cell with the label (the required mark left out). */
    private RowCellView cell(String label) {
        for (RowCellView cell : all(RowCellView.class)) {
            // Drops the "*" mark of required fields and compares the first remaining text; a cell
            // with no other text compares as "".
            if (AppDriver.texts(cell).stream().filter(t -> !t.equals("*")).findFirst().orElse("").equals(label)) {
                return cell;
            }
        }
        throw new AssertionError("no " + label + " in " + app.screen());
    }

    private void type(String label, String text) {
        // A cell without an EditText makes get(0) throw.
        all(cell(label), EditText.class, new ArrayList<EditText>()).get(0).setText(text);
    }

    private Activity lines() {
        for (DetailItemView v : all(DetailItemView.class)) {
            // Matches the item by the lines label whatever count follows it, so it works for "报销行
            // ( 0 )" as well as for "( 2 )".
            if (AppDriver.texts(v).toString().contains("报销行")) {
                v.performClick();
                return app.follow();
            }
        }
        throw new AssertionError("no lines in " + app.screen());
    }

    private void addLine(String item, String money) {
        menu(R.id.action_add_row);
        type("费用项目", item);
        type("金额", money);
        // Confirming a line must return to the lines list.
        assertTrue(menu(R.id.action_confirm) instanceof ExpenseEditRowActivity);
    }

    private static String dialogText() {
        Dialog d = AppDriver.dialog();
        // The dialog is dismissed first so it does not block later steps; its view tree still
        // holds the texts, which come back in list form, e.g. "[保存成功, 确定]".
        d.dismiss();
        return AppDriver.texts(d.getWindow().getDecorView()).toString();
    }

    private JSONArray vouchers() throws Exception {
        return app.server.getState().getData().getJSONArray("vouchers");
    }

    @Test
    public void newVoucherWithPickersAndTwoLinesIsSavedAndListed() throws Exception {
        add();
        JSONArray head = app.server.getState().getData().getJSONArray("operationTypes").getJSONObject(0).getJSONArray("head");
        for (int i = 0; i < head.length(); i++) {
            // Each head field of the first operation type must be flagged system or have a cell;
            // cell() throws rather than returning null, so a missing field fails there.
            assertTrue(head.getJSONObject(i).optBoolean("system") || cell(head.getJSONObject(i).getString("label")) != null);
        }
        cell("单据日期").performClick();
        ((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(AppDriver.texts(cell("单据日期")).contains(LocalDate.now().toString()));
        cell("部门").performClick();
        ListView refs = (ListView) app.follow().findViewById(R.id.ReferenceSelect_loadlistview);
        assertTrue(app.current() instanceof ReferenceSelectActivity);
        for (int pos = 0; pos < refs.getAdapter().getCount(); pos++) {
            // The adapter's items are plain names; performItemClick works with a null view because
            // the position alone selects the item.
            if ("销售二部".equals(refs.getAdapter().getItem(pos))) {
                refs.performItemClick(null, pos, 0);
            }
        }
        assertTrue(app.follow() instanceof ExpenseEditDetailActivity);
        assertTrue(AppDriver.texts(cell("部门")).contains("销售二部"));
        type("报销人", "演示用户");
        lines();
        addLine("交通费", "35.50");
        addLine("餐费", "64.70");
        menu(R.id.action_confirm_row);
        assertTrue(texts(), texts().contains("报销行 ( 2 )"));
        // The head total is the sum of the lines: 35.50 + 64.70 = 100.20.
        assertTrue(texts(), texts().contains("报销金额|100.20"));

        int before = vouchers().length();
        menu(R.id.action_save_voucher);
        // Saving with an empty reason field shows an error dialog, and no record is added on the
        // server.
        assertEquals("[事由: 不能为空, 确定]", dialogText());
        assertEquals(before, vouchers().length());

        type("事由", "展会物料");
        menu(R.id.action_save_voucher);
        assertEquals("[保存成功, 确定]", dialogText());
        // The new record is appended, so it sits at the old length as its index.
        JSONObject saved = vouchers().getJSONObject(before);
        assertEquals("展会物料", saved.getString("Used"));
        // The department chosen by name is stored as an object whose Code is D05.
        assertEquals("D05", saved.getJSONObject("Dept").getString("Code"));
        assertEquals(LocalDate.now().toString(), saved.getString("VouchDate"));
        assertEquals(2, saved.getJSONArray("lines").length());
        // Amounts are stored as strings with two decimals, and the cost item is stored by name.
        assertTrue(saved.toString(), saved.toString().contains("\"ExpenseMoney\":\"64.70\"")
                && saved.toString().contains("\"CostItem\":\"交通费\""));

        assertTrue(back() instanceof ExpensesListActivity);
        assertTrue(texts(), texts().contains(saved.getString("code")));
    }

    @Test
    public void editChangesHeadAndLineDeletesLineAndDetailShowsIt() throws Exception {
        edit((ExpenseDetailActivity) app.tapChild(R.id.expenseslist_expandablelistview, "BX0001"));
        type("事由", "客户拜访交通费（改）");
        ListView rows = (ListView) lines().findViewById(R.id.expenseeditrow_listview);
        // Opens the first line and changes its amount to 60.00.
        rows.performItemClick(null, 0, 0);
        assertTrue(app.follow() instanceof ExpenseEditRowDetailActivity);
        type("金额", "60.00");
        menu(R.id.action_confirm);
        // The second line (position 1) is deleted through the context menu; the item carries id 0,
        // and its menu info names the rows list and that position.
        app.current().onContextItemSelected(new RoboMenuItem(0) { // the row's context menu, delete
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(rows, 1, 1);
            }
        });
        assertEquals(1, rows.getAdapter().getCount());
        menu(R.id.action_confirm_row);
        menu(R.id.action_save_voucher);
        assertEquals("[保存成功, 确定]", dialogText());
        JSONObject v = app.server.getState().find("vouchers", "id", "V0001");
        assertEquals("客户拜访交通费（改）", v.getString("Used"));
        // Only the edited line remains on the server, with its new amount.
        assertEquals(1, v.getJSONArray("lines").length());
        assertEquals("60.00", v.getJSONArray("lines").getJSONObject(0).getString("ExpenseMoney"));

        // Home after saving leads to the detail screen, which must show the saved values, so the
        // detail is reloaded.
        assertTrue(menu(android.R.id.home) instanceof ExpenseDetailActivity);
        assertTrue(texts(), texts().contains("事由|客户拜访交通费（改）"));
        assertTrue(texts(), texts().contains("报销金额|60.00"));
        assertTrue(texts(), texts().contains("报销行 ( 1 )"));
        ListView shown = (ListView) app.tap("报销行 ( 1 )").findViewById(R.id.expenserow_listview);
        shadowOf(shown).populateItems();
        assertEquals(1, shown.getChildCount());
    }

    @Test
    public void volumeKeyOnTheLinesKeepsTheirEdits() throws Exception {
        edit((ExpenseDetailActivity) app.tapChild(R.id.expenseslist_expandablelistview, "BX0001"));
        lines();
        addLine("餐费", "12.00");
        // A volume key press on the lines list must leave that screen open and keep the added
        // line, so V0001's two lines plus one give three.
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(app.follow() instanceof ExpenseEditRowActivity);
        menu(R.id.action_confirm_row);
        assertTrue(texts(), texts().contains("报销行 ( 3 )"));
    }

    /** The platform's media scanner, which the camera intent's file output passes through; keeps the file Uri. */
    public static class MediaScanner extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the method and the incoming extras, and returns a new Bundle whose EXTRA_STREAM
         * is the file Uri of the path passed as arg.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            extras = new Bundle();
            extras.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return extras;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photoPreviewUploadAndClear() throws Exception {
        // External storage is marked mounted so the edit screen can make the camera's output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the media store's authority, so calls to that authority
        // reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        app.tapChild(R.id.expenseslist_expandablelistview, "BX0003");
        // V0003 starts with no attachments.
        assertTrue(texts(), texts().contains("附件 ( 0 )"));
        Activity edit = edit((ExpenseDetailActivity) app.current());
        menu(R.id.action_add_attachment);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.camera_action).performClick();
        // The camera intent is only recorded, not run; the test plays the camera's part below.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a real JPEG at the EXTRA_OUTPUT path, as a camera would.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty, so the screen must take the image from the output path it
        // chose, not from the returned data.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        app.settle();
        ImageView preview = (ImageView) popup.getContentView().findViewById(R.id.image_preview);
        assertNotNull(preview.getDrawable());

        preview.performClick();
        Activity gallery = app.follow();
        assertTrue(gallery instanceof ImageSwitcherActivity);
        assertEquals(1, ((Gallery) gallery.findViewById(R.id.gallery)).getAdapter().getCount());
        // The thumbnail strip must be shorter than the image switcher above it.
        assertTrue(gallery.findViewById(R.id.gallery).getHeight() < gallery.findViewById(R.id.switcher).getHeight());
        gallery.finish();
        app.follow();

        popup.getContentView().findViewById(R.id.upload_action).performClick();
        app.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Saving after the upload is what records the file on the voucher, with a .jpg name.
        menu(R.id.action_save_voucher);
        assertEquals("[保存成功, 确定]", dialogText());
        JSONArray files = app.server.getState().find("vouchers", "id", "V0003").getJSONArray("files");
        assertEquals(1, files.length());
        assertTrue(files.getJSONObject(0).getString("filename").endsWith(".jpg"));

        // Clearing the preview empties it, so a later tap on it starts no activity.
        popup.getContentView().findViewById(R.id.clear_action).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        preview.performClick();
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        assertTrue(menu(android.R.id.home) instanceof ExpenseDetailActivity);
        // The uploaded file is kept after the preview is cleared, so the count is 1.
        assertTrue(texts(), texts().contains("附件 ( 1 )"));
    }

    @Test
    public void backOrHomeWithoutSavingReturnsWithoutReload() throws Exception {
        int count = vouchers().length();
        add();
        // Home from an unsaved new form goes back to the list without adding a record.
        assertTrue(menu(android.R.id.home) instanceof ExpensesListActivity);
        assertEquals(count, vouchers().length());

        ExpenseDetailActivity detail = (ExpenseDetailActivity) app.tapChild(R.id.expenseslist_expandablelistview, "BX0001");
        edit(detail);
        // The server record changes while the edit form is open; back returns the same detail
        // instance, which is not reloaded, so the change is not shown.
        app.server.getState().find("vouchers", "id", "V0001").put("Used", "他处修改");
        assertTrue(back() == detail);
        assertFalse(texts(), texts().contains("他处修改"));
    }
}
