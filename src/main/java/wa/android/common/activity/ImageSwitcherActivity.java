/*
 * Full-screen image viewer for attachments passed in by Intent. onCreate copies the map in the
 * "attachments" extra into a list, sets up an ImageSwitcher whose views come from makeView, and
 * attaches a Gallery that reports selections back to this activity. Each selection decodes the
 * chosen attachment's bytes into a Bitmap and shows it in the switcher with a fade animation.
 */
package wa.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import wa.android.common.util.BitmapUtils;
import wa.android.expenses.data.AttachmentInfo;

public class ImageSwitcherActivity extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
    
	private ImageSwitcher switcher;
	/**
	 * Map as received from the Intent; only its values are used, and its keys are ignored.
	 */
	private HashMap<String, AttachmentInfo> attachments =null;
	/**
	 * List copy of the map's values; selection positions are used as indices into it.
	 */
	ArrayList<AttachmentInfo> attachmentList =null;
	
	private Gallery gallery;

	final Bitmap decodeBitmap(AttachmentInfo attachment ){
		// Decodes the attachment's raw bytes on each call, so no Bitmap is cached between
		// selections.
		return BitmapUtils.decodeBytes(attachment.getFileContent());
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_image_switcher);
        
        Intent intent = getIntent();
        // Requires the Intent to carry extras with a Serializable HashMap under "attachments"; the
        // cast is unchecked.
        this.attachments = (HashMap<String, AttachmentInfo>) intent.getExtras().getSerializable("attachments");
        this.attachmentList =new ArrayList<AttachmentInfo>();
        
        // A HashMap gives its values in no set order, so the list order, and with it the
        // position-to-attachment mapping, follows the map's iteration order.
        Collection<AttachmentInfo> listAttachment =  attachments.values();
        Iterator<AttachmentInfo> it = listAttachment.iterator();
        
        while(it.hasNext()){
        	attachmentList.add(it.next());
        }
        
        switcher = (ImageSwitcher) findViewById(R.id.switcher);
        // The factory must be set before the switcher shows any image, because setImageDrawable
        // draws on the views that makeView builds.
        switcher.setFactory(this);
        switcher.setInAnimation(AnimationUtils.loadAnimation(
                this, android.R.anim.fade_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(
                this, android.R.anim.fade_out));
        
        gallery = (Gallery) findViewById(R.id.gallery);
        // The adapter gets this activity twice, both as Context and as a second argument.
        gallery.setAdapter(new GalleryAdapter(this,this));
        gallery.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // position is used directly as a list index, so it must be between 0 and
        // attachmentList.size() - 1.
        Bitmap bitmap = decodeBitmap(attachmentList.get(position));
        BitmapDrawable bitmapDrawable =new BitmapDrawable(this.getResources(),bitmap);
        switcher.setImageDrawable(bitmapDrawable);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
}
