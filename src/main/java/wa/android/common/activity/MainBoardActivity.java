/*
 * Shows the main board as a grid with the app name as the title. The grid's adapter and item-click
 * listener both receive this activity, so they draw the modules of App.mainBoardItems and open the
 * one tapped.
 */
package wa.android.common.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.yonyouup.u8.expense.R;

/**
 * 主界面<br>
 * The modules of App.mainBoardItems; tapping one opens its activity.
 */
public class MainBoardActivity extends BaseActivity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitle(getResources().getString(R.string.app_name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainboard);

        GridView boardView = (GridView) findViewById(R.id.mainboard_gridView);
        boardView.setAdapter(new MainBoardAdapter(this));
        boardView.setOnItemClickListener(new MainBoardItemClickListener(this));
    }
}
