/*
 * Shows a dialog titled with the number whose first item opens the dialer and whose second opens a
 * text message to it, started from the given context.
 */
package wa.android.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers to call or to text a mobile number.
 */
public class MobileIconHelper {

	public static void handleClick(final Context context, final String number) {
		new AlertDialog.Builder(context).setTitle(number)
				.setItems(new String[] { "拨打电话", "发送短信" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						if (which == 0) {
							// ACTION_DIAL only fills in the dialer, so the user still places the
							// call.
							intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
						} else {
							intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
						}
						context.startActivity(intent);
					}
				}).show();
	}
}
