package wa.android.common.conponets.attachment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a file of the app's files directory, read only, to the viewer that an ACTION_VIEW intent
 * grants the read permission to; the file itself stays private to the app.
 */
public class AttachmentFileProvider extends ContentProvider {

	static final String AUTHORITY = "com.yonyouup.u8.expense.attachments";

	static Uri getUri(String fileName) {
		return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(fileName).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File dir = getContext().getFilesDir();
		// only a file inside the files directory
		if (!AttachmentClickListener.isInsideDir(dir.getPath(), uri.getLastPathSegment())) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
