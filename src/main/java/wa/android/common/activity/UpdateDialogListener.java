package wa.android.common.activity;

import android.content.Intent;
import android.net.Uri;

import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

class UpdateDialogListener implements DialogListener {
    final LoginResponseCallback activity;

    UpdateDialogListener(LoginResponseCallback activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogButton button) {
        if(button == DialogButton.POSITIVE) {
            switch(activity.handler.activity.actionType) {
                case 1:
                case 3:
                    if(activity.handler.activity.statusCode != null && !activity.handler.activity.statusCode.equals("")) {
                        try {
                            Uri intent = Uri.parse(activity.handler.activity.statusCode);
                            Intent i = new Intent("android.intent.action.VIEW", intent);
                            activity.handler.activity.startActivity(i);
                        } catch (Exception e) {
                            activity.handler.activity.finish();
                        }
                    }
                default:
                    activity.handler.activity.finish();
            }
        } else {
            switch(activity.handler.activity.actionType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    activity.handler.activity.finish();
                default:
            }
        }

    }

    @Override
    public void onCancel() {
    }
}
