/*
 * Creates or edits one expense voucher. On start it reads the voucher id and mode from the
 * launching intent and sends a load request. The voucher's header groups and body lines are then
 * held in headHolder and lineData, and a DetailFormBuilder draws them into contentPanel. Results
 * from other screens come back through onActivityResult: a reference pick updates header fields, a
 * returned line map replaces lineData and recomputes the ExpenseMoney total, and camera or gallery
 * images become attachments in headExtend. Saving turns the header and lines into two JSON strings
 * plus comma-joined field lists and sends them in one request, while attachments go in a separate
 * upload request. Methods that read headExtend, the field maps or cameraPopup rely on loadVouch,
 * initFieldMaps and showCameraMenu having run first.
 */
package wa.android.expenses.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.yonyouup.u8.expense.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import nc.vo.wa.component.common.ExtendItemList;
import nc.vo.wa.component.ne.ExpenseVouch;
import nc.vo.wa.component.ne.ExpenseVouchLine;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.dialog.LoadingDialog;
import wa.android.dialog.ProgressDialogFactory;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.CameraPopupWindow;
import wa.android.common.util.BitmapUtils;
import wa.android.common.cell.DetailFormBuilder;
import wa.android.common.cell.WAGroupHolder;
import wa.android.common.conponets.ReferenceSelect.ReferenceResult;
import wa.android.common.conponets.data.FieldValue;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemType;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;
import wa.android.expenses.ExpensesVoucherHelper;
import wa.android.expenses.data.AttachmentInfo;
import wa.android.expenses.data.ChangeType;
import wa.android.expenses.data.OperationTypeData;
import wa.android.expenses.data.RowIdGenerator;
import wa.android.expenses.data.VoucherBodyData;
import wa.android.expenses.data.VoucherHeadExtend;

public class ExpenseEditDetailActivity extends BaseActivity {
	/**
	 * Group 0 holds the header form drawn by referenceHelper; group 1 is the single row-count
	 * entry that refreshLineList replaces.
	 */
	private WADetailView contentPanel;
	/**
	 * Read from the launch extras and handed back unchanged in the result intent when the screen
	 * closes.
	 */
	private boolean focus;
	/**
	 * Voucher version sent as Ts when editing; zero for a new voucher, and reloaded from
	 * headExtend at the start of every save request.
	 */
	private long vouchTs;
	/**
	 * Created lazily by showCameraMenu; clearAttachments, dismissCameraMenu, addPhotoFromUri and
	 * showAsDropDown dereference it, so they depend on the menu having been opened once.
	 */
	private CameraPopupWindow cameraPopup = null;
	/*
	 * 保存了更新后的表体数据
	 */
	HashMap<String, VoucherBodyData> lineData = null;

	/*
	 * 保存了刚从服务器获取的表体数据
	 */
	HashMap<String, VoucherBodyData> originalLineData = null;
	/**
	 * Groups rebuilt from a line map returned by another screen; used here only to recompute the
	 * expense total.
	 */
	WAGroupHolder summaryHolder;

	/**
	 * Supplies the operation type and template codes for the load request, so the launch extras
	 * must carry it.
	 */
	OperationTypeData operationType = null;
	/*
	 * 单据扩展信息承载对象
	 */
	VoucherHeadExtend headExtend = null;

	/**
	 * Used as sets: only containsKey is consulted and each value mirrors its key. All three stay
	 * null until initFieldMaps runs.
	 */
	HashMap<String, String> sumFields = null;// 提交的时候需要剔除逗号的字段
	HashMap<String, String> headFields = null;// 表头字段
	HashMap<String, String> bodyFields = null;// 表体字段

	/**
	 * Generated when the first attachment is added, then shared by every later attachment while
	 * this screen lives.
	 */
	private String serviceFileId = "";
	String vouchId;
	/**
	 * Stays -1 until lines are loaded, then holds the valid row count from countValidRows.
	 */
	int lineCount = -1;
	/**
	 * True for a new voucher. It selects header SysState "1" instead of "2", omits Ts, and skips
	 * rows marked Delete when building JSON.
	 */
	boolean isAddVoucher = false;
	/**
	 * Copy of the launch flag that only chooses the result code on leaving: 49 for add, 48 for
	 * edit.
	 */
	private boolean isAddFromIntent = false;
	DetailFormBuilder referenceHelper;
	// 返回首页标志
	boolean isRefresh = false;
	/**
	 * Header groups. Group 0 supplies both the header JSON and the head field-name list.
	 */
	WAGroupHolder headHolder;
	private String pendingName = "";
	private String picturePath = "";
	/**
	 * Set once attachments are cleared, so the head field list keeps the attachment columns even
	 * when no uploaded attachment remains.
	 */
	private boolean attachmentsChanged = false;

	/**
	 * Kept from takePhoto because the camera result intent may carry no data; onCameraResult
	 * decodes the photo from cameraFilePath.
	 */
	private Uri cameraUri = null;
	private String cameraFilePath = "";
	/**
	 * Keys looked up in a reference result's extend map. The presence of the name key marks the
	 * selection as carrying an item class.
	 */
	private String itemClassKey="citem_class";
	private String itemClassNameKey="citem_className";
	private View.OnClickListener cameraMenuListener = new EditDetailClickListener(this);
	
	/**
	 * Reuses one popup instance, so its preview bitmap persists between openings.
	 */
	private void showCameraMenu() {
		if (cameraPopup == null) {
			cameraPopup = new CameraPopupWindow(this, cameraMenuListener);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.layout_camera,
				null);
		showAsDropDown(view);
	}

	/**
	 * Drops every attachment by nulling the map, so later builders treat the voucher as having
	 * none.
	 */
	private void clearAttachments() {
		cameraPopup.clearPreview();
		headExtend.setAttachmentInfos(null);
	}

