package wa.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * Runs the app as a person would: the stand-in server on a free loopback port, the manifest's launcher activity, and
 * every screen the app opens after it, each on top of the one that opened it.
 */
public final class AppDriver {

    public final StandInServer server;

    private final Deque<Activity> stack = new ArrayDeque<Activity>();

    private final Deque<Intent> intents = new ArrayDeque<Intent>();

    public AppDriver() throws Exception {
        server = StandInServer.start(0);
    }

    public String serverAddress() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void stop() {
        server.stop();
    }

    public Activity current() {
        return stack.peek();
    }

    /** Launches the manifest's launcher activity and follows the screens it opens. */
    public Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity the intent names on top of the current one and follows what it opens. */
    public Activity open(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            stack.clear();
            intents.clear();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            intents.push(intent);
            stack.push(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return follow();
    }

    /** Lets time pass and requests finish, then opens started screens and closes finished ones. */
    public Activity follow() {
        for (int step = 0; step < 30; step++) {
            settle();
            Activity top = stack.peek();
            if (top == null) {
                return null;
            }
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null) {
                if (started.intent.getComponent() == null) {
                    return top;
                }
                open(started.intent);
                return stack.peek();
            }
            if (!top.isFinishing()) {
                return top;
            }
            stack.pop();
            Intent opened = intents.pop();
            Activity below = stack.peek();
            if (below != null) {
                shadowOf(below).receiveResult(opened, shadow.getResultCode(), shadow.getResultIntent());
            }
        }
        return stack.peek();
    }

    /**
     * Runs the main looper, 2 s of app time at a step, until no request or background task of the app (or of its
     * location SDK) runs.
     */
    public void settle() {
        waitUntil(() -> !requesting() && !appThreadRunning(), 15);
    }

    private static boolean appThreadRunning() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String type = frame.getClassName();
                if (type.startsWith("wa.android.") || type.startsWith("com.baidu.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, failing after the given seconds of real time. */
    public void waitUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + screen());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private boolean requesting() {
        for (Activity activity : stack) {
            for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField("isRequesting");
                    field.setAccessible(true);
                    if (field.getBoolean(activity)) {
                        return true;
                    }
                    break;
                } catch (NoSuchFieldException e) {
                    continue;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return false;
    }

    /** From a fresh start, sets the connection to the stand-in server and returns the login screen it leads to. */
    public Activity connect(int port) {
        launch();
        ((EditText) current().findViewById(R.id.setconnection_serverIpEdit)).setText("127.0.0.1");
        ((EditText) current().findViewById(R.id.setconnection_portEdit)).setText(String.valueOf(port));
        return click(R.id.setconnection_saveButton);
    }

    /** On the login screen, opens the account-set picker and returns it. */
    public AlertDialog accountSets() {
        current().findViewById(R.id.login_accountSetEdit).requestFocus();
        follow();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** From a fresh start, logs in with the first account set and returns the screen that follows. */
    public Activity login(String user, String password) {
        connect(server.getPort());
        return signIn(accountSets(), user, password);
    }

    /** On the login screen with the account-set picker open, picks the first set and logs in. */
    public Activity signIn(AlertDialog accountSets, String user, String password) {
        shadowOf(accountSets).clickOnItem(0);
        ((EditText) current().findViewById(R.id.login_userNameEdit)).setText(user);
        ((EditText) current().findViewById(R.id.login_passwordEdit)).setText(password);
        return click(R.id.login_loginButton);
    }

    /** Clicks the view with the id on the current screen and follows what it opens. */
    public Activity click(int id) {
        View view = current().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + screen());
        }
        view.performClick();
        return follow();
    }

    /** The view of the current screen that shows the text, or its nearest parent with a click listener. */
    public View row(String text) {
        View view = find(current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + screen());
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row that shows the text on the current screen and follows what it opens. */
    public Activity tap(String text) {
        row(text).performClick();
        return follow();
    }

    /** The packed position of the child row that shows the text in the expandable list with the id. */
    public long child(int listId, String text) {
        ExpandableListView list = (ExpandableListView) current().findViewById(listId);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (texts(adapter.getChildView(g, c, false, null, list)).contains(text)) {
                    return ExpandableListView.getPackedPositionForChild(g, c);
                }
            }
        }
        throw new AssertionError("no " + text + " in " + screen());
    }

    /** Taps the child row that shows the text in the expandable list with the id and follows what it opens. */
    public Activity tapChild(int listId, String text) {
        ExpandableListView list = (ExpandableListView) current().findViewById(listId);
        list.performItemClick(null, list.getFlatListPosition(child(listId, text)), 0);
        return follow();
    }

    /** The text view in the tree that shows the text. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The current screen as a person sees it: activity, title, visible texts, and the dialog on top. */
    public String screen() {
        Activity top = current();
        if (top == null) {
            return "(no screen)";
        }
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(top.getClass().getName()).append('\n');
        CharSequence title = top.getActionBar() != null ? top.getActionBar().getTitle() : top.getTitle();
        out.append("title: ").append(title).append('\n');
        out.append("texts: ").append(texts(top.getWindow().getDecorView())).append('\n');
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        return out.toString();
    }
}
