/*
 * Checks the login screen against the local server that `AppDriver` starts for each test. The
 * driver is created in `setUp` and stopped in `tearDown`. One test signs in with the right
 * password, reaches the main board and opens the first module's screen. Others check that refused
 * logins stay on the screen with a tip, that an unknown session ID sends the user back to login,
 * and that each server fault shows its message in an alert while the login screen stays open.
 */
package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.AppDriver;
import wa.android.expenses.activity.ExpensesListActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
     * Reads the login screen's tip label, where refused attempts put their reason.
     */
    private String tip() {
        return ((TextView) app.current().findViewById(R.id.login_tipView)).getText().toString();
    }

    @Test
    public void rightPasswordReachesTheMainBoardWhoseModuleOpensItsScreen() {
        app.connect(app.server.getPort());
        AlertDialog picker = app.accountSets();
        ListAdapter sets = picker.getListView().getAdapter();
        // The server offers two account sets, and the first one's label is what the list shows.
        assertEquals(2, sets.getCount());
        assertEquals("总公司账套", sets.getItem(0).toString());

        Activity board = app.signIn(picker, "demo", "demo123");
        assertTrue(board instanceof MainBoardActivity);
        SessionActivity session = (SessionActivity) board;
        assertEquals("demo", session.getSessionValue("USER_NAME_LOGIN"));
        assertNotNull(session.getSessionValue("SESSION_ID"));
        // The session keeps the user name, a session ID and the permission string the server
        // returned.
        assertTrue(session.getSessionValue("PERMISSIONS").contains("NE060401"));

        GridView grid = (GridView) board.findViewById(R.id.mainboard_gridView);
        // Robolectric does not lay out the grid by itself, so `populateItems` is needed before
        // `getChildAt(0)` returns a tile.
        shadowOf(grid).populateItems();
        assertEquals("费用报销", ((TextView) grid.getChildAt(0).findViewById(R.id.mainboard_item_titleTextView)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(app.follow() instanceof ExpensesListActivity);
    }

    @Test
    public void refusedLoginsStayWithTheirTips() {
        app.connect(app.server.getPort());
        // The tips are checked in order: no user name first, then a name but no account set, then
        // a wrong password.
        app.click(R.id.login_loginButton);
        assertEquals(app.current().getString(R.string.login_input_user), tip());
        ((EditText) app.current().findViewById(R.id.login_userNameEdit)).setText("demo");
        app.click(R.id.login_loginButton);
        assertEquals(app.current().getString(R.string.pleaseSelectAccountSet), tip());

        shadowOf(app.accountSets()).clickOnItem(0);
        ((EditText) app.current().findViewById(R.id.login_passwordEdit)).setText("wrong");
        assertTrue(app.click(R.id.login_loginButton) instanceof LoginActivity);
        assertEquals("用户名或密码错误", tip());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsBackToLogin() {
        MainBoardActivity board = (MainBoardActivity) app.login("demo", "demo123");
        // Replacing the stored session ID with one the server never issued makes the next module
        // request fail its session check.
        board.putSetting("SESSION_ID", "forgotten");
        GridView grid = (GridView) board.findViewById(R.id.mainboard_gridView);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(app.follow() instanceof LoginActivity);
    }

    private static String message() {
        // Takes the message of the most recent alert dialog, so each check reads the dialog the
        // click just before it raised.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aServerThatIsDownOrFailingShowsItsMessageAndTheScreenStays() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a port with no listener, so the refresh
        // gets its connection refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        app.connect(closedPort);
        app.click(R.id.login_refreshButton);
        assertEquals("服务器地址或端口设置错误，请检查。", message());
        assertTrue(app.current() instanceof LoginActivity);
        assertFalse(app.current().isFinishing());

        // A one-element array lets the handler lambda see the status change from 404 to 500
        // without a new server.
        int[] status = { 404 };
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        failing.start();
        try {
            ((SessionActivity) app.current()).putSetting("SERVER_ADDRESS", "http://127.0.0.1:" + failing.getAddress().getPort());
            app.click(R.id.login_refreshButton);
            assertEquals("服务器配置错误。请联系支持人员解决。", message());
            status[0] = 500;
            app.click(R.id.login_refreshButton);
            assertEquals("服务器异常。请联系支持人员更新服务端。", message());
            ((SessionActivity) app.current()).putSetting("SERVER_ADDRESS", "http://127.0.0.1:70000");
            app.click(R.id.login_refreshButton);
            assertEquals("服务器地址或端口设置错误，请检查。", message());
            assertTrue(app.current() instanceof LoginActivity);
        } finally {
            failing.stop(0);
        }
    }
}
