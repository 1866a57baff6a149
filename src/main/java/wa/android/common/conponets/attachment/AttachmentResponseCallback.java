/*
 * Handles the server reply to an attachment download started by AttachmentListActivity. It
 * dismisses the progress dialog, then walks the reply down to the WA00002 component and its
 * GET_ATTACHMENT actions. For each attachment record it either saves the content into the
 * activity's download directory and opens AttachmentDetailActivity, or decodes it into an
 * app-private temporary file and asks another app to view it. In the displayable case the file
 * name is whatever the activity's fileName field holds when the reply arrives.
 */
package wa.android.common.conponets.attachment;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import nc.vo.wa.component.common.AttachmentDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.activity.ResponseCallback;
import wa.android.common.util.FileUtil;
import wa.android.config.ActionTypes;
import wa.framework.net.response.ResultResponse;

class AttachmentResponseCallback implements ResponseCallback {
	final AttachmentListActivity activity;
	private final String fileType;

	AttachmentResponseCallback(AttachmentListActivity activity, String fileType) {
		this.activity = activity;
		this.fileType = fileType;
	}

	@Override
	public void onSuccess(ResultResponse response) {
		// The dialog is dismissed first so it closes on every path, including the empty-reply
		// return.
		activity.progressDialog.dismiss();
		WAComponentInstancesVO resCompsInsVO = response.getInstances();
		if (null == resCompsInsVO) {
			App.log('e', AttachmentListActivity.class,
					"componentinstancesVO in resResultVO is null ! ");
			activity.showMessage("没有返回数据");
			return;
		}
		List<WAComponentInstanceVO> resVOList = resCompsInsVO.getWaci();
		for (WAComponentInstanceVO resVO : resVOList) {
			if (resVO != null && "WA00002".equals(resVO.getComponentid())) {
				List<Action> actions = resVO.getActions().getActions();
				for (Action action : actions) {
					if (action != null
							&& ActionTypes.GET_ATTACHMENT.equals(action.getActiontype())) {
						ResResultVO resResultVO = action.getResresulttags();
						// A missing result shows a message and moves on to the next action rather
						// than stopping.
						if (null == resResultVO) {
							App.log('e', AttachmentListActivity.class,
									"resResultVO is null ! ");
							activity.showMessage("返回数据为空");
							continue;
						} else {
							int flag = resResultVO.getFlag();
							String desc = resResultVO.getDesc();

							// Flag 0 means success. Only then are the service results scanned for
							// AttachmentDetailVO entries, and any other list entries are skipped.
							switch (flag) {
							case 0:// 成功
								List<ServiceCodeRes> scres = resResultVO
										.getServcieCodesRes().getScres();
								for (ServiceCodeRes s : scres) {
									for (Object o : s.getResdata().getList()) {
										if (o != null
												&& o instanceof AttachmentDetailVO) {
											AttachmentDetailVO vo = (AttachmentDetailVO) o;
											String content = vo
													.getAttachmentcontent();
											if (activity.isDisplayable(fileType)) {
												// The content is stored as received, under the same
												// name the click listener checks, so the next tap on
												// this row opens the cached copy without a download.
												FileUtil.writeFile(content, activity.downloadDir, activity.fileName);

												Intent intent = new Intent();
												intent.setClass(
														activity,
														wa.android.common.conponets.attachment.AttachmentDetailActivity.class);
												intent.putExtra("attach.type", "attach.type.file");
												intent.putExtra("attach.type.filename",
														activity.fileName);
												intent.putExtra(
														"attach.type.filetype",
														fileType);
												intent.putExtra("attach.filepath", activity.downloadDir);
												activity.startActivity(intent);
												

											} else {
												String fileName = "";
												// Types the app cannot render are decoded to bytes
												// and written to tmp. plus the extension in internal
												// storage, replacing any earlier file with that
												// name.
												byte[] bytes = Base64.decode(
														content,
														Base64.DEFAULT);
												try {
													fileName = "tmp."
															+ fileType;
													FileOutputStream fos = activity.openFileOutput(
															fileName,
															Context.MODE_PRIVATE);
													try {
														fos.write(bytes);
													} finally {
														fos.close();
													}
													Intent intent = new Intent();
													intent.setAction(android.content.Intent.ACTION_VIEW);
													// The file is exposed through AttachmentFileProvider
													// with a read grant so the viewing app can open a
													// private file.
													intent.setDataAndType(
															AttachmentFileProvider.getUri(fileName),
															activity.getMimeType(fileType));
													intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
													activity.startActivity(intent);
												} catch (IOException e) {
													activity.showMessage("附件保存失败");
												} catch (Exception e) {
													activity.showMessage("手机无法打开该文件，请到PC端查看。");
												}

											}
										}
									}
								}
								break;
							default:
								break;
							}

							// A nonzero flag shows the server description; flag 0 only writes a
							// log line.
							if (flag != 0) {
								activity.showMessage(desc);
							} else {
								App.log('w', AttachmentListActivity.class,
										"unknown error happend when getAttachent");
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailure(ResultResponse response) {
		App.log('d', AttachmentListActivity.class,
				"AttachmentActivity fail responsed");
		activity.progressDialog.dismiss();
	}
}
