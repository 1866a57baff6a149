/*
 * Robolectric tests that drive the app through AppDriver, logging in and following each screen it
 * opens, against the in-process server state it exposes. One test covers the free-term picker:
 * paging, the picked value and the empty result on back. Another feeds the barcode screen a
 * synthesized QR preview frame and checks its torch toggle. The last checks that login sends the
 * device location and how the form's location cell reacts to a fix, to no fix and to no network.
 * Each test gets a new AppDriver in setUp, which tearDown stops. The AddressGeocoder shadow is
 * active only where @Config names it.
 */
package wa.android.common.conponets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yonyouup.u8.expense.R;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import wa.android.AppDriver;
import wa.android.common.conponets.FreeTermReferenceSelect.FreeTermListAdapter;
import wa.android.common.conponets.FreeTermReferenceSelect.ReferenceSelectActivity;
import wa.android.common.conponets.FreeTermReferenceSelect.SelectItem;
import wa.android.common.conponets.ReferenceSelect.ReferenceResult;
import wa.android.common.conponets.barcode.CaptureActivity;
import wa.android.common.conponets.barcode.camera.CameraManager;
import wa.android.common.view.RowCellView;

@RunWith(RobolectricTestRunner.class)
public class PickersAndScanTest {

    /**
     * The one address line the geocoder shadow returns; the location test waits until the cell
     * shows it.
     */
    static final String ADDRESS = "北京市东城区正义路2号";

    /** The device's geocoder: every point lies at ADDRESS. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Reporting a geocoder as present lets code that checks isPresent go on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, ADDRESS);
            return Collections.singletonList(address);
        }
    }

    /**
     * Used to build intents and to reach the LocationManager and ConnectivityManager whose shadows
     * the location test changes under the app.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaced before every test, so no screen or login state carries from one test to the next.
     */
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
     * The picker is opened only after login, for free term "spec" of product P0001; the name extra
     * is what the title shows after its prefix.
     */
    private Activity openPicker() {
        app.login("demo", "demo123");
        return start(new Intent(context, ReferenceSelectActivity.class).putExtra("productId", "P0001")
                .putExtra("freetermid", "spec").putExtra("name", "规格"));
    }

    /** Started for a result by the screen on top, as a caller would. */
    private Activity start(Intent intent) {
        // Starting for a result from the top screen means the shadow records the result code and
        // intent that the picker sets when it finishes.
        app.current().startActivityForResult(intent, 1);
        return app.follow();
    }

