/*
 * Shows one downloaded attachment full screen. onCreate reads the Base64 text cached on disk at
 * the path and file named in the intent and sets the title to the file name. addAttachmentView
 * then picks a view by extension. Images become a Bitmap in an ImageView with a touch listener.
 * HTML is written to a file under the app's files directory and loaded into a WebView with
 * JavaScript and file-URL access off. Text is decoded with a charset picked from its first two
 * bytes. Any other extension adds no view.
 */
package wa.android.common.audit.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import com.yonyouup.u8.expense.R;

import wa.android.common.activity.BaseActivity;
import wa.android.common.util.FileUtil;

public class TaskAttachmentDetailActivity extends BaseActivity {
	/**
	 * Set only in onCreate, from the "filename" extra, and used as the title.
	 */
	private String fileName;
	
	/**
	 * 根据前两个字节(BOM)判断文本编码，默认GBK
	 */
	private String detectCharset(byte[] b){
		// GBK is returned for input shorter than two bytes and for any start that is not one of
		// the three marks below.
		String charset = "GBK";
		if(b.length<2){
			return charset;
		}else{
			int code = b[0] << b[1] + 8;
			Log.v("SMPS", Byte.toString(b[0]));
			Log.v("SMPS", Byte.toString(b[1]));
			Log.v("SMPS", "-------------------");
			// Bytes are signed, so -1/-2 are 0xFF 0xFE (little-endian UTF-16 mark), -2/-1 are 0xFE
			// 0xFF (big-endian), and -17/-69 are 0xEF 0xBB, the start of the UTF-8 mark.
			if(b[0] == -1 && b[1] == -2){
				charset = "UNICODE";
			}else if(b[0] == -2 && b[1] == -1){
				charset = "UTF-16BE";
			}else if(b[0] == -17 && b[1] == -69){
				charset = "UTF-8";
			}
			return charset;
		}
	}
	@SuppressLint("NewApi")
	private View createTextView(String value){
		String charset;
		String text = "";
		byte[] buffer = Base64.decode(value, Base64.DEFAULT);
		// Above API 10, new String replaces bytes that do not fit the charset. Older versions use
		// a CharsetDecoder, which reports bad input by throwing; the catch then leaves text empty,
		// so an empty TextView is shown.
		if(Build.VERSION.SDK_INT > 10){
			charset = detectCharset(buffer);
			text = new String(buffer, Charset.forName(charset));
		}else{
			CharBuffer charBuffer;
			try {
				charset = detectCharset(buffer);
				CharsetDecoder decoder = Charset.forName(charset).newDecoder();
				charBuffer = decoder.decode(ByteBuffer.wrap(buffer));
				text = charBuffer.toString();
			} catch (CharacterCodingException e) {
				e.printStackTrace();
			}
		}
		Log.v("SMPS", detectCharset(buffer));
		char[] temp = text.toCharArray();
		TextView textView = new TextView(this);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		textView.setLayoutParams(params);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setText(temp, 0, temp.length);
		return textView;
	}
	private void addAttachmentView(String attachmentcontent,String fileType){
		LinearLayout layout = (LinearLayout)findViewById(R.id.attachment_layout);
		// The extension match is case-sensitive, so "JPG" or "TXT" falls through every branch and
		// no view is added.
		if("bmp".equals(fileType)){
			View imageView = createImageView(attachmentcontent);
			layout.addView(imageView);
		}else if("jpg".equals(fileType)){
			View imageView = createImageView(attachmentcontent);
			layout.addView(imageView);
		}else if("jpeg".equals(fileType)){
			View imageView = createImageView(attachmentcontent);
			layout.addView(imageView);
		}else if("png".equals(fileType)){
			View imageView = createImageView(attachmentcontent);
			layout.addView(imageView);
		}else if("html".equals(fileType)){
			View webView = createWebView(attachmentcontent);
			if (webView != null) {
				layout.addView(webView);
			}
		}else if("htm".equals(fileType)){
			View webView = createWebView(attachmentcontent);
			if (webView != null) {
				layout.addView(webView);
			}
		}else if("txt".equals(fileType)){

			View textView = createTextView(attachmentcontent);
			layout.addView(textView);
		}
	}
	@SuppressLint("NewApi")
	private View createWebView(String attachmentcontent)  {
			WebView webView = null ;
			try{
			byte[] html = Base64.decode(attachmentcontent,Base64.DEFAULT) ;
			// A fixed name means each HTML preview overwrites the previous temporary file.
			File file = new File(getFilesDir(),"tmp.html");
			FileOutputStream fos;
				fos = new FileOutputStream(file);
				try {
					fos.write(html);
				} finally {
					fos.close();
				}
				webView = new WebView(this);
				webView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				// The page is shown as static content. From API 16, pages loaded from file URLs
				// are also kept from reading other files or origins.
				webView.getSettings().setJavaScriptEnabled(false);
				if(Build.VERSION.SDK_INT >= 16){
					webView.getSettings().setAllowFileAccessFromFileURLs(false);
					webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
				}
				webView.loadUrl("file://"+file.getAbsolutePath());
		 }catch(Exception e){
				 
			} 
		// Any exception leaves webView null, and null is returned; the caller then adds no view.
		return webView ;
	}
	
	
	private View createImageView(String attachmentcontent) {
		ImageView imageView = new ImageView(this);
		byte[] image = Base64.decode(attachmentcontent, Base64.DEFAULT);
		// decodeByteArray returns null for bytes that are not a supported image, which leaves the
		// ImageView empty.
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		LayoutParams params = new  LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		// MATRIX draws the bitmap through the view's image matrix instead of fitting it, so its
		// position and size follow that matrix.
		imageView.setScaleType(ScaleType.MATRIX);
		imageView.setOnTouchListener(new ImageTouchListener(this));
		return imageView;
	}
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setTitle("\u9644\u4ef6\u8be6\u60c5");
		titleBar.setBackButtonVisible(true);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_attachmentdetail);
		// The content arrives as a cached file path and name, not as the Base64 string itself.
		String attachmentContent = FileUtil.readFile(getIntent().getStringExtra("cachepath"), getIntent().getStringExtra("cachefile"));
		fileName = getIntent().getStringExtra("filename");
		// Replaces the fixed title set in initTitleBar with the attachment's file name.
		titleBar.setTitle(fileName);
		addAttachmentView(attachmentContent, getIntent().getStringExtra("filetype"));

	}
	
	
}
