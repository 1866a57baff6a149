/*
 * On a click, shows the progress dialog and asks the activity to download this attachment, then
 * has the activity extract the content from the reply. If the activity calls the type from
 * getLowerKey previewable, the content is written to the cache dir as fileId.type and opened in
 * TaskAttachmentDetailActivity by path and name. Otherwise it is Base64-decoded to tmp.type in the
 * external cache and opened with an ACTION_VIEW intent, using the activity's MIME type for that
 * extension.
 */
package wa.android.common.audit.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import wa.android.common.activity.ResponseCallback;
import wa.android.common.util.FileUtil;
import wa.android.expenses.data.FieldInfo;
import wa.framework.net.response.ResultResponse;

/**
 * Downloads a task attachment: a type the app can show is cached and opened in
 * TaskAttachmentDetailActivity, any other type is handed to a viewer.
 */
class AttachmentClickListener implements View.OnClickListener {

	private final TaskAttachmentListActivity activity;
	private final FieldInfo file;

	AttachmentClickListener(TaskAttachmentListActivity activity, FieldInfo file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog.show();
		// The download flag is sent in its string form, with "0" as the third argument.
		activity.downloadAttachment(file.getFileId(), String.valueOf(file.getDownFlag()), "0",
				new ResponseCallback() {
					@Override
					public void onSuccess(ResultResponse response) {
						activity.progressDialog.dismiss();
						String content = response.getInstances() == null ? null : activity
								.extractAttachmentContent(response.getInstances());
						// A reply without instances counts the same as one whose content cannot be
						// extracted: a download-failed message and no screen.
						if (content == null) {
							activity.showMessage("附件下载失败");
							return;
						}
						String type = file.getLowerKey();
						if (activity.isPreviewable(type)) {
							openDetail(content, type);
						} else {
							openViewer(content, type);
						}
					}

					@Override
					public void onFailure(ResultResponse response) {
						// On failure only the dialog closes; no message is shown.
						activity.progressDialog.dismiss();
					}
				});
	}

	private void openDetail(String content, String type) {
		String path = activity.getCacheDir().getAbsolutePath();
		// For example, fileId "f1" and type "pdf" give "f1.pdf" in the cache dir; opening the same
		// file again overwrites it.
		String cacheFile = file.getFileId() + "." + type;
		FileUtil.writeFile(content, path, cacheFile);
		Intent intent = new Intent(activity, TaskAttachmentDetailActivity.class);
		intent.putExtra("cachepath", path);
		intent.putExtra("cachefile", cacheFile);
		intent.putExtra("filename", file.getLabel());
		intent.putExtra("filetype", type);
		activity.startActivity(intent);
	}

	private void openViewer(String content, String type) {
		// Every attachment of one type goes to the same name, tmp.<type>, so a later download of
		// that type replaces the earlier file.
		File target = new File(activity.getExternalCacheDir(), "tmp." + type);
		try {
			FileOutputStream out = new FileOutputStream(target);
			// The content is Base64-decoded here, while openDetail hands the string unchanged to
			// FileUtil.writeFile.
			out.write(Base64.decode(content, Base64.DEFAULT));
			out.close();
		} catch (IOException e) {
			activity.showMessage("附件保存失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(target), activity.getMimeType(type));
		activity.startActivity(intent);
	}
}
