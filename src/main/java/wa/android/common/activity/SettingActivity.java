/*
 * Shows a list of two setting entries, connection and about, each pairing a title with the
 * activity class it opens. The screen also sits in the action bar's list navigation, which it
 * shares with the other menu screens. initTitleBar fills that drop-down from MenuActivities'
 * titles and selects the entry named by the "menuIndex" intent extra; navListener handles picks.
 * onCreate builds settingItems before giving the list its adapter and click listener.
 */
package wa.android.common.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yonyouup.u8.expense.R;

import wa.android.common.MenuActivities;

/**
 * 设置<br>
 * The settings list (connection, about), reached from the action bar's list navigation.
 */
public class SettingActivity extends BaseActivity {

    /** Index of this screen in MenuActivities. */
    private static final int MENU_INDEX = 3;

    /**
     * Intent extra key that names which navigation entry to select.
     */
    private final String menuIndexKey = "menuIndex";

    List<SettingItem> settingItems = new ArrayList<SettingItem>();

    private String[] navTitles;

    private final NavigationItemListener navListener = new NavigationItemListener(this);

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // The title is cleared; the drop-down of screen names shows in the action bar instead.
        titleBar.setTitle("");

        navTitles = MenuActivities.getMenuTitles(this);
        ArrayAdapter<String> navListAdapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.expense_spinner_dropdown_actionbar_item_nav, navTitles);
        // 使用列表导航
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getActionBar().setListNavigationCallbacks(navListAdapter, navListener);
        // Without the extra, MENU_INDEX (3), the entry for this screen, is selected.
        getActionBar().setSelectedNavigationItem(getIntent().getIntExtra(menuIndexKey, MENU_INDEX));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The order of the adds is the list order: connection first, about second.
        settingItems.add(newItem(getResources().getString(R.string.setconnection_title), SetConnectionActivity.class));
        settingItems.add(newItem(getResources().getString(R.string.about_expense), AboutActivity.class));

        ListView listView = (ListView) findViewById(R.id.setting_listView);
        listView.setAdapter(new SettingListAdapter(this));
        listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    /**
     * Builds one entry from its shown title and the activity class a click should start.
     */
    private static SettingItem newItem(String title, Class<?> targetClass) {
        SettingItem item = new SettingItem();
        item.setTitle(title);
        item.setTargetClass(targetClass);
        return item;
    }
}
