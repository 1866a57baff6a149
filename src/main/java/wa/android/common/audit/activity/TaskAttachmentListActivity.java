/*
 * Lists a task's attachments and holds the helpers used to download and preview them. onCreate
 * builds a non-cancelable progress dialog and renders the FieldInfo list from the
 * "taskAttachmentList" extra. Each row shows name, size and type icon and gets an
 * AttachmentClickListener. downloadAttachment sends a WA00002 download request carrying the
 * session's group and user ids, and extractAttachmentContent pulls the Base64 content out of the
 * reply. isPreviewable and getMimeType sort extensions. The dialog is dismissed in onResume and
 * onStop, so it does not stay over the list after leaving or returning.
 */
package wa.android.common.audit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.common.AttachmentDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemType;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.expenses.data.FieldInfo;

public class TaskAttachmentListActivity extends BaseActivity {
	/**
	 * Package-private and created in onCreate; it is null before that.
	 */
	LoadingDialog progressDialog;

	/**
	 * 只检查第一个组件，取其中第一个下载附件动作的附件内容
	 */
	String extractAttachmentContent(WAComponentInstancesVO waComponentInstanceVOs) {
		// A reply without a component list yields null.
		List<WAComponentInstanceVO> components = waComponentInstanceVOs.getWaci();
		if (null == components)
			return null;
		Iterator<WAComponentInstanceVO> iterator = components.iterator();
		// Only the first component is examined; later components are ignored even if they hold a
		// download action.
		if (iterator.hasNext()) {
			WAComponentInstanceVO component = iterator.next();
			if ("WA00002".equals(component.getComponentid())) {
				// Non-download actions are skipped. The first download action ends the method
				// either way: its content on success, otherwise null.
				for (Action action : component.getActions().getActions()) {
					if (!ActionTypes.DOWNLOAD_ATTACHMENT.equals(action.getActiontype())) {
						continue;
					}
					ResResultVO resultVO = action.getResresulttags();
					if (null == resultVO)
						return null;
					// Flag 0 means success; any other flag skips to the null return below.
					switch (resultVO.getFlag()) {
					case 0:
						// Reads only the first service-code result and expects that list to have
						// at least one entry.
						ResDataVO dataVO = resultVO.getServcieCodesRes().getScres().get(0).getResdata();
						if ( null!= dataVO && null !=dataVO.getList() && dataVO.getList().size() > 0 ) {
							// Only the first item is used; it is cast to AttachmentDetailVO.
							AttachmentDetailVO vo = (AttachmentDetailVO) dataVO.getList().get(0);
							return vo.getAttachmentcontent();
						}
						break;

					default:
						break;
					}
					// Reached on a non-zero flag, or on flag 0 with missing or empty data.
					return null;
				}
			}
		}
		// Reached when the first component is not WA00002 or has no download action.
		return null;
	}


	/**
	 * \u4e0b\u8f7d\u9644\u4ef6\u5185\u5bb9
	 */
	void downloadAttachment(String fileId, String downFlag, String startPosition,
			ResponseCallback callback) {
		// Five parameters in a fixed order; downFlag and startPosition are passed through as given
		// by the caller.
		ParamTagVO[] params = new ParamTagVO[5];
		// Group and user ids come from the session, not from the caller.
		String groupId = getSessionValue("GROUP_ID");
		String userId = getSessionValue("USER_ID");

		params[0] = new ParamTagVO("groupid", groupId);
		params[1] = new ParamTagVO("usrid", userId);
		params[2] = new ParamTagVO("fileid", fileId);
		params[3] = new ParamTagVO("downflag", downFlag);
		params[4] = new ParamTagVO("startposition", startPosition);

		String url = ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH;
		String tabInsId = "WA00002";
		String actionType = ActionTypes.DOWNLOAD_ATTACHMENT;
		sendRequest(url, tabInsId, actionType, callback, params);
	}

	/**
	 * Builds a single detail group with one custom row per file. Each row uses the label as name,
	 * the alias plus a unit string as size, and the lower key as the extension for the icon.
	 */
	private void showAttachmentList(List<FieldInfo> list) {
		ScrollView scrollView = (ScrollView) findViewById(R.id.taskAttachment_detailScrollView);
		WADetailView attachmentDetailView = new WADetailView(this);
		DetailGroupView attachDetailGroupView = new DetailGroupView(this);
		for (FieldInfo file : list) {
			DetailItemView item = new DetailItemView(this, DetailItemType.CUSTOMIZE);
			LayoutInflater flater = getLayoutInflater();
			// Inflated with no parent, so the row gets its layout from the item view it is set on.
			View attachmentItem = flater.inflate(R.layout.taskattachment_detail_item_style_1, null); 

			TextView fileName = (TextView) attachmentItem
					.findViewById(R.id.taskattachment_itemstyle1_nameTextView);
			TextView fileSize = (TextView) attachmentItem
					.findViewById(R.id.taskattachment_itemstyle1_sizeTextView);
			ImageView fileType = (ImageView) attachmentItem
					.findViewById(R.id.taskattachment_itemstyle1_typeImageView);

			fileName.setText(file.getLabel());
			fileSize.setText(file.getAlias() + getString(R.string.attachmentSizeUnit));
			fileType.setBackgroundResource(getFileIcon(file.getLowerKey()));
			
			attachmentItem.setOnClickListener(new AttachmentClickListener(this, file));
			item.setCustomView(attachmentItem);
			attachDetailGroupView.addItem(item);
		}
		attachmentDetailView.addGroup(attachDetailGroupView);
		// Group 0 is refreshed once, after all rows are added.
		attachmentDetailView.getGroup(0).refresh();
		scrollView.addView(attachmentDetailView);
	}

