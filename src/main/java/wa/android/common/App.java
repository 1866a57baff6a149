package wa.android.common;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;

/**
 * App-wide state: the modules on the main board, and logging.
 */
public final class App {

    public static List<ModuleBase> mainBoardItems = new ArrayList<ModuleBase>();

    private App() {
    }

    /**
     * Logs msg under the class's simple name at level 'd', 'i', 'w' or 'e'.
     */
    public static void log(char level, Class<?> tag, String msg) {
        String name = tag.getSimpleName();
        switch (level) {
        case 'e':
            Log.e(name, msg);
            break;
        case 'w':
            Log.w(name, msg);
            break;
        case 'i':
            Log.i(name, msg);
            break;
        default:
            Log.d(name, msg);
            break;
        }
    }
}
