package wa.android.common.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The images of ImageSwitcherActivity's gallery, one per attachment in attachmentList order.
 */
class GalleryAdapter extends BaseAdapter {
    private final Context context;
    final ImageSwitcherActivity activity;

    GalleryAdapter(Context context, ImageSwitcherActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public int getCount() {
        return activity.attachmentList.size();
    }

    public Object getItem(int position) {
        return activity.attachmentList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setImageBitmap(activity.decodeBitmap(activity.attachmentList.get(position)));
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
                Gallery.LayoutParams.WRAP_CONTENT));
        return imageView;
    }
}
