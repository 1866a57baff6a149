/*
 * Click handler that shows a cancelable, indeterminate progress dialog and, when the device is
 * connected, starts geocoding with a callback that receives the same dialog; otherwise it closes
 * the dialog and shows a long toast.
 */
package wa.android.common.view;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import wa.android.common.ResourceIds;
import wa.android.common.location.LocationHelper;
import wa.android.common.network.NetworkUtil;

/**
 * 获取位置监听器
 * 
 */
class LocationClickListener implements android.view.View.OnClickListener {
	final RowCellView view;

	LocationClickListener(RowCellView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		ProgressDialog dialog = new ProgressDialog(view.context);
		dialog.setMessage(view.context.getString(ResourceIds.location_ing));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		// The dialog is already showing at this point, so the offline branch has to dismiss it
		// itself.
		if (NetworkUtil.isConnected(view.context, false))
			LocationHelper.startGeocode(view.context, new LocationResultCallback(this, dialog));
		else {
			dialog.dismiss();
			Toast.makeText(view.context, "请检查您的设备是否能连接外网", Toast.LENGTH_LONG).show();
		}
	}
}
