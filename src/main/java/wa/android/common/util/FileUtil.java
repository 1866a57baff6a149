package wa.android.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Downloaded attachments kept on the phone: each file holds the Base64 text the server sent.
 */
public class FileUtil {

	/**
	 * The directory attachments are kept in (the app's files directory).
	 */
	public static String getStorageDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * Writes the Base64 text as it is to dir/name.
	 */
	public static void writeFile(String content, String dir, String name) {
		try {
			OutputStream out = new FileOutputStream(new File(dir, name));
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (IOException e) {
			ErrorLogger.log(FileUtil.class, e.toString());
		}
	}

	/**
	 * The Base64 text kept in dir/name, or null when it cannot be read.
	 */
	public static String readFile(String dir, String name) {
		try {
			File file = new File(dir, name);
			byte[] bytes = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			int read = 0;
			while (read < bytes.length) {
				read += in.read(bytes, read, bytes.length - read);
			}
			in.close();
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (IOException e) {
			ErrorLogger.log(FileUtil.class, e.toString());
			return null;
		}
	}
}
