package wa.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Base64 text of pictures, the form in which attachments travel and are kept.
 */
public class BitmapUtils {

	/**
	 * The picture whose encoded bytes the Base64 text holds.
	 */
	public static Bitmap decodeBytes(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * The picture as JPEG, in Base64 text.
	 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * The text's UTF-8 bytes in URL-safe Base64 without padding: letters, digits, '-' and '_'.
	 */
	public static String encode(String text) throws UnsupportedEncodingException {
		return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
