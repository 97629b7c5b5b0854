/*
 * Shows an image whose path comes in the intent extra "bitmap_path" and lets the user drag it
 * under a fixed square frame centred on the screen. On save, the part under the frame is cut,
 * masked to a circle and written as a private app file. onCreate sets the frame geometry and the
 * image's starting offset, and onTouchEvent keeps offsetX/offsetY in step with each drag. On save,
 * cropBitmap turns those offsets into a source rectangle, toRoundBitmap masks the result,
 * saveBitmap writes it, and the result code tells the caller whether the file was written.
 */
package org.ralvoto.messages.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;
import cn.belrotor.ioslikeui.util.ScreenUtils;

import java.io.FileOutputStream;

import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.widget.CropImageView;
import org.ralvoto.messages7pro.R;

/**
 * 切图类
 * 
 */
public class FmCropActivity extends MultiLanguageBaseActivity implements View.OnClickListener {

    /*UI控件*/
    private CropImageView cropImageView; // 切图ImageView
    private Button cancelButton; // 取消
    private Button saveButton; // 保存

    private Bitmap sourceBitmap; // 要切图的原图
    private Bitmap resultBitmap; // 切图后的图片

    /**
     * Screen position of the bitmap's top-left corner. It starts centred and then moves by the
     * same amount as each drag.
     */
    private int offsetX = 0; // 图片的offsetX
    private int offsetY = 0; // 图片的offsetY
    /**
     * Frame edges in pixels, set once in onCreate; circleRight and circleBottom are always
     * circleLeft or circleTop plus circleSize.
     */
    private int circleLeft; // 圈的左边距
    private int circleTop;  // 圈的上边距
    private int circleRight; // 圈的右边距
    private int circleBottom; // 圈的下边距
    private int circleSize; // 圈的宽高
    private final int initialX = 0; // 图片原始x
    private final int initialY = 0; // 图片原始y
    /**
     * Raw screen point of the previous touch event, so each move only applies the distance since
     * the last event.
     */
    private int lastRawX; // 按下的x,滑动时 新的 x
    private int lastRawY; // 按下的y，滑动时 新的y
    float scaleAtDown; // 按下时 图片的放大倍数
    float downScale; // 按下时重置为0，目前未使用
    private boolean ignoreMove = false; // 为true时不响应滑动


