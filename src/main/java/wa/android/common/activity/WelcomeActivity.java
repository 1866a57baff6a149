package wa.android.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.yonyouup.u8.expense.R;

import wa.android.config.ExpenseUrlConfig;
import wa.android.config.SettingIntents;

/**
 * 
 * 欢迎页<br>
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity
        extends BaseActivity
{
    
    private ImageView logoView;
    
    private Animation logoAnimation;
    
    String budgetInfos = null;
    
    String listThreshold = null;
    
    String maxRows = null;
    
    String serverAddress = null;
    
    String statusKey = null;
    
    String taskId = null;
    
    private int taskActions = 0;
    
    String loginInfo = null;
    
    long splashDelay = 1000;
    
    /** Set by a check that onCreate or onActivityResult ran, so the onResume after it does not check again. */
    private boolean checked = false;
    
    /**
     * Runs from onCreate, onResume and onActivityResult, once for each time the screen comes up.
     * A null or blank address opens server settings with request code 33 and stops; any other
     * address starts WelcomeNavigator.
     */
    private void checkServerConfig()
    {
        checked = true;
        String serverAddress = ExpenseUrlConfig.getServerUrl(this);
        Log.i(getClass().getName(), "serverAddress:" + serverAddress);
        if (serverAddress == null || "".equals(serverAddress.trim()))
        {
            // 转到服务器设置页面
            Intent intent = SettingIntents.getServerSettingIntent(getBaseContext());
            startActivityForResult(intent, 33);
            return;
        }
        else
            runTask(new WelcomeNavigator(this));
    }
    
    private void initLogoAnimation()
    {
        logoView = (ImageView)findViewById(R.id.welcome_imageView_logo);
        logoAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.welcome_logo_rotate);
        logoView.startAnimation(logoAnimation);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK re-checks here. A cancelled settings page is checked again by onResume, so
        // it is reopened while the address stays empty.
        if (resultCode == RESULT_OK)
        {
            checkServerConfig();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // A true "finish" extra closes the activity before the animation or server check runs.
        if (getIntent().getBooleanExtra("finish", false))
        {
            this.finish();
            return;
        }
        
        loginInfo = getIntent().getStringExtra("logininfo");
        // A non-empty logininfo extra drops the splash delay from 1000 to 0.
        if (!TextUtils.isEmpty(loginInfo)) {
            splashDelay = 0;
        }
        
        initLogoAnimation();
        checkServerConfig();
    }
    
    @Override
    protected void onResume()
    {
        if (!checked)
        {
            checkServerConfig();
        }
        checked = false;
        super.onResume();
    }
}
