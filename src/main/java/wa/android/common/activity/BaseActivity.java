package wa.android.common.activity;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the screens with a title bar. initTitleBar runs inside onCreate, before the subclass's
 * setContentView; the back button (android.R.id.home) finishes the screen unless a subclass
 * handles it.
 */
public class BaseActivity extends SessionActivity {

    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    protected void initTitleBar() {
        titleBar = new TitleBar(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Releases what a screen holds before it closes; screens that hold something override it.
     */
    public void releaseResources() {
    }
}
