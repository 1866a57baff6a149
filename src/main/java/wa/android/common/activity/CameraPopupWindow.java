/*
 * Inflates layout_camera into a focusable popup that spans the full width, wraps its content
 * height and has a translucent black background. Clicks from its five buttons and the preview
 * image all go to one listener supplied by the caller, which must tell them apart by view id.
 * After that, the preview image can be filled with a bitmap or cleared.
 */
package wa.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yonyouup.u8.expense.R;

public class CameraPopupWindow
        extends PopupWindow
{
    
    private View contentView;
    
    private Button cameraButton;
    
    private Button pictureButton;
    
    private Button uploadButton;
    
    private Button cancelButton;
    
    private Button clearButton;
    
    private ImageView previewImage;
    
    public CameraPopupWindow(Activity context, View.OnClickListener itemsOnClick)
    {
        super(context);
        
        // 获取layoutinflater,得到contentview
        LayoutInflater layoutinflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout params on the XML root are not applied; the
        // popup's width and height are set below instead.
        contentView = layoutinflater.inflate(R.layout.layout_camera, null);
        
        // 找到对应的控件
        cameraButton = (Button)contentView.findViewById(R.id.camera_action);
        pictureButton = (Button)contentView.findViewById(R.id.picture_action);
        uploadButton = (Button)contentView.findViewById(R.id.upload_action);
        cancelButton = (Button)contentView.findViewById(R.id.cancel_action);
        clearButton = (Button)contentView.findViewById(R.id.clear_action);
        previewImage = (ImageView)contentView.findViewById(R.id.image_preview);
 
        // 设置按钮监听
        cameraButton.setOnClickListener(itemsOnClick);
        pictureButton.setOnClickListener(itemsOnClick);
        uploadButton.setOnClickListener(itemsOnClick);
        cancelButton.setOnClickListener(itemsOnClick);
        clearButton.setOnClickListener(itemsOnClick);
        // The preview image shares the same listener, so a tap on the picture also reaches the
        // caller.
        previewImage.setOnClickListener(itemsOnClick);
 

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(colorDrawable);

    }

	public void clearPreview() {
		// Finds the view again by the same id the constructor used on the same contentView, so
		// this acts like setPreviewBitmap(null).
		ImageView imageView = (ImageView) contentView.findViewById(R.id.image_preview);
		imageView.setImageBitmap(null);
	}

	public void setPreviewBitmap(Bitmap bitmap) {
		previewImage.setImageBitmap(bitmap);
	}
}