    /**
     * The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
     * wrapped FreeTermListAdapter counts only the loaded values.
     */
    private static FreeTermListAdapter rows(ListView list) {
        return (FreeTermListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Reports the last 7 rows as visible out of getCount(), which is what the picker's load-more
     * check reacts to; with 27 rows it reports first 20, visible 7, total 27.
     */
    private static void scrollToEnd(ListView list) {
        shadowOf(list).getOnScrollListener().onScroll(list, list.getCount() - 7, 7, list.getCount());
    }

    @Test
    public void freeTermPickerPagesAndReturnsThePickedValueOrNothingOnBack() {
        Activity picker = openPicker();
        assertEquals("选择规格", ((TextView) picker.findViewById(R.id.title_titleNameTextView)).getText().toString());
        ListView list = (ListView) picker.findViewById(R.id.ReferenceSelect_loadlistview);
        // The first page holds 25 values, numbered from 01.
        assertEquals(25, rows(list).getCount());
        assertEquals("规格01", ((SelectItem) rows(list).getItem(0)).value);

        scrollToEnd(list); // a full page: load more
        app.follow();
        // The second request added 5 rows, 30 in all; 5 is fewer than a full page of 25.
        assertEquals(30, rows(list).getCount());
        assertEquals("规格30", ((SelectItem) rows(list).getItem(29)).value);
        scrollToEnd(list); // a short page ended the list
        app.follow();
        // Still 30: after a short page, reaching the end starts no further load.
        assertEquals(30, rows(list).getCount());

        // List position 3 selects 规格03, the adapter's item 2, so list positions run one row ahead
        // of the items.
        list.performItemClick(null, 3, 0);
        app.click(R.id.title_right1Btn);
        assertTrue(picker.isFinishing());
        // Confirming finishes with result code 34; selectedId carries the free-term id "spec" and
        // selectedName carries the picked value.
        assertEquals(34, shadowOf(picker).getResultCode());
        ReferenceResult result = (ReferenceResult) shadowOf(picker).getResultIntent()
                .getSerializableExtra("reference.result");
        assertEquals("规格03", result.selectedName);
        assertEquals("spec", result.selectedId);

        // Opened again for "color" without a name; its 6 values fit in one page.
        picker = start(new Intent(context, ReferenceSelectActivity.class).putExtra("productId", "P0001")
                .putExtra("freetermid", "color"));
        assertEquals(6, rows((ListView) picker.findViewById(R.id.ReferenceSelect_loadlistview)).getCount());
        // The left title button leaves with RESULT_CANCELED and no result intent.
        app.click(R.id.title_leftBtn);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }

    @Test
    public void scanReturnsTheQrTextAndTheFlashButtonSwitchesTheTorch() throws Exception {
        app.login("demo", "demo123");
        // Gives any MediaPlayer the scan screen prepares some media info so the shadow does not
        // fail on it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        CaptureActivity scan = (CaptureActivity) start(new Intent(context, CaptureActivity.class));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view))
                .getFakeSurfaceHolder();
        // Robolectric never creates the preview surface itself; calling surfaceCreated on every
        // registered callback lets the scanner open the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // CameraManager keeps the opened Camera in a private field, so reflection reaches it to
        // adjust its parameters and feed it frames.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        // Declares off and torch as supported flash modes so the toggle has a torch mode to switch
        // to.
        shadowOf(camera.getParameters()).setSupportedFlashModes("off", "torch");

        TextView flash = (TextView) scan.findViewById(R.id.barcode_flashBtn);
        // Each click flips both the label and the camera flash mode, starting from off.
        assertEquals("未开闪光", flash.getText().toString());
        flash.performClick();
        assertEquals("已开闪光", flash.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        assertEquals("未开闪光", flash.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        Camera.Size size = camera.getParameters().getPreviewSize();
        // One NV21 preview frame: width*height luma bytes followed by half as many chroma bytes; a
        // 640x480 preview needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Only the luma part is set to 255, giving a white picture; the chroma bytes stay 0.
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        // Dark modules of a 300x300 QR matrix are written as luma 0 at an offset of 170 across and
        // 90 down, so the preview must be at least 470 wide and 390 high.
        BitMatrix code = new QRCodeWriter().encode("WA-EXPENSE-0042", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(y + 90) * size.width + x + 170] = 0;
                }
            }
        }
        // Hands the frame to the camera's preview callback; decoding finishes later, so waitUntil
        // polls, with 10 as its limit, until the scan screen is finishing.
        shadowOf(camera).invokePreviewCallback(frame);
        app.waitUntil(scan::isFinishing, 10);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The decoded text comes back with RESULT_OK under the "RESULT" extra.
        assertEquals("WA-EXPENSE-0042", shadowOf(scan).getResultIntent().getStringExtra("RESULT"));
    }

    @Test
    @Config(shadows = AddressGeocoder.class)
    public void loginSendsTheLocationAndTheFormsLocationCellFillsItOrSaysThereIsNoNetwork() {
        // A GPS fix stamped with the current time, installed as the last known location before
        // login.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity board = app.login("demo", "demo123");
        // Login sends the fix, and the server keeps it on the user as latitude and longitude
        // joined by a comma.
        assertEquals("39.9042,116.4074",
                app.server.getState().find("users", "usercode", "demo").optString("lastLocation"));

        // Opens the first board item, the expense list, then the add menu, then the named
        // operation type from the dialog, which leads to the edit form.
        GridView grid = (GridView) board.findViewById(R.id.mainboard_gridView);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(app.follow()).clickMenuItem(R.id.action_add);
        app.follow();
        ShadowAlertDialog types = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        types.clickOnItem(java.util.Arrays.asList(types.getItems()).indexOf("业务招待费报销"));
        Activity form = app.follow();

        // Tapping the location cell's icon starts locating; the result arrives later, so the test
        // waits up to 10 for the address to appear.
        RowCellView cell = locationCell(form.getWindow().getDecorView());
        View icon = find(cell, ImageView.class);
        icon.performClick();
        app.waitUntil(() -> AppDriver.texts(cell).contains(ADDRESS), 10);
        // The row's second item keeps the coordinates as its id while the cell shows the address.
        assertEquals("39.9042,116.4074", cell.getRowVO().getItem().get(1).getId());
        assertNull(AppDriver.dialog());

        // With no last known location, the next tap reports failure by toast and leaves no dialog
        // open.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        icon.performClick();
        app.settle();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.dialog());

        // The location is still missing here, yet the network message shows, so the network check
        // runs before the location lookup.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        icon.performClick();
        app.settle();
        assertEquals("请检查您的设备是否能连接外网", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.dialog());
    }

    /**
     * Depth-first search for the first RowCellView whose texts include 招待地点; returns null when
     * none is found.
     */
    private static RowCellView locationCell(View view) {
        if (view instanceof RowCellView && AppDriver.texts(view).contains("招待地点")) {
            return (RowCellView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RowCellView found = locationCell(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the view itself or its first descendant of the given type, or
     * null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
