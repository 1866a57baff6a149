package wa.android.common.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Downloaded attachment content (Base64 text) kept as files in a cache directory.
 */
public final class CacheFiles {

	private static final Charset CHARSET = Charset.forName("UTF-8");

	private CacheFiles() {
	}

	/**
	 * The content of path/file, or null when it cannot be read.
	 */
	public static String readContent(String path, String file) {
		try {
			InputStream in = new FileInputStream(new File(path, file));
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return new String(out.toByteArray(), CHARSET);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes content to path/file, replacing what was there; false when it cannot be written.
	 */
	public static boolean writeContent(String path, String file, String content) {
		try {
			OutputStream out = new FileOutputStream(new File(path, file));
			try {
				out.write(content.getBytes(CHARSET));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
