/*
 * Lets the user view and edit the server host and port. onCreate reads the stored SERVER_ADDRESS,
 * parses it as a URI and fills the host and port fields from it. It then attaches focus listeners
 * to both fields and a click listener to the save button, handing each one this activity.
 */
package wa.android.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.yonyouup.u8.expense.R;

/**
 * 连接设置<br>
 * Server IP and port, saved as SERVER_ADDRESS ("http://ip:port") by SaveConnectionClickListener.
 */
public class SetConnectionActivity extends BaseActivity {

    EditText serverIpEdit;

    EditText portEdit;

    ImageView serverIpIcon;

    ImageView portIcon;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title comes from a string resource, and the action bar's home-as-up item serves as
        // the back button.
        titleBar.setTitle(getResources().getString(R.string.setconnection_title));
        titleBar.setBackButtonVisible(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setconnection);

        serverIpEdit = (EditText) findViewById(R.id.setconnection_serverIpEdit);
        portEdit = (EditText) findViewById(R.id.setconnection_portEdit);
        serverIpIcon = (ImageView) findViewById(R.id.setconnection_serverIpIcon);
        portIcon = (ImageView) findViewById(R.id.setconnection_portIcon);
        Button saveButton = (Button) findViewById(R.id.setconnection_saveButton);

        // The saved address is shown for editing.
        String address = getSetting("SERVER_ADDRESS");
        // A missing or empty setting leaves both fields blank.
        if (address != null && !"".equals(address)) {
            Uri uri = Uri.parse(address);
            serverIpEdit.setText(uri.getHost());
            portEdit.setText(uri.getPort() < 0 ? "" : String.valueOf(uri.getPort()));
        }

        serverIpEdit.setOnFocusChangeListener(new ServerIpFocusListener(this));
        portEdit.setOnFocusChangeListener(new PortFocusListener(this));
        saveButton.setOnClickListener(new SaveConnectionClickListener(this));
    }
}
