package wa.android.common.util;

import wa.android.common.App;

/**
 * Logs an error message under the class's name.
 */
public class ErrorLogger {

	public static void log(Class<?> tag, String msg) {
		App.log('e', tag, msg);
	}
}
