/*
 * Screen that shows the activity_about layout under a title bar, which has a back button and a
 * title read from the about_expense string resource.
 */
package wa.android.common.activity;

import android.os.Bundle;

import com.yonyouup.u8.expense.R;

public class AboutActivity extends BaseActivity {
	@Override
	protected void initTitleBar() {
		// Calls the base setup first, so titleBar is ready before its title and back button are
		// set.
		super.initTitleBar();
		String aboutStr = this.getResources().getString(R.string.about_expense);
		titleBar.setTitle(aboutStr);
		titleBar.setBackButtonVisible(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

}
