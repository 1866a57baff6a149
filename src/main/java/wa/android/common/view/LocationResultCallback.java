package wa.android.common.view;

import android.app.ProgressDialog;
import android.widget.Toast;

import wa.android.common.location.LocationHelper;
import wa.android.common.location.LocationListener;
import wa.android.common.location.LocationResult;

class LocationResultCallback implements LocationListener {
	final LocationClickListener owner;
	private final ProgressDialog dialog;

	LocationResultCallback(LocationClickListener owner, ProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onLocationResult(LocationResult result) {
		dialog.dismiss();
		// Both coordinates exactly zero count as failure, and the result's message is shown as a
		// toast instead.
		if (result.getLongitude() == 0 && result.getLatitude() == 0) {
			Toast.makeText(owner.view.context, result.getMessage(), Toast.LENGTH_LONG).show();
			LocationHelper.stop();
		}
		else {
			// On success item 1 of the row gets the id "latitude,longitude", e.g. "31.2,121.5".
			owner.view.addressText.setText(result.getAddress());
			owner.view.rowVO.getItem().get(1)
					.setId(result.getLatitude() + "," + result.getLongitude());
			LocationHelper.stop();
		}

	}
}
