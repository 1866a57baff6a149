/*
 * Shows one downloaded attachment full screen. It reads the stored Base64 text from the directory
 * and name passed in the intent and picks an image, web or plain-text view by file extension. For
 * images it also owns the zoom and pan state: bitmap, screen metrics, current and saved matrices,
 * touch mode and pinch data are package fields. ImageTouchListener changes these on each touch
 * event and then calls updateMatrix, which clamps the scale and recenters. Screen metrics are read
 * in onCreate before any view is built, because fitting and centering depend on them.
 */
package wa.android.common.conponets.attachment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import wa.android.common.activity.BaseActivity;
import wa.android.common.util.FileUtil;

public class AttachmentDetailActivity extends BaseActivity {

	// intent
	private String title = "";
	private String type = "";

	/**
	 * Directory, name and extension of the file to show, copied from intent extras in onCreate.
	 */
	private String filePath = "";

	// file
	private String fileName = "";
	private String fileType = "";

	private ProgressDialog progressDialog;

	/**
	 * Sets the layout that holds attachment_layout and prepares a non-cancelable progress dialog;
	 * showAttachment needs this layout to be set first.
	 */
	private void initView(String title) {
		setContentView(R.layout.activity_attachmentdetail);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	// 根据前两个字节（BOM）判断编码，默认 GBK
	private String detectCharset(byte[] bytes) {
		// Falls back to GBK when there are fewer than two bytes or when the first two match none
		// of the three marks checked below. The whole array, mark included, is passed on to
		// decoding.
		String charsetName = "GBK";
		if (bytes.length < 2) {
			charsetName = "GBK";
		} else {
			if (bytes[0] == -1 && bytes[1] == -2) {
				charsetName = "UNICODE";
			} else if (bytes[0] == -2 && bytes[1] == -1) {
				charsetName = "UTF-16BE";
			} else if (bytes[0] == -17 && bytes[1] == -69) {
				charsetName = "UTF-8";
			}
		}
		return charsetName;
	}

	@SuppressLint("NewApi")
	private View createTextView(String content) {
		// The stored content is Base64 text, so it is decoded to raw bytes before the charset is
		// picked from them.
		byte[] bytes = Base64.decode(content, Base64.DEFAULT);

		String result = "";
		// Above API 10 the String constructor replaces malformed input silently. On older versions
		// a CharsetDecoder is used instead, which throws on bad input and leaves the result empty.
		if (Build.VERSION.SDK_INT > 10) {
			result = new String(bytes, Charset.forName(detectCharset(bytes)));

		} else {
			Charset charset = Charset.forName(detectCharset(bytes));
			CharsetDecoder decoder = charset.newDecoder();
			try {
				result = decoder.decode(ByteBuffer.wrap(bytes)).toString();

			} catch (CharacterCodingException e) {
				e.printStackTrace();
			}
		}

		char[] cs = result.toCharArray();
		TextView view = new TextView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		// A scrolling movement method lets long text scroll inside the full-size TextView.
		view.setMovementMethod(ScrollingMovementMethod.getInstance());
		view.setText(cs, 0, cs.length);
		return view;
	}

	private View createHtmlView(String content) {
		byte[] bytes;
		WebView view = null;
		try {
			bytes = Base64.decode(content, Base64.DEFAULT);
			// The decoded page is written to tmp.html in the app files directory, replacing any
			// earlier one, and then loaded by file URL. An exception before the WebView is created
			// leaves the returned view null.
			File file=new File(this.getFilesDir(),"tmp.html");
			FileOutputStream outputStream=new FileOutputStream(file);
			outputStream.write(bytes);
			outputStream.close();
			view = new WebView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(layoutParams);
			view.loadUrl("file://"+file.getAbsolutePath());
		} catch (Exception e1) {
		}

		return view;
	}

	/**
	 * Image state shared with ImageTouchListener. touchMode is 0 when idle, 1 while one finger
	 * drags and 2 while two fingers pinch.
	 */
	ImageView imageView;
	DisplayMetrics metrics;
	Bitmap bitmap;

	/**
	 * Smallest allowed scale, set by fitImageToScreen to the factor that fits the whole bitmap on
	 * screen.
	 */
	float minScale;

	Matrix imageMatrix = new Matrix();
	/**
	 * savedMatrix holds the matrix from the start of a drag or pinch, so each move is applied to
	 * it afresh rather than accumulating.
	 */
	Matrix savedMatrix = new Matrix();

	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1.0f;

	private View createImageView(String content) {
		imageView = new ImageView(this);
		byte[] bytes = Base64.decode(content, Base64.DEFAULT);
		// A null bitmap means the bytes could not be decoded. The empty ImageView is still
		// returned so the layout gets a child, and the user sees a message.
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (null != bitmap) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setOnTouchListener(new ImageTouchListener(this));
		}
		// Initial placement scales a large bitmap down to fit, centers it, and pushes the matrix
		// into the view.
		if (null != bitmap) {
			fitImageToScreen();
			centerImage();
			imageView.setImageMatrix(imageMatrix);
		}

		if (null == bitmap) {
			showMessage("文件编码不支持或文件过大，无法打开附件！");
		}
		return imageView;
	}