    /**
     * 切图
     * 
     * @return 切图后的图
     */
    private Bitmap cropBitmap() {

        Bitmap bitmap = null;

        Log.i("abc", "---:" + offsetX + ":" + offsetY + ":" + 0 + ":" + 0 + ":"
        		+ cropImageView.getScale());
        // The cut starts inside the bitmap when the frame's edge lies past the image's edge, for
        // example circleLeft 40 and offsetX 10 give left 30; otherwise it starts at 0.
        int left = circleLeft > offsetX? circleLeft - offsetX : 0;
        int top = circleTop > offsetY? circleTop - offsetY : 0;
        int width = 0;
        int height = 0;

        // When the frame starts inside the image, the width is circleSize, cut down to what is
        // left of the bitmap. With width 500, left 30 and circleSize 400, 470 > 400 gives 400.
        // Otherwise it ends at the frame's right edge, or at the bitmap's own width if that comes
        // first.
        if (circleLeft > offsetX) {
            width = sourceBitmap.getWidth() - (circleLeft - offsetX) > circleSize? circleSize
                    : sourceBitmap.getWidth() - (circleLeft - offsetX);
        }
        else {
            width = sourceBitmap.getWidth() + offsetX > circleRight? circleRight
                    -offsetX
                    : sourceBitmap.getWidth();
        }

        // The same rule as the width, applied to the vertical direction.
        if (circleTop > offsetY) {
            height = sourceBitmap.getHeight() - (circleTop - offsetY) > circleSize? circleSize
                    : sourceBitmap.getHeight() - (circleTop - offsetY);
        }
        else {
            height = sourceBitmap.getHeight() + offsetY > circleBottom? circleBottom
                    - offsetY
                    : sourceBitmap.getHeight();
        }

        Log.i("abc", "--mcircletop:" + circleTop + "----mcurrentop:" + offsetY + "---left:"
                + left + "--ciclebottom:" + circleBottom + "--top:" + top + "---width:" + width
                + "---height:" + height + "--bitmapHeight:" + sourceBitmap.getHeight()
                + "--bitmapwidht:" + sourceBitmap.getWidth());

        try {
            // The view's image matrix is applied to the cut region. Bitmap.createBitmap throws if
            // the rectangle leaves the bitmap or has a size of zero, and that case returns null.
            bitmap = Bitmap.createBitmap(sourceBitmap, left, top, width, height,
                    cropImageView.getImageMatrix(), false);
        }
        catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * 保存图片到文件
     * 
     * @param bitmap 要保存的bitmap
     * @param filename 文件名
     * @return 是否保存成功
     */
    private boolean saveBitmap(Bitmap bitmap, String filename) {
        boolean ret = true;

        try {
            // The file goes to the app's private files directory and replaces any earlier file
            // with that name. Any exception while opening or writing makes the method return
            // false.
            FileOutputStream outstream = openFileOutput(filename, MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
            outstream.flush();
            outstream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_crop_btn_cancel:
                setResult(RESULT_CANCELED);
                Log.i("abc", "------------------result canceled");
                finish();
                break;
            case R.id.fm_crop_btn_save:

                // When the crop fails, null passes through toRoundBitmap, and the activity stays
                // open and shows a toast.
                resultBitmap = toRoundBitmap(cropBitmap()); // 切出圆形图片

                if (resultBitmap != null) {

                    // Because the name is fixed, each save overwrites the last one, and the caller
                    // must read the file by this same name.
                    boolean result = saveBitmap(resultBitmap, "mCropTempPic.jpg");
                    if (result) {
                        setResult(RESULT_OK);
                        Log.i("abc", "------------------result ok");
                    }
                    else {
                        setResult(RESULT_CANCELED);
                        Log.i("abc", "------------------result error");
                    }
                    finish();
                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.em_toast_head),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_crop_layout);

        cropImageView = (CropImageView) this.findViewById(R.id.edit_img); // 切图ImageView
        // Puts the view's scroll back at the origin, so scrolling and the offsets both start from
        // zero.
        cropImageView.scrollTo(initialX, initialY); // 滚动到原点
        cancelButton = (Button) findViewById(R.id.fm_crop_btn_cancel);
        saveButton = (Button) findViewById(R.id.fm_crop_btn_save);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        String path = getIntent().getStringExtra("bitmap_path");
        if (path == null) {
            finish();
        }
        sourceBitmap = MessageUtils3.loadCroppedBitmap(this, path);

        // Without a bitmap there is nothing to crop, so the activity finishes.
        if (sourceBitmap == null) {
            finish();
        }
        else {
            cropImageView.setImageBitmap(sourceBitmap); // 给imageview 设置图片
            resultBitmap = sourceBitmap;
        }

        // Example: with a shortest side of 1080, a longest side of 1920 and a margin of 60 px,
        // circleSize is 960, circleTop is 480, circleRight is 1020 and circleBottom is 1440.
        circleLeft = MessageUtils3.dipToPx(this, 20.0F); // 圈距离左右边20dp，上下居中
        circleSize = ScreenUtils.getShortestSide(this) - (circleLeft * 2); // 边长
        circleTop = (ScreenUtils.getLongestSide(this) - circleSize) / 2;
        circleRight = circleLeft + circleSize;
        circleBottom = circleTop + circleSize;

        if (sourceBitmap != null) {
            // Centres the image, so a width of 720 on a 1080 side gives 180. An image larger than
            // the screen is clamped to 0 and sits at the top-left corner.
            offsetX = (ScreenUtils.getShortestSide(this) - sourceBitmap.getWidth()) / 2;
            if (offsetX < 0) {
                offsetX = 0;
            }

            offsetY = (ScreenUtils.getLongestSide(this) - sourceBitmap.getHeight()) / 2;
           if (offsetY < 0) {
                offsetY = 0;
            }

        }
        
        
    }
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down records the start point and the current scale, move drags the image, and up clears
		// ignoreMove. Returning true keeps the touch events coming to this method.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 第一指按下
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			downScale = 0f;
			scaleAtDown = cropImageView.getScale();
			break;
		case MotionEvent.ACTION_UP:
			ignoreMove = false;
			break;
		case MotionEvent.ACTION_MOVE: // 只处理一指滑动
			if (ignoreMove)
				break;
			
				int rawX_move = (int) event.getRawX();
				int rawY_move = (int) event.getRawY();

					// Dragging right by 30 px gives a delta of -30, so the view content scrolls
					// with the finger while offsetX grows by 30 and matches the image's new
					// position.
					cropImageView.scrollBy(lastRawX - rawX_move, lastRawY - rawY_move);
					Log.i("abc", "-----:" + offsetX + "----:" + offsetY);
					offsetX = offsetX - (lastRawX - rawX_move);
					offsetY = offsetY - (lastRawY - rawY_move);
					// Moving the reference point to the current point keeps every later delta
					// incremental; without it, each move would add the whole distance from the
					// touch-down point again.
					lastRawX = rawX_move; // 滑动后，新的原点就是当前的放滑点
					lastRawY = rawY_move;
			
			break;
		}
		return true; // 表示消费了事件，不再分发了
	}
    /**
     * 把bitmap切成圆形的。
     * 
     * @param bitmap 要切的图
     * @return 圆形的图
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {

        if (bitmap == null)
            return null;
        // Each side of the output is at least circleSize, and the circular mask uses the output
        // width as its diameter.
        int edgeSize = circleSize;

        // 输出图的宽高至少为圈的边长
        int bitmpaWidth = bitmap.getWidth() > edgeSize? bitmap.getWidth() : edgeSize;

        int bitmapHeight = bitmap.getHeight() > edgeSize? bitmap.getHeight() : edgeSize;

        int totalLength = bitmpaWidth;
        // Integer division, so a width of 401 gives a radius of 200.
        float roundPx = bitmpaWidth / 2;

        // If the image top lies below the frame top, the source rectangle starts above the bitmap
        // by the gap. For example, offsetY 500 and circleTop 480 give -20, which draws the image
        // 20 px lower.
        float topHeight = offsetY - circleTop > 0? -(offsetY - circleTop) : 0; // 图片顶边低于圈顶边时为负值，否则为0
        float bottomHeight = topHeight + bitmapHeight;

        float leftWidth = offsetX - circleLeft > 0? -(offsetX - circleLeft) : 0;
        float rightWidth = leftWidth + bitmpaWidth;

        Log.i("abc",
                "-------:" + bitmap.getWidth() + ":" + bitmap.getHeight() + ":" + circleSize);

        Log.i("abc", "----:" + topHeight + ":" + bottomHeight + ":" + leftWidth + ":" + rightWidth
                + ":" + bitmpaWidth + ":" + bitmapHeight);

        // ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent.
        Bitmap output = Bitmap.createBitmap(bitmpaWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        // 原图中要绘制的源区域
        Rect rect1 = new Rect((int) leftWidth, (int) topHeight, (int) rightWidth,
                (int) bottomHeight);

        // 输出图中的目标区域
        final Rect rect = new Rect((int) 0, (int) 0, (int) totalLength, (int) totalLength);

        final RectF rectF = new RectF(rect); // 讲rect 换成浮点型的，用来画圆
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);

        // An opaque round rectangle whose corner radius is half its side is a circle. It serves as
        // the mask, and only its alpha matters.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the pixels of the next drawing only where the mask is opaque, which gives
        // the image its round shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // rect1 is scaled onto the width-by-width square, so rows below that square stay
        // transparent.
        canvas.drawBitmap(bitmap, rect1, rect, paint);// 第一个rect 是srcRect，第二个是目标的desRect
        return output;
    }
    

}