	/**
	 * @param fileType
	 *            \u6587\u4ef6\u7c7b\u578b\u540d
	 * @return \u9644\u4ef6ICON
	 */
	public static int getFileIcon(String fileType) {
		// Unknown and null extensions keep this icon. Only the literal text "null" gets the
		// separate null icon.
		int icon = R.drawable.common_unknown_icon;
		if ("jpg".equals(fileType)) {
			icon = R.drawable.common_jpg_icon;
		} else if ("jpeg".equals(fileType)) {
			icon = R.drawable.common_jpg_icon;
		} else if ("bmp".equals(fileType)) {
			icon = R.drawable.common_bmp_icon;
		} else if ("doc".equals(fileType)) {
			icon = R.drawable.common_doc_icon;
		} else if ("docx".equals(fileType)) {
			icon = R.drawable.common_docx_icon;
		} else if ("html".equals(fileType)) {
			icon = R.drawable.common_html_icon;
		} else if ("htm".equals(fileType)) {
			icon = R.drawable.common_html_icon;
		} else if ("pdf".equals(fileType)) {
			icon = R.drawable.common_pdf_icon;
		} else if ("png".equals(fileType)) {
			icon = R.drawable.common_png_icon;
		} else if ("ppt".equals(fileType)) {
			icon = R.drawable.common_ppt_icon;
		} else if ("pptx".equals(fileType)) {
			icon = R.drawable.common_pptx_icon;
		} else if ("txt".equals(fileType)) {
			icon = R.drawable.common_txt_icon;
		} else if ("xls".equals(fileType)) {
			icon = R.drawable.common_xls_icon;
		} else if ("xlsx".equals(fileType)) {
			icon = R.drawable.common_xlsx_icon;
		}else if ("null".equals(fileType)) {
			icon = R.drawable.common_null_icon;
		}
		return icon;
	}


	/**
	 * The seven extensions accepted here are the same seven that
	 * TaskAttachmentDetailActivity.addAttachmentView can render.
	 */
	final boolean isPreviewable(String extension) {
		if ("jpg".equals(extension) || "jpeg".equals(extension) || "bmp".equals(extension)
				|| "html".equals(extension) || "htm".equals(extension)
				|| "txt".equals(extension) || "png".equals(extension)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Unknown extensions, null, "htm" and the text "null" all give an empty string. The newer
	 * Office extensions share their older format's type; e.g. "xlsx" gives
	 * application/vnd.ms-excel.
	 */
	final String getMimeType(String extension) {
		String mimeType = "";
		if ("jpg".equals(extension)) {
			mimeType = "image/jpeg";
		} else if ("jpeg".equals(extension)) {
			mimeType = "image/jpeg";
		} else if ("bmp".equals(extension)) {
			mimeType = "image/bmp";
		} else if ("doc".equals(extension)) {
			mimeType = "application/msword";
		} else if ("docx".equals(extension)) {
			mimeType = "application/msword";
		} else if ("html".equals(extension)) {
			mimeType = "text/html";
		} else if ("pdf".equals(extension)) {
			mimeType = "application/pdf";
		} else if ("png".equals(extension)) {
			mimeType = "image/png";
		} else if ("ppt".equals(extension)) {
			mimeType = "application/vnd.ms-powerpoint";
		} else if ("pptx".equals(extension)) {
			mimeType = "application/vnd.ms-powerpoint";
		} else if ("txt".equals(extension)) {
			mimeType = "text/plain";
		} else if ("xls".equals(extension)) {
			mimeType = "application/vnd.ms-excel";
		} else if ("xlsx".equals(extension)) {
			mimeType = "application/vnd.ms-excel";
		} else if ("null".equals(extension)) {
			mimeType = "";
		}
		return mimeType;
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setBackButtonVisible(true);
		titleBar.setTitle("\u5ba1\u6279\u9644\u4ef6");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_attachment);
		progressDialog = ProgressDialogFactory.create(this);
		progressDialog.setMessage(getResources().getString(R.string.progressDlgMsg));
		// Not cancelable, so the user cannot close it while a download is running.
		progressDialog.setCancelable(false);
		Intent intent = getIntent();
		// The extra is cast without a check and passed straight to showAttachmentList, which loops
		// over it.
		Serializable listFileObject = intent.getSerializableExtra("taskAttachmentList");
		@SuppressWarnings("unchecked")
        List<FieldInfo> fileList = (List<FieldInfo>) listFileObject;
		showAttachmentList(fileList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a dialog left open by a download when the user comes back to this screen.
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also closed when the screen is no longer visible, so it is not left attached to a
		// stopped activity.
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}




}
