/*
 * Checks the first-start path and the settings screens against the local server. On a fresh start
 * the launcher opens the connection settings. `save` types an address and port and presses save.
 * Empty or malformed input raises an alert and keeps the screen open. A valid address is stored
 * where `ExpenseUrlConfig` reads it and leads on to login. The settings list asks for confirmation
 * before changing the connection, and its second item opens the about screen.
 */
package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.yonyouup.u8.expense.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.AppDriver;
import wa.android.config.ExpenseUrlConfig;

@RunWith(RobolectricTestRunner.class)
public class StartAndSettingsTest {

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
     * Fails at once if no alert was raised, rather than failing on a null dialog later.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    private void save(SetConnectionActivity screen, String ip, String port) {
        screen.serverIpEdit.setText(ip);
        screen.portEdit.setText(port);
        app.click(R.id.setconnection_saveButton);
    }

    @Test
    public void connectionSettingsRefuseBadAddressesAndSaveTheServer() {
        // With no server saved yet, launching lands on the connection settings. Finishing that
        // screen brings up the welcome screen.
        SetConnectionActivity screen = (SetConnectionActivity) app.launch();
        screen.finish();
        assertTrue(app.follow() instanceof WelcomeActivity);
        screen = (SetConnectionActivity) app.launch();
        save(screen, "", "");
        assertEquals("连接设置为空，不能保存！", alertMessage());
        save(screen, "bad address!", "80");
        assertEquals("输入地址格式有误！", alertMessage());
        assertTrue(app.current() instanceof SetConnectionActivity);

        save(screen, "127.0.0.1", String.valueOf(app.server.getPort()));
        assertEquals(app.serverAddress(), ExpenseUrlConfig.getServerUrl(RuntimeEnvironment.getApplication()));
        assertTrue(app.current() instanceof LoginActivity);

        // The login screen's link goes back to the connection settings.
        assertTrue(app.click(R.id.login_setConnectionLink) instanceof SetConnectionActivity);
    }

    @Test
    public void settingsListAsksBeforeChangingTheConnectionAndAboutShowsItsTitle() {
        SettingActivity settings = (SettingActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        ListView list = (ListView) settings.findViewById(R.id.setting_listView);
        // The list has two items: change connection at position 0 and about at position 1.
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("修改连接将重新登录", alertMessage());
        // Showing the confirmation leaves the settings screen in front; nothing is changed until
        // the user confirms.
        assertTrue(app.follow() instanceof SettingActivity);

        shadowOf(list).performItemClick(1);
        AboutActivity about = (AboutActivity) app.follow();
        ActionBar bar = about.getActionBar();
        assertEquals(about.getString(R.string.about_expense), bar.getTitle());
        // The about screen shows an up arrow through `DISPLAY_HOME_AS_UP` in its action bar.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