	// 更新缩放及定位
	final void updateMatrix() {
		// The scale is clamped only while pinching. Below minScale the matrix is replaced by a
		// plain minScale scale; above four times it reverts to the matrix saved when the pinch
		// began. Centering then runs in every mode.
		float[] values = new float[9];
		imageMatrix.getValues(values);

		if (touchMode == 2) {// 更新缩放比例

			if (values[Matrix.MSCALE_X] < minScale)
				imageMatrix.setScale(minScale, minScale);
			if (values[Matrix.MSCALE_X] > 4.0f)
				imageMatrix.set(savedMatrix);
		}

		centerImage();
	}

	private void fitImageToScreen() {
		// Example: on a 1080 by 1920 screen, a 2160 by 1920 bitmap gives min(0.5, 1.0) = 0.5, so
		// the image is halved. A bitmap smaller than the screen gives a factor above 1 and is left
		// at its own size, while minScale keeps that factor.
		minScale = Math.min((float) metrics.widthPixels / bitmap.getWidth(),
				(float) metrics.heightPixels / bitmap.getHeight());
		if (minScale < 1.0)
			imageMatrix.postScale(minScale, minScale);
	}

	private void centerImage() {
		applyCentering(true, true);
	}

	protected void applyCentering(boolean horizontal, boolean vertical) {
		float dx = 0;
		float dy = 0;

		// Maps the bitmap bounds through a copy of the current matrix to find where the image sits
		// on screen, then computes a single translation.
		Matrix matrix = new Matrix();
		matrix.set(imageMatrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		if (vertical) {
			int screenHeight = metrics.heightPixels;
			// A mapped height shorter than the screen is centered: height 1000 on a 1920 screen
			// with top 100 gives dy = 460 - 100 = 360. A taller image only has a gap closed,
			// either at the top or at the bottom, where it is pulled to the view's own height.
			if (height < screenHeight) {
				dy = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < screenHeight) {
				dy = imageView.getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = metrics.widthPixels;
			// The same rule applies across: narrower images are centered, and wider ones have a
			// gap at the left or right edge closed.
			if (width < screenWidth) {
				dx = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < screenWidth) {
				dx = screenWidth - rect.right;
			}
		}

		imageMatrix.postTranslate(dx, dy);
	}

	private void showAttachment(String content, String attachmentType) {
		// The extension is compared lowercased; any type outside these seven adds no view.
		String type = attachmentType.toLowerCase();
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.attachment_layout);
		if ("bmp".equals(type)) {
			View view = createImageView(content);
			layout.addView(view);
		} else if ("jpg".equals(type)) {
			View view = createImageView(content);
			layout.addView(view);
		} else if("jpeg".equals(type)){
			View view = createImageView(content);
			layout.addView(view);
		} else if ("png".equals(type)) {
			View view = createImageView(content);
			layout.addView(view);
		} else if ("html".equals(type)) {
			View view = createHtmlView(content);
			layout.addView(view);
		} else if ("htm".equals(type)) {
			View view = createHtmlView(content);
			layout.addView(view);
		} else if ("txt".equals(type)) {
			View view = createTextView(content);
			layout.addView(view);
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setTitle(title);
		titleBar.setBackButtonVisible(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		try {
			// A missing extras bundle throws here and, like a missing key, falls back to the
			// default attachment title.
			title = getIntent().getExtras().getString("attach.tile");
		} catch (Exception e) {
			title = getResources().getString(R.string.attachment);
		}

		if (title == null) {
			title = getResources().getString(R.string.attachment);
		}
		titleBar.setTitle(title);

		// Only the file mode is handled; any other or missing attach.type leaves the screen
		// without the attachment layout.
		type = getIntent().getStringExtra("attach.type");
		if (null != type && type.equals("attach.type.file")) {
			filePath = getIntent().getStringExtra("attach.filepath");
			fileType = getIntent().getStringExtra(
					"attach.type.filetype");
			fileName = getIntent().getStringExtra(
					"attach.type.filename");
			// The file is read before initView, and the content passed on is the stored Base64
			// text that the view builders decode.
			String content = FileUtil.readFile(filePath,fileName);
			
			this.initView(fileName);
			this.showAttachment(content, fileType);

		}
	}

}
