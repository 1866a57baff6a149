/*
 * Lists the attachments passed in the intent, one row per item showing name, size in KB and a type
 * icon, each with its own AttachmentClickListener. The activity also serves those listeners and
 * AttachmentResponseCallback. It holds the item list, the download directory and the current
 * fileName, maps extensions to MIME types and tells which types the detail screen can render. It
 * also builds and sends the download request, whose progress dialog the callback dismisses.
 */
package wa.android.common.conponets.attachment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.util.FileUtil;
import wa.android.common.view.WADetailView;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.DetailItemType;
import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;

public class AttachmentListActivity extends BaseActivity {

	/**
	 * Intent extra key under which the parcelable list of items arrives.
	 */
	public static String listKey = "attachlist.listkey";
	public static String listComponentKey = "attachlist.listconponetkey";
	public static String listActionKey = "attachlist.listactionkey";
	List<OPListItemViewData> items;
	private WADetailView detailView;
	ProgressDialog progressDialog;

	/**
	 * Directory where attachments are cached; the click listener checks it for an existing copy
	 * and the response callback writes into it.
	 */
	String downloadDir = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initViews();
		this.loadIntentData();
	}

	/**
	 * Name of the file currently being opened. Each click overwrites it, and the response callback
	 * reads it when the download returns.
	 */
	String fileName = "";

	private void initViews() {
		this.setContentView(R.layout.activity_attachmentlist);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		this.detailView = (WADetailView) this
				.findViewById(R.id.attachmentlist_detailView);
	}

	private void loadIntentData() {
		items = new ArrayList<OPListItemViewData>();
		Intent intent = this.getIntent();
		// The intent list replaces the empty list made just above, and populateList iterates it.
		items = intent.getParcelableArrayListExtra(listKey);
		downloadDir = FileUtil.getStorageDir(this);
		fileName = "prodetailicon";
		this.populateList();
	}

	/**
	 * Shows the blocking progress dialog and posts the request to the configured service URL. The
	 * callback keeps the attachment type so it can pick a viewer once content arrives.
	 */
	void downloadAttachment(String fileid, String flag, String attachType,
			String attachmentName) {
		progressDialog.show();
		App.log('d', AttachmentListActivity.class,
				"get AttachmentActivity");
		
		String url = ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH;
		this.sendRequest(url, this
				.buildRequest(fileid, flag), new AttachmentResponseCallback(this, attachType));
	}

	@SuppressLint("DefaultLocale")
	String getMimeType(String name) {
		String type = name.toLowerCase();
		String mimeType = "";
		if ("jpg".equals(type)) {
			mimeType = "image/jpeg";
		} else if ("jpeg".equals(type)) {
			mimeType = "image/jpeg";
		} else if ("bmp".equals(type)) {
			mimeType = "image/bmp";
		} else if ("doc".equals(type)) {
			mimeType = "application/msword";
		} else if ("docx".equals(type)) {
			mimeType = "application/msword";
		} else if ("html".equals(type)) {
			mimeType = "text/html";
		} else if ("htm".equals(type)) {
			mimeType = "text/html";
		} else if ("pdf".equals(type)) {
			mimeType = "application/pdf";
		} else if ("png".equals(type)) {
			mimeType = "image/png";
		} else if ("ppt".equals(type)) {
			mimeType = "application/vnd.ms-powerpoint";
		} else if ("pptx".equals(type)) {
			mimeType = "application/vnd.ms-powerpoint";
		} else if ("txt".equals(type)) {
			mimeType = "text/plain";
		} else if ("xls".equals(type)) {
			mimeType = "application/vnd.ms-excel";
		} else if ("xlsx".equals(type)) {
			mimeType = "application/vnd.ms-excel";
		} else if ("null".equals(type)) {
			mimeType = "";
		}
		return mimeType;
	}

	/**
	 * True for exactly the seven extensions AttachmentDetailActivity renders itself; everything
	 * else is handed to another app.
	 */
	final boolean isDisplayable(String attachmentType) {
		String type = attachmentType.toLowerCase();
		return "jpg".equals(type) || "jpeg".equals(type) ||"bmp".equals(type) || "html".equals(type)
				|| "htm".equals(type) || "txt".equals(type) || "png".equals(type);
	}

	public void populateList() {
		DetailGroupView groupView = new DetailGroupView(this);

		// Each row gets its own listener holding the row index, which the listener uses to read
		// the item id back from items.
		for (int i = 0; i < items.size(); i++) {
			OPListItemViewData item = items.get(i);
			DetailItemView itemView = new DetailItemView(this,DetailItemType.NAME_VALUE_ICON_ICON);
			String name = item.getName();
			String size = item.getValue();
			String type = item.getFileType();
			itemView.setName(name);

			itemView.setValue(size + "KB");
			itemView.setIconDes(type.toLowerCase());
			itemView
					.setOnClickListener(new AttachmentClickListener(this, size, type, i, name));
			groupView.addItem(itemView);
		}
		this.detailView.addGroup(groupView);
		// Only one group is added, so group 0 is the list just built.
		this.detailView.getGroup(0).refresh();
	}

	public WAComponentInstancesVO buildRequest(String fileid, String flag) {
		// Nests one component instance, WA00002, holding one GET_ATTACHMENT action.
		// AttachmentResponseCallback looks for that same component id and action type in the
		// reply.
		WAComponentInstancesVO cis = new WAComponentInstancesVO();
		List<WAComponentInstanceVO> waci = new ArrayList<WAComponentInstanceVO>();

		WAComponentInstanceVO ci = new WAComponentInstanceVO();
		ci.setComponentid("WA00002");

		Actions actions = new Actions();
		List<Action> actionList = new ArrayList<Action>();

		Action action = new Action();
		action.setActiontype(ActionTypes.GET_ATTACHMENT);

		ReqParamsVO pvo = new ReqParamsVO();
		List<ParamTagVO> list = new ArrayList<ParamTagVO>();

		// Group and user ids come from the session and are sent alongside the file id, download
		// flag and a fixed start position.
		String groupId = getSessionValue("GROUP_ID");
		String userId = getSessionValue("USER_ID");

		ParamTagVO pvogroupid = new ParamTagVO("groupid", groupId);
		list.add(pvogroupid);

		ParamTagVO pvousrid = new ParamTagVO("usrid", userId);
		list.add(pvousrid);

		ParamTagVO pvofileid = new ParamTagVO("fileid", fileid);
		list.add(pvofileid);

		ParamTagVO pvodownflag = new ParamTagVO("downflag", flag);
		list.add(pvodownflag);

		ParamTagVO pvostartpos = new ParamTagVO("startposition", "9800");
		list.add(pvostartpos);

		pvo.setParamlist(list);
		action.setParamstags(pvo);
		actionList.add(action);
		actions.setActions(actionList);
		ci.setActions(actions);

		waci.add(ci);

		cis.setWaci(waci);
		return cis;
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setTitle("附件列表");
		titleBar.setBackButtonVisible(true);
	}

}
