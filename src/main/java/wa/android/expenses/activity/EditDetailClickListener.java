/*
 * Routes taps on the edit screen's attachment controls to the matching ExpenseEditDetailActivity
 * method, keyed by view id: pick image, take photo, preview, upload, clear or close the camera
 * menu. Views with any other id fall to the default case and are ignored.
 */
package wa.android.expenses.activity;

import android.view.View;

import com.yonyouup.u8.expense.R;

class EditDetailClickListener implements View.OnClickListener {
    final ExpenseEditDetailActivity activity;

    EditDetailClickListener(ExpenseEditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_action:
                activity.pickImage();
                break;
            case R.id.camera_action:
                activity.takePhoto();
                break;
            case R.id.image_preview:
                activity.previewAttachments();
                break;
            case R.id.upload_action:
                activity.saveAttachments();
                break;
            case R.id.clear_action:
                // The clear button calls onClearAttachmentsDone directly. This listener asks for
                // no confirmation first.
                activity.onClearAttachmentsDone();
                break;
            case R.id.cancel_action:
                activity.dismissCameraMenu();
                break;
            default:
                break;
        }
    }
}
