/*
 * Runs the login form. onCreate restores the saved user name, account set and auto-login choice,
 * and may log in at once. The account-set field fetches the server's list, and login() shows
 * progress and starts the location and two background tasks. sendLogin() later posts the
 * credentials with the location. Both replies are read through resultOf, and this package's
 * listener and callback classes work directly on these package-private fields.
 */
package wa.android.common.activity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.common.ExtendItem;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import wa.android.common.location.LocationHelper;
import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.framework.net.response.ResultResponse;

/**
 * 登录<br>
 * User name, password, account set (picked from the server's list) and auto-login. Login waits up
 * to 3 s for a location (LocationCallback / LocationWaitTask release loginLock, LoginLockTask then
 * tells loginHandler), then sends the login request; LoginResponseCallback stores the session
 * values and opens the main board.
 */
public class LoginActivity extends BaseActivity {

    /** Component of the account-set and login actions. */
    static final String COMPONENT_ID = "WA00001";

    /**
     * Views and login state stay package-private so the listener and callback classes can read and
     * change them.
     */
    EditText userNameEdit;

    EditText passwordEdit;

    EditText accountSetEdit;

    CheckBox autoLoginBox;

    /**
     * True once an account set is known, whether restored in onCreate or picked;
     * LoginClickListener will not log in while it is false.
     */
    boolean accountSetSelected = false;

    TextView tipView;

    ImageView userNameIcon;

    ImageView passwordIcon;

    ImageView accountIcon;

    View accountSetContainer;

    Semaphore loginLock;

    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    /**
     * Sent as the location parameter; login() resets it to empty so an earlier attempt's value is
     * not reused.
     */
    String location = "";

    /** Update prompt of the login reply (UpdateDialogListener): its kind and the address to open. */
    int updateType;

    String updateUrl;

    /**
     * The list from the last fetch, in the picker's order, so a picked position indexes straight
     * into it.
     */
    List<ExtendItem> accountSets;

    /**
     * Key of the chosen account set, sent as the accountset parameter and saved after a successful
     * login.
     */
    String accountSetCode;

    String accountSetName;

    LoadingDialog progressDialog;

    /**
     * Built during construction on the main thread, so messages sent to it are handled there.
     */
    final LoginHandler loginHandler = new LoginHandler(this);

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitle(getResources().getString(R.string.login_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userNameEdit = (EditText) findViewById(R.id.login_userNameEdit);
        passwordEdit = (EditText) findViewById(R.id.login_passwordEdit);
        accountSetEdit = (EditText) findViewById(R.id.login_accountSetEdit);
        autoLoginBox = (CheckBox) findViewById(R.id.login_autoLoginBox);
        tipView = (TextView) findViewById(R.id.login_tipView);
        userNameIcon = (ImageView) findViewById(R.id.login_userNameIcon);
        passwordIcon = (ImageView) findViewById(R.id.login_passwordIcon);
        accountIcon = (ImageView) findViewById(R.id.login_accountIcon);
        accountSetContainer = findViewById(R.id.login_accountSetContainer);
        progressDialog = ProgressDialogFactory.create(this);

        userNameEdit.setOnFocusChangeListener(new UserNameFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        accountSetEdit.setOnFocusChangeListener(new AccountSetFocusListener(this));
        ((Button) findViewById(R.id.login_refreshButton)).setOnClickListener(new RefreshClickListener(this));
        ((Button) findViewById(R.id.login_loginButton)).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.login_setConnectionLink).setOnClickListener(new OpenSetConnectionListener(this));

        // The saved user name, account set and auto-login choice; with auto-login the saved
        // password logs in at once.
        userNameEdit.setText(getSetting("USER_NAME_LOGIN"));
        accountSetCode = getSetting("ACCOUNT_SET_CODE");
        accountSetName = getSetting("GROUP_NAME");
        // A restored account set counts as chosen when any code was saved and the saved name is
        // non-empty.
        if (accountSetCode != null && accountSetName != null && !"".equals(accountSetName)) {
            accountSetEdit.setText(accountSetName);
            accountSetSelected = true;
        }
        // Only the exact string "true" turns auto-login on; a missing setting reads as null and
        // leaves it off.
        boolean autoLogin = "true".equals(getSetting("IS_AUTOLOGIN"));
        autoLoginBox.setChecked(autoLogin);
        if (autoLogin) {
            passwordEdit.setText(getSetting("USER_PASS"));
            // Logs in at once only when an account set, a user name and a password are all
            // present; otherwise the saved values just fill the form.
            if (accountSetSelected && !"".equals(userNameEdit.getText().toString())
                    && !"".equals(passwordEdit.getText().toString())) {
                login();
            }
        }
    }

    void clearAccountSetError() {
        tipView.setVisibility(View.GONE);
    }

    /**
     * Asks the server for its account sets; AccountSetCallback shows them for picking.
     */
    void showAccountSetDialog() {
        // The dialog stays up until AccountSetCallback dismisses it, on success or failure.
        progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
        progressDialog.show();
        sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, COMPONENT_ID,
                ActionTypes.GET_ACCOUNT_SETS, new AccountSetCallback(this), new ParamTagVO[0]);
    }

    /**
     * Starts the location and the 3 s wait; loginHandler sends the login once either ends.
     */
    void login() {
        tipView.setVisibility(View.GONE);
        progressDialog.setMessage(getResources().getString(R.string.login_ing));
        progressDialog.show();
        location = "";
        // A new semaphore with zero permits is made for each attempt, before the location and
        // tasks below start using it.
        loginLock = new Semaphore(0);
        LocationHelper.start(this, new LocationCallback(this));
        // Both tasks run on their own threads through runTask, so login() returns at once and the
        // form stays responsive.
        runTask(new LocationWaitTask(this));
        runTask(new LoginLockTask(this, loginHandler));
    }

    void sendLogin() {
        LocationHelper.stop();
        // The fields are read here, after the wait, not when login() was called.
        ParamTagVO[] params = new ParamTagVO[] {
                new ParamTagVO("usercode", userNameEdit.getText().toString()),
                new ParamTagVO("password", passwordEdit.getText().toString()),
                new ParamTagVO("accountset", accountSetCode),
                new ParamTagVO("location", location) };
        sendRequest(ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH, COMPONENT_ID,
                ActionTypes.LOGIN, new LoginResponseCallback(loginHandler), params);
    }

    void showTip(String tip) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tip);
    }

    /**
     * The result of the action in the reply, or null when the reply does not hold it.
     */
    static ResResultVO resultOf(ResultResponse response, String actionType) {
        // A missing level, from the reply through instances and component to the action, gives
        // null; both callbacks report that with the same error tip.
        if (response == null || response.getInstances() == null) {
            return null;
        }
        // Always looks up COMPONENT_ID, which both of this screen's requests name.
        WAComponentInstanceVO component = response.getInstances().getComponent(COMPONENT_ID);
        Action action = component == null ? null : component.getAction(actionType);
        return action == null ? null : action.getResresulttags();
    }
}
