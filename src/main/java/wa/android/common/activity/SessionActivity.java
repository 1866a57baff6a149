/*
 * Supplies the common base for screens that use the server. Settings and session values share one
 * private preferences store. sendRequest builds a one-action request, checks connectivity and
 * posts the serialized object on a background thread. post() turns the HTTP status or exception
 * into a message code, which ActivityMessageHandler handles on the main thread. Only one callback
 * is held, so a request started before the previous one answers replaces it.
 */
package wa.android.common.activity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.widget.Toast;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.ui.ActionDialogs;
import wa.android.ui.DialogActionListener;
import wa.framework.net.response.ResultResponse;

/**
 * Base of every screen that talks to the server: the settings and session store, the request
 * sender and the user messages. Replies reach ActivityMessageHandler on the main thread.
 */
public class SessionActivity extends Activity {

    /** Name of the one SharedPreferences store that holds the settings and the session values. */
    public static final String PREFERENCES_NAME = "COMMON";

    /** HTTP header that carries the session token. */
    static final String SESSION_HEADER = "sessionid";

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    static final int TIMEOUT_MILLIS = 30000;

    /**
     * Set at the start of every sendRequest, so it belongs to the latest request.
     */
    protected ResponseCallback responseCallback;

    protected DialogActionListener dialogListener = new ActivityCallbackListener(this);

    protected boolean needRelogin;

    /**
     * Screen that reLogin opens; a subclass may point it at another class.
     */
    protected Class<?> loginActivityClass = LoginActivity.class;

    /**
     * True from the moment a request is handed to a worker thread until its result is handled on
     * the main thread; the no-network path never sets it.
     */
    protected boolean isRequesting;

    /**
     * Created during construction on the main thread, so its posts run there.
     */
    final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this);

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getSessionValue(String key) {
        return getSetting(key);
    }

    public void putSetting(String key, String value) {
        // commit() writes synchronously, so the value is stored before this returns, at the cost
        // of blocking the calling thread.
        getPreferences(this).edit().putString(key, value).commit();
    }

    public String getSetting(String key) {
        return getPreferences(this).getString(key, null);
    }

    public boolean isSessionValid() {
        String sessionId = getSessionValue("SESSION_ID");
        // An empty id counts as no session, the same as null.
        return sessionId != null && sessionId.length() > 0;
    }

    /**
     * Back to the login screen, which becomes the only screen of the task.
     */
    public void reLogin() {
        Intent intent = new Intent(this, loginActivityClass);
        // NEW_TASK with CLEAR_TASK drops every screen of the task, so back from the login screen
        // leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void runTask(Runnable task) {
        // Uses a plain new thread per task, with no pool; a task must not touch views from that
        // thread.
        new Thread(task).start();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message; when finish is true the screen closes afterwards.
     */
    public void showMessage(String message, boolean finish) {
        showMessage(message);
        if (finish) {
            finish();
        }
    }

    /**
     * Shows the message in an alert dialog; when finish is true the screen closes once the dialog
     * is dismissed.
     */
    public void showAlert(String message, boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(ActionDialogs.BUTTON_CONFIRM, null);
        if (finish) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        builder.show();
    }

    /**
     * Sends one component with one action whose parameters are params, in array order.
     */
    public void sendRequest(String url, String componentId, String actionType, ResponseCallback callback,
            ParamTagVO[] params) {
        WAComponentInstancesVO request = new WAComponentInstancesVO();
        Action action = request.appendComponent(componentId).appendAction(actionType);
        ReqParamsVO paramsVO = new ReqParamsVO();
        // Arrays.asList keeps the caller's order; an empty array gives an empty parameter list.
        paramsVO.setParamlist(Arrays.asList(params));
        action.setParamstags(paramsVO);
        sendRequest(url, request, callback);
    }

    /**
     * Posts the serialized request to url off the main thread; the outcome comes back to callback
     * on the main thread through ActivityMessageHandler.
     */
    public void sendRequest(final String url, final WAComponentInstancesVO request, ResponseCallback callback) {
        responseCallback = callback;
        if (!isNetworkAvailable()) {
            // With no network, message 48 is queued to the handler and nothing is sent.
            messageHandler.sendEmptyMessage(48);
            return;
        }
        isRequesting = true;
        // Read on the main thread before the worker starts, so the worker uses a fixed value.
        final String sessionId = getSessionValue("SESSION_ID");
        runTask(new Runnable() {
            @Override
            public void run() {
                final Message msg = post(url, request, sessionId);
                // The message is handled inside a posted Runnable rather than dispatched by the
                // Looper, so isRequesting is cleared first, on the main thread.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isRequesting = false;
                        messageHandler.handleMessage(msg);
                    }
                });
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private Message post(String url, WAComponentInstancesVO request, String sessionId) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            // The header is left out when no session id was ever stored, as before the first
            // login.
            if (sessionId != null) {
                connection.setRequestProperty(SESSION_HEADER, sessionId);
            }
            ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
            out.writeObject(request);
            // Closing the stream finishes the body; getResponseCode then waits for the server's
            // status.
            out.close();

            int status = connection.getResponseCode();
            // Only 200 has its body read, and it becomes message 16 with a ResultResponse. Other
            // statuses map to codes without reading a body: 401 gives 18, 404 gives 20, 500 and
            // above give 19, and anything else, such as 302, gives 23.
            if (status == HttpURLConnection.HTTP_OK) {
                ObjectInputStream in = new ObjectInputStream(connection.getInputStream());
                try {
                    WAComponentInstancesVO reply = (WAComponentInstancesVO) in.readObject();
                    return Message.obtain(messageHandler, 16, new ResultResponse(reply));
                } finally {
                    in.close();
                }
            }
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return Message.obtain(messageHandler, 18);
            }
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                return Message.obtain(messageHandler, 20);
            }
            if (status >= 500) {
                return Message.obtain(messageHandler, 19);
            }
            return Message.obtain(messageHandler, 23);
        } catch (SocketTimeoutException e) {
            // Exceptions map to codes too. A connect or read timeout gives 22; a refused
            // connection, unknown host or bad URL gives 24; other I/O errors give 25; and an
            // unknown reply class gives 19, like a server error. The specific I/O catches must
            // stay above the IOException catch.
            return Message.obtain(messageHandler, 22);
        } catch (ConnectException e) {
            return Message.obtain(messageHandler, 24);
        } catch (UnknownHostException e) {
            return Message.obtain(messageHandler, 24);
        } catch (MalformedURLException | IllegalArgumentException e) {
            return Message.obtain(messageHandler, 24);
        } catch (IOException e) {
            return Message.obtain(messageHandler, 25);
        } catch (ClassNotFoundException e) {
            return Message.obtain(messageHandler, 19);
        } finally {
            // Runs on every path, so the connection is released after any message or exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