	/**
	 * The yyyyMMddHHmmss pattern gives 14 digits plus ".jpg". Two photos taken in the same second
	 * share a name, and because attachments are keyed by file name, the later one replaces the
	 * earlier.
	 */
	private String createPhotoFileName() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = dateFormat.format(new Date());
		String photoFileName = date + ".jpg";
		return photoFileName;
	}

	/**
	 * Runs only when external storage is mounted; otherwise it shows a toast. The target path and
	 * URI are stored in fields before the camera launches with request code 100, which
	 * onActivityResult routes to onCameraResult.
	 */
	final void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 将照片放在SD卡的Pictures文件夹下
			String photoFileName = createPhotoFileName();
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// Creates the public Pictures directory if it is missing, so the camera app has
			// somewhere to write the file.
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(path, photoFileName);
			cameraFilePath = file.getAbsolutePath();
			cameraUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("return-data", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 100);
		} else {
			Toast.makeText(this, "请插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Request code 200 is routed by onActivityResult to onPickResult.
	 */
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, 200);
	}

	/**
	 * 如果没有改动附件不需要提交
	 */
	final void saveAttachments() {
		// With no attachments this does nothing and shows nothing. If every attachment is still
		// UnChanged it only reports that no upload is needed. Otherwise a non-cancelable progress
		// dialog is shown and handed to UploadCallback along with the request.
		HashMap<String, AttachmentInfo> attachments = headExtend
				.getAttachmentInfos();
		if (attachments != null && attachments.size() > 0) {
			if (!hasChangedAttachments(attachments)) {
				showMessage("无改动，不需要上传");
				return;
			}
			LoadingDialog progress = ProgressDialogFactory.create(this);
			progress.setMessage(getResources().getString(
					R.string.progressDlgMsg));
			progress.setCancelable(false);
			progress.show();
			String action_url = ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH;
			sendRequest(action_url, buildAttachmentRequest(),
					new UploadCallback(this, progress));
		}
	}

	/**
	 * Clears the map and preview and sets attachmentsChanged, so the next save still lists the
	 * attachment columns in headfields.
	 */
	final void onClearAttachmentsDone() {
		clearAttachments();
		showMessage("清除成功");
		attachmentsChanged = true;
	}

	final void dismissCameraMenu() {
		cameraPopup.dismiss();
	}

	/**
	 * Passes the whole attachment map, serialized, to the image viewer with request code 0; under
	 * RESULT_OK, onActivityResult has no case for code 0.
	 */
	final void previewAttachments() {
		HashMap<String, AttachmentInfo> attachments = headExtend
				.getAttachmentInfos();
		if (attachments != null && attachments.size() > 0) {
			Intent intent = new Intent(this,
					wa.android.common.activity.ImageSwitcherActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("attachments", attachments);
			intent.putExtras(extras);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 生成符合服务端需求的附件JSON字符串
	 */
	private String buildAttachmentJson() {
		// Returns null when there are no attachments, otherwise an array with one object per
		// attachment, where FileState is the ChangeType ordinal. A JSONException stops the loop,
		// but objects already added are still returned.
		JSONArray jsonarry = new JSONArray();
		String res = null;
		HashMap<String, AttachmentInfo> attachments = headExtend
				.getAttachmentInfos();
		if (attachments != null && attachments.size() > 0) {
			try {
				for (AttachmentInfo attachment : attachments.values()) {
					JSONObject json = new JSONObject();
					json.put("FileId", attachment.getServiceFileId());
					json.put("FileName", attachment.getClientFileName());
					json.put("FileContext", attachment.getFileContent());
					json.put("FileState", attachment.getFileState().ordinal());
					jsonarry.put(json);
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			res = jsonarry.toString();
		}
		return res;
	}

	/**
	 * Re-encodes as JPEG, lowering quality by 10 on each pass while the byte count divided by 1024
	 * exceeds 2. It stops once the data is under 3072 bytes or quality reaches 10, so there are at
	 * most nine passes (90, 80, …, 10). The last encoding is decoded back into a new Bitmap.
	 */
	private Bitmap compressBitmap(Bitmap image) {
		// 质量压缩方法
		// 这里100表示不压缩，把压缩后的数据存放到baos中
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 2) { // 循环判断压缩后图片是否大于2kb,大于继续压缩
			options -= 10;// 每次都减少10
			baos.reset();// 重置baos即清空baos
			// 第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：保存压缩后的数据的流
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			if (options == 10)
				break;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * Builds the vouchextra payload: only the date-mode fields of header group 0, plus a Subs
	 * array holding each line's date-mode fields tagged with its line id. Returns null when there
	 * is no header group or no line.
	 */
	private String buildSubsJson(ArrayList<WAGroup> headGroup,
			HashMap<String, VoucherBodyData> lineData) {
		if (headGroup != null && headGroup.size() > 0 && lineData != null
				&& lineData.size() > 0) {
			JSONObject json = new JSONObject();
			JSONArray jsonarray = new JSONArray();
			// 获得表头的数据
			json = this.buildGroupJson(headGroup.get(0), true);// true说明只返回date
																// Type的字段
			Set<String> keys;
			String rowno;
			WAGroup group;
			JSONObject jsonGroup;
			ChangeType modifiedFlag;
			if (lineData != null && lineData.size() > 0) {
				keys = lineData.keySet();

				for (String key : keys) {
					rowno = lineData.get(key).getLineId();
					modifiedFlag = lineData.get(key).getLineState();
					// Rows whose id is the new-row placeholder key are left out of the payload.
					if (rowno.equals(RowIdGenerator.newRowIdKey)) {
						continue;
					}
					// 新增单据时跳过已删除的行
					if (isAddVoucher && modifiedFlag == ChangeType.Delete) {
						continue;
					}
					group = lineData.get(key).getVouchGroup();
					// 表体只返回date类型的字段
					jsonGroup = this.buildGroupJson(group, true);
					try {
						// Each row carries its line id under ID, the same key buildVouchJson uses
						// for that row.
						jsonGroup.put("ID", rowno);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonarray.put(jsonGroup);
				}
			}

			try {
				json.put("Subs", jsonarray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
		return null;
	}

	/*
	 * 从字典中的第一个lineData元素中取出vouchGroup
	 */
	private WAGroup firstVouchGroup(HashMap<String, VoucherBodyData> lineData) {
		// Returns the group of whichever entry HashMap iteration yields first, or null for an
		// empty map. It is used only to derive rowfields from a single line.
		Set<String> keys = lineData.keySet();
		WAGroup ret = null;
		for (String key : keys) {
			VoucherBodyData vbd = lineData.get(key);
			ret = vbd.getVouchGroup();
			return ret;
		}
		return ret;
	}

	/**
	 * 从WAGroup生成JSON对象，金额类字段去掉逗号，表头和表体字段不返回
	 * 
	 * @param group
	 * @param dateType
	 *            true说明只将dateType的字段返回,其余的忽略，false相反。
	 * @return JSON对象
	 */
	private JSONObject buildGroupJson(WAGroup group, Boolean dateType) {
		if (group == null)
			return null;

		// A group with no rows yields null rather than an empty object.
		ArrayList<RowVO> rowvos = (ArrayList<RowVO>) group.getRow();
		if (rowvos == null || rowvos.size() <= 0)
			return null;

		int rownum = rowvos.size();
		JSONObject jsonobj = new JSONObject();
		RowVO row;
		ItemVO item;
		JSONObject tmpobj;
		// Each row is read as a label item followed by a value item. Only the second item is used,
		// and rows with fewer than two items are skipped.
		for (int i = 0; i < rownum; i++) {
			row = rowvos.get(i);
			ArrayList<ItemVO> items = (ArrayList<ItemVO>) row.getItem();
			if (items.size() > 1) {
				item = items.get(1);
				try {
					String id = item.getId();
					// Only the first entry of the value list is sent.
					String value = item.getValue().get(0);
					String name = item.getName();
					String type = item.getMode();
					// dateType true keeps only mode "date" and false keeps everything else, so the
					// two callers split a group's fields without overlap.
					if ((dateType && !type.equalsIgnoreCase("date"))
							|| (!dateType && type.equalsIgnoreCase("date"))) {
						continue;
					}
					// Listed header and body columns are dropped here; buildVouchJson adds
					// operation type, item class and cost item class from the extend objects
					// instead.
					if (isHeadField(name))
						continue;
					if (isBodyField(name))
						continue;
					if (value == null || value.equals(""))
						continue;
					// Fields without a reference id, and Used and Memo whatever their id, go out
					// as plain strings; for example, ExpenseMoney "1,234.50" is sent as "1234.50".
					// Any other field with an id becomes {Code: id, Name: value}.
					if ((id == null || id.equals(""))|| name.equalsIgnoreCase("Used") || name.equalsIgnoreCase("Memo")){
						if (isSumField(name))
							value = value.replace(",", "");
						jsonobj.put(name, value);
					} else {
						tmpobj = new JSONObject();
						tmpobj.put("Code", id);
						tmpobj.put("Name", value);
						jsonobj.put(name, tmpobj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonobj;
	}

	/**
	 * 将新选中的照片添加到附件列表中
	 * 
	 * @param image
	 * @param attName
	 */
	private void addAttachment(Bitmap image, String attName) {
		// Silently skipped until headExtend has been loaded. The new entry is marked Insert and
		// keyed by file name, so re-adding the same name replaces the existing entry.
		if (headExtend == null)
			return;
		HashMap<String, AttachmentInfo> attachments = headExtend
				.getAttachmentInfos();
		if (attachments == null) {
			attachments = new HashMap<String, AttachmentInfo>();
		}
		File file = new File(attName);
		String filename = file.getName();
		AttachmentInfo attachement = new AttachmentInfo();
		attachement.setClientFileName(filename);
		String strContent = BitmapUtils.bitmapToString(image);
		// The id is created once and reused, so every attachment from this screen carries the same
		// FileId.
		if (serviceFileId.equals(""))
			serviceFileId = RowIdGenerator.generateId();
		attachement.setServiceFileId(serviceFileId);
		attachement.setFileContent(strContent);
		attachement.setFileState(ChangeType.Insert);
		attachments.put(filename, attachement);
		headExtend.setAttachmentInfos(attachments);
	}

	/**
	 * Decodes the file at photopath, shows it as the popup preview, then stores it as an
	 * attachment.
	 */
	private void addPhotoFromUri(Uri uri, String photopath) {
		Bitmap image = decodeSampledBitmap(photopath);
		cameraPopup.setPreviewBitmap(image);
		addAttachment(image, photopath);
	}

	/**
	 * Marks every attachment with the same flag. buildVouchJson and hasUploadedAttachment consider
	 * only attachments flagged as uploaded.
	 */
	void setAttachmentsUploaded(Boolean isuploaded) {
		if (headExtend == null)
			return;
		HashMap<String, AttachmentInfo> attachments = headExtend
				.getAttachmentInfos();
		if (attachments == null || attachments.values().size() <= 0)
			return;
		for (AttachmentInfo attachment : attachments.values()) {
			attachment.setIsUploaded(isuploaded);
		}
		headExtend.setAttachmentInfos(attachments);
	}

	/**
	 * Sums every row whose first item is named ExpenseMoney across all groups and writes the total
	 * into the header field of the same name.
	 */
	private void updateExpenseTotal(List<WAGroup> grouplist) {
		double expensetotal = 0;
		double expense;
		for (WAGroup tmpgroup : grouplist) {
			if (tmpgroup == null)
				continue;
			ArrayList<RowVO> rowvos = (ArrayList<RowVO>) tmpgroup.getRow();
			for (RowVO row : rowvos) {
				ArrayList<ItemVO> items = (ArrayList<ItemVO>) row.getItem();
				// Rows are matched on the first item's name, and the amount is read from the
				// second item; an empty amount counts as 0.
				ItemVO item = items.get(0);
				String name = item.getName();
				if (!name.equals("ExpenseMoney"))
					continue;
				ItemVO valueItem = items.get(1);
				String expensevalue = valueItem.getValue().get(0);
				if (expensevalue == null || expensevalue.equals(""))
					expense = 0;
				else
					expense = Double.parseDouble(expensevalue.replace(",", ""));
				expensetotal += expense;
			}
		}
		if (referenceHelper != null) {
			// Locale.US keeps "." as the decimal separator. For example, "1,200.00" and "35.5" sum
			// to 1235.5, which is written as "1235.50".
			putHeadField("ExpenseMoney", String.format(java.util.Locale.US, "%.2f", expensetotal));
		}
	}

	/**
	 * Rebuilds headHolder from the voucher's groups, parses headExtend, then merges each line's
	 * rows into lineData. If the body has no line list it returns before redrawing, leaving
	 * lineCount unchanged.
	 */
	void loadVouch(ExpenseVouch expensevouch) {
		// 1、加载表头
		List<WAGroup> grouplist = expensevouch.getGroup();
		headHolder = new WAGroupHolder();
		for (WAGroup tmpgroup : grouplist) {
			headHolder.groups.add(tmpgroup);
		}

		ExpensesVoucherHelper voucherhelper = new ExpensesVoucherHelper();

		headExtend = voucherhelper.parseHeadExtend(expensevouch
				.getExtenditems());

		// 2、载入表体
		List<ExpenseVouchLine> lines = expensevouch.getBody().getLines();
		if (lines != null) {
			lineCount = lines.size();
			for (ExpenseVouchLine line : lines) {
				if (line == null)
					continue;
				List<WAGroup> tmpgroup = line.getGroup();
				ExtendItemList extenditems = line.getExtenditems();
				HashMap<String, VoucherBodyData> dictemp = voucherhelper
						.buildBodyRows(new Boolean(isAddVoucher), tmpgroup,
								extenditems);
				// lineData is created only once, so a second load merges into the existing map
				// rather than replacing it.
				if (lineData == null) {
					lineData = new HashMap<String, VoucherBodyData>();
				}
				Set<String> keys = dictemp.keySet();
				for (String key : keys) {
					lineData.put(key, dictemp.get(key));

				}
			}
			// originalLineData refers to the same map as lineData. It keeps the loaded rows once
			// loadLineDataFromIntent assigns lineData a new map, and buildVouchJson checks it to
			// tell updated rows from inserted ones.
			originalLineData = lineData;
			refreshAll();
		} else {
			return;
		}
	}

	/**
	 * Sets one ChangeType on every attachment; hasChangedAttachments then decides from these
	 * states whether an upload is needed.
	 */
	void setAttachmentsState(ChangeType state) {
		if (headExtend == null)
			return;
		HashMap<String, AttachmentInfo> attachments = headExtend
				.getAttachmentInfos();
		if (attachments == null || attachments.values().size() <= 0)
			return;
		for (AttachmentInfo attachment : attachments.values()) {
			attachment.setFileState(state);
		}
		headExtend.setAttachmentInfos(attachments);
	}

	/**
	 * Two-pass decode: the first pass reads only the dimensions, the second decodes with a sample
	 * size that brings the image near 480x800 before quality compression.
	 */
	private Bitmap decodeSampledBitmap(String photopath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，
		// 即options.outWidth和options.outHeight。
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高，注意此处的bitmap为null
		Bitmap bitmap = BitmapFactory.decodeFile(photopath, options); // 此时返回bm为空
		// 为了读到图片,必须把options.inJustDecodeBounds设回false
		options.inJustDecodeBounds = false;
		// 计算缩放比
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		int h = 800;// 最大高度
		int w = 480;// 最大宽度
		int be = 0;
		// Landscape 3264x2448 gives 3264/480 = 6, portrait 2448x3264 gives 3264/800 = 4, and a
		// square or small image falls to 1.
		if (outWidth > outHeight && outWidth > w) {
			be = options.outWidth / w;
		} else if (outWidth < outHeight && outHeight > h) {
			be = options.outHeight / h;
		} else
			be = 1;
		if (be <= 0)
			be = 1;
		options.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeFile(photopath, options);
		// 压缩好比例大小后再进行质量压缩
		bitmap = compressBitmap(bitmap);
		return bitmap;
	}

	/**
	 * Returns true if any attachment is in a state other than UnChanged.
	 */
	private Boolean hasChangedAttachments(
			HashMap<String, AttachmentInfo> attachments) {
		Boolean has = false;
		for (AttachmentInfo attachment : attachments.values()) {
			if (attachment.getFileState() != ChangeType.UnChanged) {
				has = true;
			}
		}
		return has;
	}

	/**
	 * Builds the vouchdetail payload: the header's non-date fields plus OperationType, optional
	 * ItemClass, SysState, ID and, when editing, Ts, with an ExpenseVouchSubs array of lines.
	 * Returns null when there is no header group or no line.
	 */
	private String buildVouchJson(ArrayList<WAGroup> headGroup,
			HashMap<String, VoucherBodyData> lineData) {
		if (headGroup != null && headGroup.size() > 0 && lineData != null
				&& lineData.size() > 0) {
			JSONArray jsonarray = new JSONArray();
			JSONObject tmpobj = new JSONObject();
			// 获得表头的数据
			JSONObject headJson = this.buildGroupJson(headGroup.get(0), false);// false说明只返回非date
																				// Type的字段
			// 操作类型相关
			JSONObject operationCodeJson = new JSONObject();
			try {
				operationCodeJson.put("Code", headExtend.getTypeCode());
				operationCodeJson.put("Name", headExtend.getTypeName());
				headJson.put("OperationType", operationCodeJson);
				//费用项目
				String tc = headExtend.getItemClassCode();
				if(tc != null && !tc.equals("")){
					JSONObject itemClassJson = new JSONObject();
					itemClassJson.put("Code",headExtend.getItemClassCode());
					itemClassJson.put("Name",headExtend.getItemClassName());
					headJson.put("ItemClass", itemClassJson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 设置状态
			String state;
			// The header sends SysState as the string "1" or "2", while rows send ChangeType
			// ordinals.
			if (isAddVoucher) {
				state = "1";
			} else {
				state = "2";
			}
			try {
				headJson.put("SysState", state);
				headJson.put("ID", vouchId);
				if (!isAddVoucher) {
					headJson.put("Ts", vouchTs);
				}
				// 附件
				HashMap<String, AttachmentInfo> attachments = headExtend
						.getAttachmentInfos();
				String attname = "";
				String attFileId = "";
				// Only the first uploaded attachment in map iteration order is referenced; when
				// none is uploaded, the Attachment keys are omitted.
				if (attachments != null && attachments.size() > 0) {
					for (AttachmentInfo attachment : attachments.values()) {
						if (!attachment.getIsUploaded())
							continue;
						attname = attachment.getClientFileName();
						attFileId = attachment.getServiceFileId();
						break;
					}
				}
				if (!attname.equals("")) {
					headJson.put("Attachment", attname);
					headJson.put("Attachment_UAPRuntime_FileID", attFileId);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			Set<String> keys;
			String rowno;
			WAGroup group;
			JSONObject jsonGroup;
			ChangeType modifiedFlag;
			if (lineData != null && lineData.size() > 0) {
				rowno = "";
				group = null;
				jsonGroup = null;
				// RowNO numbers only the rows actually emitted, starting at 1, so skipped rows
				// leave no gaps. For example, a placeholder row plus two real rows gives the real
				// ones 1 and 2.
				int rowOrder = 1;
				long ts;
				keys = lineData.keySet();
				for (String key : keys) {
					VoucherBodyData linedata = lineData.get(key);
					rowno = linedata.getLineId();
					ts = linedata.getBodyExtend().getVersion();
					modifiedFlag = linedata.getLineState();
					// 新行占位键则跳过
					if (rowno.equals(RowIdGenerator.newRowIdKey)) {
						continue;
					}
					// 新增单据时跳过已删除的行
					if ((isAddVoucher && modifiedFlag == ChangeType.Delete)) {
						continue;
					}
					group = lineData.get(key).getVouchGroup();
					jsonGroup = this.buildGroupJson(group, false);
					// 表体扩展
					try {
						tmpobj = new JSONObject();
						tmpobj.put("Code",
								linedata.getBodyExtend().getCostItemClassCode());
						tmpobj.put("Name",
								linedata.getBodyExtend().getCostItemClassName());
						jsonGroup.put("CostItemClass", tmpobj);
						// ItemClass is added only when the line has a non-empty item class code.
						if(linedata.getItemClassCode() != null && !linedata.getItemClassCode().equals("")){
							JSONObject itemClassJson = new JSONObject();
							itemClassJson.put("Code",linedata.getBodyExtend().getItemClassCode());
							itemClassJson.put("Name",linedata.getBodyExtend().getItemClassName());
							jsonGroup.put("ItemClass", itemClassJson);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 设置ID
					try {
						jsonGroup.put("ID", rowno);
						jsonGroup.put("Ts", ts);
						jsonGroup.put("RowNO", rowOrder);
						// Deleted rows keep the Delete state. Other rows are Update when their
						// line id was in the loaded set and Insert otherwise, including when
						// nothing was loaded.
						if (modifiedFlag == ChangeType.Delete) {
							jsonGroup.put("SysState", modifiedFlag.ordinal());
						} else if (originalLineData == null) {
							jsonGroup.put("SysState",
									ChangeType.Insert.ordinal());
						} else if (originalLineData.containsKey(rowno)) {
							jsonGroup.put("SysState",
									ChangeType.Update.ordinal());
						} else {
							jsonGroup.put("SysState",
									ChangeType.Insert.ordinal());
						}
						jsonarray.put(jsonGroup);
						rowOrder++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				headJson.put("ExpenseVouchSubs", jsonarray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return headJson.toString();
		}
		return null;
	}

	/**
	 * Lists the name of each row's value item, comma-joined, for the server's head or row field
	 * list. For the header it also appends the two attachment columns when an uploaded attachment
	 * exists or attachments were cleared.
	 */
	private String buildFieldNames(WAGroup headGroup, Boolean isheadFields) {

		if (headGroup == null)
			return null;

		ArrayList<RowVO> rowvos;
		rowvos = (ArrayList<RowVO>) headGroup.getRow();

		if (rowvos != null && rowvos.size() > 0) {

			int rownum = rowvos.size();
			StringBuilder fieldNames = new StringBuilder();
			RowVO row;
			ItemVO item;
			for (int i = 0; i < rownum; i++) {
				row = rowvos.get(i);
				ArrayList<ItemVO> items = (ArrayList<ItemVO>) row.getItem();
				if (items.size() > 1) {
					item = items.get(1);
					String name = item.getName();
					fieldNames.append(",");
					fieldNames.append(name);
				}
			} // 附件相关
			if (isheadFields) {
				if (hasUploadedAttachment() || attachmentsChanged) {
					fieldNames.append(",");
					fieldNames.append("Attachment");
					fieldNames.append(",");
					fieldNames.append("Attachment_UAPRuntime_FileID");
				}
			}
			// Every name is prefixed with a comma, so deleting the first character turns
			// ",Date,Memo" into "Date,Memo". With no names the result is an empty string, while a
			// group without rows gives null.
			if (fieldNames.length() > 0)
				fieldNames = fieldNames.delete(0, 1);
			return fieldNames.toString();

		} else
			return null;
	}

	/**
	 * Replaces lineData with the map serialized under dicLineData, recomputes the header
	 * ExpenseMoney total from it, and redraws only the row-count group.
	 */
	private void loadLineDataFromIntent(Intent intent) {
		lineData = (HashMap<String, VoucherBodyData>) intent.getExtras()
				.getSerializable("dicLineData");
		// 创建GroupHolder对象
		ExpensesVoucherHelper voucherhelper = new ExpensesVoucherHelper();
		summaryHolder = voucherhelper.buildVouchGroup(lineData, false);
		updateExpenseTotal(summaryHolder.getGroups());
		refreshLineList();
	}

	/**
	 * Writes a value by label into header group 0 through referenceHelper, which also updates
	 * contentPanel. It does nothing before referenceHelper exists.
	 */
	private void putHeadField(String label, String value) {
		if (referenceHelper != null) {
			FieldValue info = new FieldValue();
			info.setEnabled(true);
			info.setGroupIndex(0);
			info.setValue(value);
			info.setLabel(label);
			referenceHelper.applyValue(this.headHolder, this, contentPanel,
					info);
		}
	}

	/**
	 * Applies a reference pick to the header. If the pick carries an item class, the class is also
	 * stored in headExtend and three header fields are filled.
	 */
	private void onReferenceResult(Intent data) {
		ReferenceResult result = (ReferenceResult) data
				.getSerializableExtra("reference.result");
		Boolean isItemClass = false;
		String itemClassName = headExtend.getItemClassName();
		String itemClassCode =headExtend.getItemClassCode();
		String itemCode = "";
			// A selected item whose extend map has an item class name counts as an item-class
			// choice. Its class code comes from the citem_class key, and both values are kept in
			// headExtend so buildVouchJson can send ItemClass.
			if (result.selectedItem != null && result.selectedItem.getExtend() != null
					&& result.selectedItem.getExtend().get(itemClassNameKey) != null
			) {
				isItemClass=true;
				itemCode=result.selectedItem.getReferid();
				itemClassName = result.selectedItem.getExtend().get(itemClassNameKey).getValue();
				itemClassCode = result.selectedItem.getExtend().get(itemClassKey).getValue();
				headExtend.setItemClassName(itemClassName);
				headExtend.setItemClassCode(itemClassCode);
			}
		if (referenceHelper != null) {
			referenceHelper.applyReferSelect(headHolder, this, contentPanel,
					result);
			
			// Runs after applyReferSelect has processed the pick, filling ItemClassCode, ItemClass
			// and ItemCode from the chosen item.
			if (isItemClass){
				putHeadField("ItemClassCode", itemClassCode);
				putHeadField("ItemClass", itemClassName);
				putHeadField("ItemCode", itemCode);
			}
		}
	}
	/**
	 * 金额类字段，提交时需去掉其中的逗号
	 * 
	 * @param field
	 * @return
	 */
	private Boolean isSumField(String field) {
		// Reads sumFields, so initFieldMaps must have run.
		return sumFields.containsKey(field);
	}

	/**
	 * The uri is chosen from the result or from takePhoto, but the photo is decoded from
	 * cameraFilePath. Any exception while decoding is turned into a message instead of
	 * propagating.
	 */
	private void onCameraResult(Intent data) {
		Uri uri = null;
		if (data != null) {
			if (data.getData() != null) {// 有些手机拍照时，不能采用此方法取得Uri，只能用先前使用的Uri
				uri = data.getData();
			}
		}

		if (uri == null) {
			uri = cameraUri;
		}
		try {
			addPhotoFromUri(uri, cameraFilePath);// 注意：此处不能使用data返回的Uri!!!
		} catch (Exception e) {
			showMessage("拍照存在问题，稍等...");
		}
	}

	private Boolean isHeadField(String field) {
		return headFields.containsKey(field);
	}

	// 从相册中选取图片
	private void onPickResult(Intent intent) {

		// Resolves the picked content URI to a file path through the MediaStore DATA column,
		// because the attachment code decodes from a path.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;

		if (intent == null) {
			showMessage("获取图片失败");
			return;
		}

		try {
			Uri uri = intent.getData();

			cursor = getContentResolver().query(uri, null, null, null, null);
			// A null or empty cursor ends the method with no message; the finally block closes any
			// cursor that was opened.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int columnIndex = cursor
						.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				if (picturePath == null || picturePath == "") {
					throw new Exception("获取图片失败");
				} else
					addPhotoFromUri(uri, picturePath);
			}
		} catch (Exception e) {
			showMessage("读取图片存在问题，稍等..." + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

	}

	private Boolean isBodyField(String field) {
		return bodyFields.containsKey(field);
	}

	/**
	 * Entries map each name to itself so the maps act as sets. Fields in headFields or bodyFields
	 * are never copied by buildGroupJson, and sumFields marks the fields whose commas are
	 * stripped. Names such as DeptCode and ItemClass appear in both head and body sets.
	 */
	private void initFieldMaps() {
		sumFields = new HashMap<String, String>();
		sumFields.put("cDefine16", "cDefine16");
		sumFields.put("cDefine7", "cDefine7");
		sumFields.put("ExpenseMoney", "ExpenseMoney");
		sumFields.put("cDefine26", "cDefine26");
		sumFields.put("cDefine27", "cDefine27");
		sumFields.put("VouchMoney", "VouchMoney");
		/*
		 * 添加了表头字段，这样可以在提交保存动作时，过滤掉这些字段的提交
		 */
		headFields = new HashMap<String, String>();
		headFields.put("OperationTypeCode", "OperationTypeCode");
		headFields.put("Currency", "Currency");
		headFields.put("DeptCode", "DeptCode");
		headFields.put("ExpenserCode", "ExpenserCode");
		headFields.put("SpreadDeptCode", "SpreadDeptCode");
		headFields.put("LocalMoney", "LocalMoney");
		headFields.put("ItemClassCode", "ItemClassCode");
		headFields.put("ItemClass", "ItemClass");
		headFields.put("ItemCode", "ItemCode");
		headFields.put("CustomerCode", "CustomerCode");
		headFields.put("VendorCode", "VendorCode");
		headFields.put("IsWfControlled", "IsWfControlled");
		headFields.put("IsAudit", "IsAudit");
		headFields.put("VouchState", "VouchState");
		headFields.put("AgentID", "AgentID");
		headFields.put("AuditDate", "AuditDate");
		headFields.put("AuditInfo", "AuditInfo");
		headFields.put("AuditState", "AuditState");
		headFields.put("HXDate", "HXDate");
		headFields.put("IsFinalAudit", "IsFinalAudit");
		headFields.put("IsProxyVoucher", "IsProxyVoucher");
		headFields.put("IsSettle", "IsSettle");
		headFields.put("MakerID", "MakerID");
		headFields.put("OverBudget", "OverBudget");
		headFields.put("OverBudgetAuditDate", "OverBudgetAuditDate");
		headFields.put("OverBudgetAuditDesc", "OverBudgetAuditDesc");
		headFields.put("OverBudgetAuditor", "OverBudgetAuditor");
		headFields.put("BudgetItemName", "BudgetItemName");
		headFields.put("BudgetItemCode", "BudgetItemCode");
		headFields.put("BudgetState", "BudgetState");
		headFields.put("Port1", "Port1");
		headFields.put("Port2", "Port2");
		headFields.put("Port3", "Port3");
		headFields.put("Port4", "Port4");
		headFields.put("Port5", "Port5");
		headFields.put("Port6", "Port6");
		headFields.put("Port1Value", "Port1Value");
		headFields.put("Port2Value", "Port2Value");
		headFields.put("Port3Value", "Port3Value");
		headFields.put("Port4Value", "Port4Value");
		headFields.put("Port5Value", "Port5Value");
		headFields.put("Port6Value", "Port6Value");
		headFields.put("Verifier", "Verifier");
		headFields.put("PayState", "PayState");
		headFields.put("IsBegin", "IsBegin");
		headFields.put("AuditDateTime", "AuditDateTime");
		headFields.put("IOType", "IOType");
		headFields.put("BankCode", "BankCode");
		headFields.put("BankAccount", "BankAccount");

		/*
		 * 添加表体字段
		 */
		bodyFields = new HashMap<String, String>();
		bodyFields.put("DeptCode", "DeptCode");
		bodyFields.put("DeptName", "DeptName");
		bodyFields.put("ExpenserCode", "ExpenserCode");
		bodyFields.put("ExpenserName", "ExpenserName");
		bodyFields.put("LocalMoney", "LocalMoney");
		bodyFields.put("SpreadDeptCode", "SpreadDeptCode");
		bodyFields.put("CostItemClassCode", "CostItemClassCode");
		bodyFields.put("CostItemClass", "CostItemClass");
		bodyFields.put("CostItemCode", "CostItemCode");
		bodyFields.put("BeginRegionCode", "BeginRegionCode");
		bodyFields.put("EndRegionCode", "EndRegionCode");
		bodyFields.put("VehicleCode", "VehicleCode");
		bodyFields.put("ItemClassCode", "ItemClassCode");
		bodyFields.put("ItemClass", "ItemClass");
		bodyFields.put("ItemCode", "ItemCode");
		bodyFields.put("CustomerCode", "CustomerCode");
		bodyFields.put("VendorCode", "VendorCode");
		bodyFields.put("BudgetItemName", "BudgetItemName");
		bodyFields.put("BudgetItemCode", "BudgetItemCode");
		bodyFields.put("BudgetState", "BudgetState");
		bodyFields.put("Port1", "Port1");
		bodyFields.put("Port2", "Port2");
		bodyFields.put("Port3", "Port3");
		bodyFields.put("Port4", "Port4");
		bodyFields.put("Port5", "Port5");
		bodyFields.put("Port6", "Port6");
		bodyFields.put("Port1Value", "Port1Value");
		bodyFields.put("Port2Value", "Port2Value");
		bodyFields.put("Port3Value", "Port3Value");
		bodyFields.put("Port4Value", "Port4Value");
		bodyFields.put("Port5Value", "Port5Value");
		bodyFields.put("Port6Value", "Port6Value");
	}

	/**
	 * Reads the launch extras. A new voucher gets a freshly generated id and Ts 0 before any
	 * request is built, so both the load and save requests use that id.
	 */
	private void initViews() {
		setContentView(R.layout.activity_expenseeditdetail);
		contentPanel = (WADetailView) findViewById(R.id.expensedetail_editview);

		final Bundle bundle = this.getIntent().getExtras();
		vouchId = bundle.getString("vouchid");
		focus = bundle.getBoolean("Focus");
		isAddVoucher = bundle.getBoolean("IsAddVoucher");
		isAddFromIntent = bundle.getBoolean("IsAddVoucher");
		isRefresh = false;
		operationType = (OperationTypeData) bundle
				.getSerializable("operationtype");
		/*
		 * 添加单据操作
		 */
		if (isAddVoucher) {
			vouchId = RowIdGenerator.generateId();
			vouchTs = 0;
		}
	}

	/**
	 * Shows a non-cancelable progress dialog and passes it to EditDetailLoadCallback with the load
	 * request.
	 */
	private void loadVouchDetail() {
		LoadingDialog progress = ProgressDialogFactory
				.create(this);
		progress.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progress.setCancelable(false);
		progress.show();
		App.log('d', ExpenseEditDetailActivity.class,
				"get ExpenseEditDetailActivity");
		String actionurl = ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH;
		
		sendRequest(actionurl, buildLoadRequest(), new EditDetailLoadCallback(
				this, progress));
	}

	/**
	 * Clearing the panel also removes the row-count group, which is why refreshAll calls
	 * refreshLineList right after.
	 */
	private void refreshViews() {
		contentPanel.removeAllViews();
		referenceHelper.showView(this.headHolder, this, contentPanel);
		contentPanel.getGroup(0).refresh();

	}

	/**
	 * Removing group 1 before adding the new group keeps exactly one row-count entry after the
	 * header group.
	 */
	private void refreshLineList() {
		lineCount = new ExpensesVoucherHelper().countValidRows(lineData);
		if (lineCount >= 0) {
			DetailGroupView groupLine = new DetailGroupView(this);
			DetailItemView line = new DetailItemView(this,
					DetailItemType.NAME_ICON);
			line.setName(getResources().getString(
					R.string.expenseRow)
					+ " ( " + lineCount + " ) ");
			line.setOnClickListener(new OpenRowEditClickListener(this));
			groupLine.addItem(line);
			contentPanel.removeGroupAt(1);
			contentPanel.addGroup(groupLine);
		}

	}

	/**
	 * Starts with an empty header holder; loadVouch later replaces it with the loaded groups.
	 */
	private void initReferenceHelper() {
		referenceHelper = new DetailFormBuilder(this);
		this.headHolder = new WAGroupHolder();
		referenceHelper.setListener(new EditDetailReferenceListener(this));
	}

	// 生成保存单据的请求
	private WAComponentInstancesVO buildSaveRequest() {
		WAComponentInstancesVO waInstancesVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> waInstanceVOList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO waInstanceVO = new WAComponentInstanceVO();
		waInstanceVO.setComponentid("WANEVOUCH");
		Actions actionVOs = new Actions();
		ArrayList<Action> actionVOList = new ArrayList<Action>();

		Action action = new Action();
		action.setActiontype(ActionTypes.SAVE_VOUCH);
		ReqParamsVO paramtags = new ReqParamsVO();
		ArrayList<ParamTagVO> paramtaglist = new ArrayList<ParamTagVO>();
		String groupid = getSessionValue("GROUP_ID");
		String usrid = getSessionValue("USER_ID");
		paramtaglist.add(new ParamTagVO("groupid",groupid));
		paramtaglist.add(new ParamTagVO("usrid",usrid));
		paramtaglist.add(new ParamTagVO("vouchid",vouchId));
		String terminalcode = Build.MODEL + " Android " + Build.VERSION.RELEASE;
		paramtaglist.add(new ParamTagVO("terminalcode",terminalcode));
		// Refreshed first because buildVouchJson sends vouchTs as Ts.
		vouchTs = headExtend.getVersion();
		String vouchdetail = buildVouchJson(headHolder.getGroups(), lineData);
		paramtaglist.add(new ParamTagVO("vouchdetail",vouchdetail));
		String vouchextra = buildSubsJson(headHolder.getGroups(), lineData);
		paramtaglist.add(new ParamTagVO("vouchextra",vouchextra));
		// headfields come from header group 0 and rowfields from one line's group. They list every
		// field name, including those filtered out of the JSON.
		String headfields = buildFieldNames(headHolder.getGroups().get(0), true);
		paramtaglist.add(new ParamTagVO("headfields",headfields));
		String rowfields = buildFieldNames(firstVouchGroup(lineData), false);
		paramtaglist.add(new ParamTagVO("rowfields",rowfields));

		paramtags.setParamlist(paramtaglist);
		action.setParamstags(paramtags);
		actionVOList.add(action);

		actionVOs.setActions(actionVOList);
		waInstanceVO.setActions(actionVOs);
		waInstanceVOList.add(waInstanceVO);
		waInstancesVO.setWaci(waInstanceVOList);
		return waInstancesVO;
	}

	// 生成上传附件的请求
	private WAComponentInstancesVO buildAttachmentRequest() {
		WAComponentInstancesVO waInstancesVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> waInstanceVOList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO waInstanceVO = new WAComponentInstanceVO();
		waInstanceVO.setComponentid("WANEVOUCH");
		Actions actionVOs = new Actions();
		ArrayList<Action> actionVOList = new ArrayList<Action>();

		Action action = new Action();
		action.setActiontype(ActionTypes.UPLOAD_ATTACHMENT);
		ReqParamsVO paramtags = new ReqParamsVO();
		ArrayList<ParamTagVO> paramtaglist = new ArrayList<ParamTagVO>();
		String groupid = getSessionValue("GROUP_ID");
		String usrid = getSessionValue("USER_ID");
		paramtaglist.add(new ParamTagVO("groupid",groupid));
		paramtaglist.add(new ParamTagVO("usrid",usrid));
		String attachmentJson = buildAttachmentJson();
		paramtaglist.add(new ParamTagVO("attachmenJson",attachmentJson));

		paramtags.setParamlist(paramtaglist);
		action.setParamstags(paramtags);
		actionVOList.add(action);

		actionVOs.setActions(actionVOList);
		waInstanceVO.setActions(actionVOs);
		waInstanceVOList.add(waInstanceVO);
		waInstancesVO.setWaci(waInstanceVOList);
		return waInstancesVO;
	}

	// 是否存在已上传且有文件名的附件
	private Boolean hasUploadedAttachment() {
		HashMap<String, AttachmentInfo> attachments = headExtend
				.getAttachmentInfos();
		if (attachments == null || attachments.size() <= 0)
			return false;
		for (AttachmentInfo attachment : attachments.values()) {
			if (attachment.getIsUploaded()
					&& !attachment.getClientFileName().equals(""))
				return true;
		}
		return false;
	}

	/**
	 * Checks in order that there is at least one valid row and that header validation returns no
	 * message; only then does it show progress and send the save request.
	 */
	private void saveVouch() {
		lineCount = new ExpensesVoucherHelper().countValidRows(lineData);
		if (lineCount <= 0) {
			showAlert("没有表体数据", false);
			return;
		}
		// 校验表头，返回的提示信息不为空则不提交
		String message = referenceHelper.validate(headHolder);
		if (message != null && !message.equals("")) {
			showAlert(message, false);
			return;
		}
		LoadingDialog progress = ProgressDialogFactory.create(this);
		progress.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progress.setCancelable(false);
		progress.show();
		String action_url = ExpenseUrlConfig.getServerUrl(this) + ExpenseUrlConfig.SERVICE_PATH;
		sendRequest(action_url, buildSaveRequest(),
				new EditSaveCallback(this, progress));
	}

	/**
	 * Also sets isAddVoucher from the extras, the same value initViews reads.
	 */
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// 获取新增还是编辑状态
		Boolean isadd = this.getIntent().getExtras()
				.getBoolean("IsAddVoucher");
		this.isAddVoucher = isadd;
		// 设置Title
		String addtitle = getResources().getString(
				R.string.add_expense);
		String edittitle = getResources().getString(
				R.string.edit_expense);
		String title = isadd ? addtitle : edittitle;
		titleBar.setTitle(title);
		titleBar.setBackButtonVisible(true);
	}

	protected void refreshAll() {
		this.refreshViews();
		this.refreshLineList();
	}

	/**
	 * Needs operationType and vouchId from initViews; for a new voucher the id is the generated
	 * one.
	 */
	public WAComponentInstancesVO buildLoadRequest(){
    	WAComponentInstancesVO waInstancesVO = new WAComponentInstancesVO();
		ArrayList<WAComponentInstanceVO> waInstanceVOList = new ArrayList<WAComponentInstanceVO>();
		WAComponentInstanceVO waInstanceVO = new WAComponentInstanceVO();
		waInstanceVO.setComponentid("WANEVOUCH");
		Actions actionVOs = new Actions();
		ArrayList<Action> actionVOList = new ArrayList<Action>();
		
		Action action = new Action();
		action.setActiontype(ActionTypes.LOAD_VOUCH);
		ReqParamsVO paramtags = new ReqParamsVO();
		ArrayList<ParamTagVO> paramtaglist = new ArrayList<ParamTagVO>();
		String groupid = getSessionValue("GROUP_ID");
		String usrid = getSessionValue("USER_ID");
		paramtaglist.add(new ParamTagVO("groupid",groupid));
		paramtaglist.add(new ParamTagVO("usrid",usrid));
		paramtaglist.add(new ParamTagVO("vouchid",vouchId));
		paramtaglist.add(new ParamTagVO("operationtypecode",operationType.getCode()));
		paramtaglist.add(new ParamTagVO("operationtypename",operationType.getName()));
		paramtaglist.add(new ParamTagVO("edittemplatecode",operationType.getEditTemplateCode()));
		paramtaglist.add(new ParamTagVO("editheadcolumncode",operationType.getHeadEditColumnCode()));
		paramtaglist.add(new ParamTagVO("editbodycolumncode",operationType.getBodyEditColumnCode()));
	

		
		paramtags.setParamlist(paramtaglist);
		action.setParamstags(paramtags);
		actionVOList.add(action);
		
		actionVOs.setActions(actionVOList);
		waInstanceVO.setActions(actionVOs);
		waInstanceVOList.add(waInstanceVO);
		waInstancesVO.setWaci(waInstanceVOList);
		return waInstancesVO;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode first. RESULT_OK dispatches camera (100) and gallery (200)
		// results by request code, while result codes 34 and 37 are handled whatever the request
		// code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 100:
				onCameraResult(data);
				break;

			case 200:
				onPickResult(data);
				break;
			default:
				break;
			}

			break;

		case 34:
			// 参照选择返回信息
			onReferenceResult(data);
			break;
		case 37:
			// Result code 37 carries a serialized line map under dicLineData.
			loadLineDataFromIntent(data);
			break;
		default:
			break;
		}
	}

	/**
	 * initViews must run before the load request so vouchId and operationType are set, and
	 * initReferenceHelper must run before it so the loaded header can be drawn.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initReferenceHelper();
		loadVouchDetail();
		initFieldMaps();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_editvouchermenu, menu);
		// The first menu item is forced visible.
		MenuItem item = menu.getItem(0);
		item.setVisible(true);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the focus flag, the voucher id and isRefresh to the caller with the same
		// result code as the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent sourceIntent = new Intent();
			sourceIntent.putExtra("Focus", focus);
			sourceIntent.putExtra("vouchid", vouchId);
			sourceIntent.putExtra("isRefresh", isRefresh);
			int resultid = isAddFromIntent ? 49 : 48;
			setResult(resultid, sourceIntent);
			finish();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_add_attachment) {
			showCameraMenu();
		}
		// 提交单据
		else if (id == R.id.action_save_voucher) {
			saveVouch();
		} else if (id == android.R.id.home) {
			Intent sourceIntent = new Intent();
			sourceIntent.putExtra("Focus", focus);
			sourceIntent.putExtra("vouchid", vouchId);
			sourceIntent.putExtra("isRefresh", isRefresh);
			int resultid = isAddFromIntent ? 49 : 48;
			setResult(resultid, sourceIntent);
			finish();
		} else {
			super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Shows the camera popup at the bottom centre of the window that holds the edit view.
	 */
	public void showAsDropDown(View view) {
		cameraPopup.showAtLocation((View) findViewById(R.id.expensedetail_editview),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
