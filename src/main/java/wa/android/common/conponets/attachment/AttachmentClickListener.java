/*
 * Handles a tap on one attachment row of AttachmentListActivity. It first decides whether the file
 * can be shown on the phone at all, then either opens a copy already in the activity's download
 * directory or asks the activity to download it. The listener carries the row's size, type, index
 * and name from populateList. It writes the chosen file name into the activity's shared fileName
 * field, which AttachmentResponseCallback later reads to save and open the downloaded content.
 */
package wa.android.common.conponets.attachment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.List;

import wa.android.common.util.FileUtil;

    class AttachmentClickListener implements View.OnClickListener {
    	final AttachmentListActivity activity;
        private final String size;
        private final String type;
        private final int index;
        private final String name;

        AttachmentClickListener(AttachmentListActivity activity,String size, String type, int index, String name) {
        	this.activity = activity;
        	this.size= size;
            this.type = type;
            this.index = index;
            this.name = name;
        }

        
        /**
         * Resolves both paths canonically and requires the child to lie below the base. A trailing
         * separator is appended so that a sibling with the same prefix cannot match: base /data/wa
         * with child ../x gives /data/x, which fails, and /data/wa2/x fails against /data/wa/. An
         * IOException while resolving counts as outside.
         */
        static boolean isInsideDir(String dir, String child) {
            try {
                File base = new File(dir).getCanonicalFile();
                File target = new File(base, child).getCanonicalFile();
                return target.getPath().startsWith(base.getPath().endsWith(File.separator)
                        ? base.getPath() : base.getPath() + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void onClick(View v) {
        	SharedPreferences settings = activity.getSharedPreferences("attsize_settings",
                     Context.MODE_PRIVATE); 
        	// The size limit in KB comes from the attsize_settings preferences and defaults to
        	// 3000 when unset. For example, a size of 3500 against 3000 stops here with the PC
        	// message, while a null or empty size skips the check.
        	String attsize = settings.getString("attsize", "3000");
        	
        	if (size!=null&&!size.equals("")&&Double.parseDouble(size)>Double.parseDouble(attsize)) {
				activity.showMessage("文件大小超过" + attsize+"KB，请到PC端查看");
			}else{
        	
            // Types the detail screen cannot render need both a known MIME type and at least one
            // installed activity that answers ACTION_VIEW for that type; otherwise the user is
            // told to use a PC.
            if (!activity.isDisplayable(type)) {
                String mimeType = activity.getMimeType(type);
                if ("".equals(mimeType)) {
    				activity.showMessage("文件类型不支持，请到PC端查看。");
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setType(mimeType);
                    PackageManager pm = activity.getPackageManager();
                    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                    if (list.size() == 0) {
        				activity.showMessage("手机无法打开该文件，请到PC端查看。");
                        return;
                    }
                }
            }
            // The local name joins a fixed prefix, the item id and the display name, so id 42 and
            // name a.jpg give prodetailicon42a.jpg. It is stored on the activity because the
            // download callback saves under the same name.
            activity.fileName = "prodetailicon" + activity.items.get(index).getId() + name;
            // Because the display name becomes part of the path, the result is checked to stay
            // inside the download directory before anything is read or written.
            if (!isInsideDir(activity.downloadDir, activity.fileName)) {
                activity.showMessage("文件类型不支持，请到PC端查看。");
                return;
            }
            // A file already present is opened directly rather than downloaded again; the slash is
            // added only when downloadDir does not already end with one.
            if (FileUtil.exists(activity.downloadDir+(activity.downloadDir.endsWith("/")?"":"/")+activity.fileName)) {
                if (!activity.isDisplayable(type)) {
                    String mimeType = activity.getMimeType(type);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setType(mimeType);
                    activity.startActivity(intent);
                } else {
					// Displayable files go to AttachmentDetailActivity with the directory and
					// name, which that screen reads back through FileUtil.readFile.
					Intent intent = new Intent();
					intent.setClass(activity,
							wa.android.common.conponets.attachment.AttachmentDetailActivity.class);
					intent.putExtra("attach.type", "attach.type.file");
					intent.putExtra("attach.type.filename",
							activity.fileName);
					intent.putExtra("attach.type.filetype", type);
					intent.putExtra("attach.filepath", activity.downloadDir);
					activity.startActivity(intent);

                
                }
            } else {
            	// Missing files are fetched by id with download flag 1; the response callback
            	// receives the type and decides how to open the result.
            	activity.downloadAttachment(activity.items.get(index).getId(), "1", type, name);
            }
           }
        }
    }
