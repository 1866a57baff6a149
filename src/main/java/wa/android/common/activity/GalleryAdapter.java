/*
 * Feeds the gallery straight from the activity's attachmentList, so the count and items follow
 * that list. Each getView call decodes the bitmap again through the activity.
 */
package wa.android.common.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The thumbnails of ImageSwitcherActivity's gallery, one per attachment in attachmentList order.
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
        // Reuses the old view only when it is an ImageView; otherwise a new one is made with this
        // adapter's context.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setImageBitmap(activity.decodeBitmap(activity.attachmentList.get(position)));
        // A thumbnail: the whole image fitted into a 72 dp square.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Gallery.LayoutParams is used because the gallery is the parent. For example, at density
        // 2.0 the square is 144 px on each side.
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        return imageView;
    }
}
