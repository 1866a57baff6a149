/*
 * Robolectric tests of the attachment list and detail screens for voucher V0001. The server state
 * holds that voucher's files as fileid, filename and base64 content, and tests change this state
 * before tapping to stand for a changed server. A tap downloads a file and shows it in
 * AttachmentDetailActivity: a picture as an ImageView, text as a TextView, and other types are
 * handed to an outside viewer. Downloads are kept in the app's files directory under prodetailicon
 * plus id plus name, and the tests check when such a file is or is not written. Each test starts a
 * new AppDriver and stops it afterwards.
 */
package wa.android.common.conponets.attachment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wa.android.AppDriver;
import wa.android.expenses.activity.ExpenseDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Looked up on every call, so each caller sees the changes a test has just made to the server
     * state.
     */
    private JSONObject v0001() throws Exception {
        return app.server.getState().find("vouchers", "id", "V0001");
    }

    /** The server's file of V0001 with the id. */
    private JSONObject file(String id) throws Exception {
        // Linear scan of V0001's files; a missing id fails the test with that id.
        for (int i = 0; i < v0001().getJSONArray("files").length(); i++) {
            if (id.equals(v0001().getJSONArray("files").getJSONObject(i).getString("fileid"))) {
                return v0001().getJSONArray("files").getJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    /** Logs in, opens the expense list, taps V0001 and its attachment label. */
    private AttachmentListActivity attachments() throws Exception {
        // Reaches the board through login, then the first grid item opens the expense list, where
        // BX0001 must open its detail.
        GridView grid = (GridView) app.login("demo", "demo123").findViewById(R.id.mainboard_gridView);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.follow();
        assertTrue(app.tapChild(R.id.expenseslist_expandablelistview, "BX0001") instanceof ExpenseDetailActivity);
        // The label text embeds the current file count, so files added to the server before this
        // call change it.
        return (AttachmentListActivity) app.tap("附件 ( " + v0001().getJSONArray("files").length() + " )");
    }

    /**
     * Depth-first search returning the first ImageView at or below the view, or null.
     */
    private static ImageView image(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the attachment screen shows in its content area. */
    private View content() {
        // Fails with app.screen() as its message unless the detail screen is on top; the shown
        // content is the first child of attachment_layout.
        assertTrue(app.screen(), app.current() instanceof AttachmentDetailActivity);
        return ((LinearLayout) app.current().findViewById(R.id.attachment_layout)).getChildAt(0);
    }

    private File kept(String id, String name) {
        // Path where a downloaded attachment is kept, built from its id and file name.
        return new File(app.current().getFilesDir(), "prodetailicon" + id + name);
    }

    private void back() {
        // Finishing the top screen and following returns to the attachment list.
        app.current().finish();
        app.follow();
    }

    @Test
    public void listShowsNameSizeAndTypeIcon() throws Exception {
        attachments();
        String[][] files = { { "F0001", "receipt.png" }, { "F0002", "invoice.txt" }, { "F0004", "contract.pdf" } };
        int[] icons = { R.drawable.common_png_icon, R.drawable.common_txt_icon, R.drawable.common_pdf_icon };
        for (int i = 0; i < files.length; i++) {
            // The size derives from the base64 length times 3/4 and is rounded up to whole KB with
            // a floor of 1: 2000 characters give 1500 bytes, then (1500+1023)/1024 = 2KB; an empty
            // file still shows 1KB.
            long bytes = file(files[i][0]).getString("content").length() * 3L / 4;
            View row = app.row(files[i][1]);
            assertEquals(asList(files[i][1], Math.max(1, (bytes + 1023) / 1024) + "KB"),
                    AppDriver.texts(row).subList(0, 2));
            // The row's icon is chosen by extension: png, txt and pdf each have their own
            // drawable.
            assertEquals(icons[i], shadowOf(image(row).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void imageDownloadsOnceTextShowsOtherTypesGoToAViewer() throws Exception {
        AttachmentListActivity list = attachments();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 1600x1200 PNG replaces the stored content so the screen has a real picture to decode.
        Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        file("F0001").put("content", Base64.getEncoder().encodeToString(photo.toByteArray()));
        app.tap("receipt.png");
        assertNotNull(((BitmapDrawable) ((ImageView) content()).getDrawable()).getBitmap());
        // Maps the bitmap's bounds through the image matrix: the width must match the screen
        // width, and top plus bottom equal to the height means it is centred vertically; on a
        // 320x470 screen it scales to 320x240 with top 115 and bottom 355.
        RectF shown = new RectF(0, 0, 1600, 1200);
        ((ImageView) content()).getImageMatrix().mapRect(shown);
        int width = app.current().getWindowManager().getDefaultDisplay().getWidth();
        int height = app.current().getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(width, shown.width(), 1);
        assertEquals(height, shown.top + shown.bottom, 1);
        assertTrue(kept("F0001", "receipt.png").exists());
        back();
        // With the server's id changed, the second tap can still show the picture only from the
        // earlier download.
        file("F0001").put("fileid", "gone");
        app.tap("receipt.png");
        assertNotNull(((BitmapDrawable) ((ImageView) content()).getDrawable()).getBitmap());
        back();

        // Text attachments are decoded as GBK, and the screen must show exactly that text.
        String text = new String(Base64.getDecoder().decode(file("F0002").getString("content")), "GBK");
        app.tap("invoice.txt");
        assertEquals(text, ((TextView) content()).getText().toString());
        back();

        // Registers an outside activity for viewing application/pdf so the app finds a handler for
        // the pdf row.
        Intent viewer = new Intent(Intent.ACTION_VIEW).setType("application/pdf");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "pdf.viewer";
        info.activityInfo.name = "pdf.viewer.View";
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(viewer, info);
        // Drops earlier recorded starts so the next one read is the viewer intent.
        shadowOf(list).clearNextStartedActivities();
        app.row("contract.pdf").performClick();
        app.settle();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        // The list stays on top: the pdf opens in the outside viewer and not in the detail screen.
        assertTrue(list == app.current());
        // The viewer gets read permission on the data URI, and reading that URI yields exactly the
        // server's decoded bytes.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        InputStream shared = list.getContentResolver().openInputStream(started.getData());
        assertArrayEquals(Base64.getDecoder().decode(file("F0004").getString("content")), shared.readAllBytes());
        shared.close();
    }

    @Test
    public void oversizedFileIsNotDownloadedAndTheServersRefusalShows() throws Exception {
        StringBuilder big = new StringBuilder();
        // At least 4,200,000 base64 characters decode to about 3,150,000 bytes, over 3000KB
        // (3,072,000 bytes).
        while (big.length() < 4200000) {
            big.append("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
        }
        // Added before login so the attachment label's count and the list include scan.png.
        v0001().getJSONArray("files").put(new JSONObject().put("fileid", "F0009").put("filename", "scan.png")
                .put("content", big.toString()));
        AttachmentListActivity list = attachments();
        app.tap("scan.png");
        // The size limit is checked before any download: a toast, the list stays on top and
        // nothing is kept.
        assertEquals("文件大小超过3000KB，请到PC端查看", ShadowToast.getTextOfLatestToast());
        assertTrue(list == app.current());
        assertFalse(kept("F0009", "scan.png").exists());

        // The server no longer has F0002 under that id, so the download is refused with a toast
        // and no file is written.
        file("F0002").put("fileid", "F0099");
        app.tap("invoice.txt");
        assertEquals("附件不存在或已被删除", ShadowToast.getTextOfLatestToast());
        assertTrue(list == app.current());
        assertFalse(kept("F0002", "invoice.txt").exists());
    }
}
