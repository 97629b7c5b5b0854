/*
 * Displays a bitmap for cropping in an ImageView that draws through a matrix. setImageBitmap fits
 * the declared image size (imageWidth and imageHeight, which default to the screen size) to the
 * screen. Zoom and pan calls edit suppMatrix, then push getImageViewMatrix through setImageMatrix.
 * onDraw calls center before drawing, so a pan that leaves a gap inside the view is corrected on
 * the next frame. Zoom is kept between minScale, which every getScale call recomputes, and
 * maxScale; animated zoom and pan are posted to mHandler as runnables that receive this view.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.belrotor.ioslikeui.util.ScreenUtils;

public class CropImageView extends ImageView{

    /**
     * Nothing in this class changes baseMatrix after construction, so the drawn matrix equals
     * suppMatrix and all zoom and pan state lives there.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    private Bitmap bitmap = null;
    int bitmapWidth = -1, bitmapHeight = -1;

    /**
     * minScale starts at 0 and is only assigned inside getValue, so a zoomTo before any scale read
     * has no effective lower bound.
     */
    float minScale ;
    float maxScale = 3;
    private int imageWidth;
    private int imageHeight;
    private int screenWidth;
    private int screenHeight;
    private float scaleRate;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        screenWidth = ScreenUtils.getShortestSide(getContext());
        screenHeight = ScreenUtils.getLongestSide(getContext());
        // Because the declared size defaults to the screen size, scaleRate comes out as 1 unless
        // setImageWidth or setImageHeight runs before setImageBitmap.
        imageWidth = screenWidth;
        imageHeight = screenHeight;
        Log.i("abc","------iw="+imageWidth+"---ih="+imageHeight);

        // The MATRIX scale type makes the ImageView draw with the matrix given to setImageMatrix
        // instead of fitting the image itself.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Centers the cropImage in either vertical or horizontal direction within the view.
     *
     * @param horizontal True to center the cropImage horizontally (X).
     * @param vertical   True to center the cropImage vertically (Y).
     */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }

        // Maps the bitmap's own bounds through the combined matrix to get its current on-screen
        // rectangle.
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (vertical) {
            int height2 = getHeight();
            // An image shorter than the view is centred: a view of 1000 and an image of 600 with
            // top 100 give deltaY = 200 − 100 = 100. A taller image is not centred; only a gap at
            // the top or bottom edge is closed.
            if (height < height2) {
                deltaY = (getHeight() - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < height2) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            int width2 = getWidth();
            if (width < width2) {
                deltaX = (width2 - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < width2) {
                deltaX = width2 - rect.right;
            }
        }
        // Both axes move in one translation, and postTranslate already pushes the new matrix.
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Rebuilds drawMatrix on each call and returns that same shared instance, so a caller that
     * keeps it sees later changes; copy it to keep a snapshot.
     */
    public Matrix getImageViewMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Only the X scale of suppMatrix is read; the class applies only scales and translations, so
     * this value is the zoom factor.
     */
    public float getScale() {
        return getScale(suppMatrix);
    }

    /**
     * Returns the scale value of the given matrix
     *
     * @return float - scale value
     */
    public float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    public float getScaleRate() {
        return scaleRate;
    }

    /**
     * Get the current value of the specified value from the passed in Matrix.
     * Also updates the minimum scale.
     *
     * @param matrix        - Matrix object to get value from
     * @param whichValue    - int identifier of which value to get
     * @return float - the value
     */
    public float getValue(Matrix matrix, int whichValue) {
        // Each read also resets minScale to a quarter of the screen width over imageWidth, e.g.
        // 1080 / 4 / 1080 = 0.25, so a new imageWidth changes the lower zoom limit on the next
        // read.
        matrix.getValues(matrixValues);

        minScale = screenWidth/4f/imageWidth;

        return matrixValues[whichValue];
    }

    /**
     * 图片居中
     */
    public void layoutToCenter() {
        // Uses the declared size times the zoom and the screen size, not the bitmap or view size.
        // With 1080 − 540 = 540 to spare, the shift is 270; larger images are not moved. The shift
        // is relative, so calling this twice moves the image twice.
        float w = imageWidth*getScale();
        float h = imageHeight*getScale();

        float extraW = screenWidth - w;
        float extraH = screenHeight - h;

        postTranslate(extraW>0?extraW/2:0, extraH>0?extraH/2:0);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * 比例不能大于4倍
     *
     * @return 最大比例
     */
    public float maxZoom() {
        if (bitmap == null) {
            return 1F;
        }

        // The bitmap size over bitmapWidth and bitmapHeight, times 4: a 2000×1000 bitmap with both
        // fields at 1000 gives 4 × max(2, 1) = 8.
        float fw = (float) bitmap.getWidth() / (float) bitmapWidth;
        float fh = (float) bitmap.getHeight() / (float) bitmapHeight;
        return 4 * Math.max(fw, fh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean vertical = false;

        // Horizontal centring happens only when the scaled width fits the screen width, while
        // vertical centring always happens; the local named vertical is passed as the horizontal
        // argument.
        float w = imageWidth*getScale();
        float h = imageHeight*getScale();

        Log.i("abc","------w="+w+"---h="+h);

        if(w>screenWidth){
            vertical = false;
        } else {
            vertical = true;
        }

        center(vertical, true);

        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Tracking starts on the first Back press so that onKeyUp sees isTracking; repeated key
        // events go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed only when zoomed in above 1; otherwise the parent handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()
                && getScale() > 1.0f) {
            // If we're zoomed in, pressing Back will zoom us out
            // back to 1.0f.
            zoomTo(1);
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    public void panBy(float x, float y) {
        postTranslate(x, y);
        setImageMatrix(getImageViewMatrix());
    }

    public void postTranslate(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    float scrollOffset = 0;
    public Handler mHandler = new Handler();

    /**
     * The speed is distance / duration, e.g. 300 over 150 gives 2 per unit. scrollOffset is reset
     * before the runnable is posted to mHandler, which runs on the thread that created this view.
     */
    public void postTranslateDur(float distance, float duration) {
        scrollOffset = 0;
        long startTime = System.currentTimeMillis();
        mHandler.post(new TranslateAnimRunnable(this, duration, startTime, distance / duration));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        // Set our bitmap
        this.bitmap = bitmap;

        float delta = 0;
        // Fits the declared size inside the screen: a declared 2160×3840 on a 1080×1920 screen
        // gives min(0.5, 0.5) = 0.5. The image is zoomed about the screen centre, then shifted by
        // layoutToCenter.
        scaleRate = Math.min((float)screenWidth/(float)imageWidth, (float)screenHeight/(float)imageHeight);
        delta = scaleRate;

        zoomTo(delta, (float)screenWidth/2, (float)screenHeight/2);

        layoutToCenter();
    }

    /**
     * The parameter named w holds the height. Like setImageWidth, it must be set before
     * setImageBitmap to affect scaleRate.
     */
    public void setImageHeight(int w) {
        imageHeight = w;
    }

    public void setImageWidth(int w) {
        imageWidth = w;
    }

    /**
     * 放大1.25倍
     */
    public void zoomIn() {
        zoomIn(1.25F);
    }

    public void zoomIn(float rate) {
        // The limit is checked before scaling, so one step can end above maxScale: 2.9 × 1.25 =
        // 3.625. The zoom is about the view centre and center is not called afterwards.
        if (getScale() >= maxScale) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        float w = getWidth() / 2F;
        float h = getHeight() / 2F;

        // Set our scale
        suppMatrix.postScale(rate, rate, w, h);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * 缩小1.25倍
     */
    public void zoomOut() {
        zoomOut(1.25F);
    }

    /**
     * 按比例缩小，不小于原始比例
     */
    public void zoomOut(float value) {
        if (bitmap == null) {
            return;
        }

        float w = getWidth() / 2F;
        float h = getHeight() / 2F;

        // Scales a copy first; if the result would drop below 1, setScale replaces the whole
        // matrix with scale 1, which also drops any translation. For example, 1.1 / 1.25 = 0.88 <
        // 1 gives 1.
        Matrix tmp = new Matrix(suppMatrix);
        tmp.postScale(1 / value, 1 / value, w, h);
        if (getScale(tmp) < 1F) {
            suppMatrix.setScale(1F, 1F, w, h);
        } else {
            suppMatrix.postScale(1 / value, 1 / value, w, h);
        }
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    public void zoomTo(float scale) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        zoomTo(scale, cx, cy);
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        // Clamps to the range from minScale to maxScale, then applies the ratio to the current
        // scale: going from 2 to a target of 0.5 posts a scale of 0.25.
        if (scale > maxScale) {
            scale = maxScale;
        } else if (scale < minScale) {
            scale = minScale;
        }

        float curScale = getScale();
        float v = scale / curScale;

        suppMatrix.postScale(v, v, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    public void zoomTo(float scale, float centerX, float centerY, float durTime) {
        // A linear rate per millisecond: from 1 to 2 over 200 gives 0.005. A durTime of 0 makes
        // the rate infinite or NaN.
        final float incrementPerMs = (scale - getScale()) / durTime;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();

        mHandler.post(new ZoomAnimRunnable(this, durTime, startTime, oldScale, incrementPerMs, centerX, centerY));
    }

    public void zoomToPoint(float scale, float pointX, float pointY) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        // Pans the chosen point to the view centre first, then zooms about that centre so the
        // point stays there.
        panBy(cx - pointX, cy - pointY);
        zoomTo(scale, cx, cy);
    }
}
