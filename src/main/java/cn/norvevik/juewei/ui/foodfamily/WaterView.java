/*
 * Draws one watermark bitmap, loaded by setResourceId, that the user can drag around inside the
 * view. The first draw records the view size and centers the bitmap; later moves shift drawX and
 * drawY. The getters report position and size as fractions of the view size, which
 * WaterCameraActivity maps onto the photo. Touches on the bitmap are consumed and the parent is
 * asked not to intercept, while other touches go through normal dispatch. setResourceId must run
 * before the first draw or touch, since both read waterBitmap's size.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.jwdde.R;

public class WaterView extends View {
    private Paint bitmapPaint;
    private Paint textPaint;
    private Bitmap waterBitmap = null;
    private Context context;
    private float drawX;
    private float drawY;
    /**
     * Centered start position computed once in onDraw; drawX and drawY start here and then follow
     * drags.
     */
    private float baseX;
    private float baseY;
    /**
     * View size captured on the first draw; it is zero until then, and the getters divide by it.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Last touch point, used to turn each move event into a drag delta.
     */
    private float touchStartX;
    private float touchStartY;
    private int[] waterDrawableIds;
    private int resourceId;

    public WaterView(Context context) {
        super(context);
        initPaints(context);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Shared by all constructors; keeps the context for decoding in setResourceId and sets up
     * anti-aliased paints, with text at 18 px.
     */
    public void initPaints(Context context) {
        this.context = context;
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setTextSize(18f);
        textPaint.setAntiAlias(true);

        waterDrawableIds = new int[]{
                R.drawable.water1,
                R.drawable.water2,
                R.drawable.water3,
                R.drawable.water4,
                R.drawable.water5,
                R.drawable.water6,
                R.drawable.water7,
                R.drawable.water8,
        };

    }

    /**
     * Draws nothing until setResourceId has loaded a bitmap.
     */
    public void drawWaterImage(Canvas canvas, float x, float y) {
        if (waterBitmap != null) {
            canvas.drawBitmap(waterBitmap, x, y, bitmapPaint);
        }
    }

    /**
     * Draws content with its left edge at marginToLeft and its baseline at marginToBottom, using
     * the text paint.
     */
    public void drawLabel(Canvas canvas, String content, int marginToLeft, int marginToBottom,
                          int width, int height) {
        float[] textWidths = new float[content.length()];
        textPaint.getTextWidths(content, textWidths);
        canvas.drawText(content, marginToLeft, marginToBottom, textPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isConsume = true;
        // Hit test against the bitmap's bounds at drawX, drawY, excluding the edges; waterBitmap
        // must already be loaded.
        if (event.getX() > drawX && event.getX() < (drawX + waterBitmap.getWidth())) {
            if (event.getY() > drawY && event.getY() < (drawY + waterBitmap.getHeight())) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        touchStartX = event.getX();
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves by the delta since the last event: a move from (100,100) to
                        // (110,95) shifts the image 10 right and 5 up. That point then becomes the
                        // new reference.
                        float dx = event.getX() - touchStartX;
                        float dy = event.getY() - touchStartY;
                        drawX = drawX + dx;
                        drawY = drawY + dy;
                        this.touchStartX = event.getX();
                        this.touchStartY = event.getY();
                        this.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        this.touchStartX = 0;
                        this.touchStartY = 0;
                        break;
                    default:
                        break;
                }
                // Inside the image the parent is told not to intercept, so a drag doesn't turn the
                // pager. Outside it, the parent may intercept and normal dispatch applies, so a
                // finger leaving the image ends the drag.
                this.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                this.getParent().requestDisallowInterceptTouchEvent(false);
                isConsume = super.dispatchTouchEvent(event);
            }
        } else {
            this.getParent().requestDisallowInterceptTouchEvent(false);
            isConsume = super.dispatchTouchEvent(event);
        }
        return isConsume;
    }

    /**
     * Left edge as a fraction of view width, so 180 in a 720 px view gives 0.25. Before the first
     * draw viewWidth is 0, and the float division yields Infinity or NaN.
     */
    public float getDrawImageX() {
        return drawX / viewWidth;
    }

    public float getDrawImageY() {
        return drawY / viewHeight;
    }

    /**
     * Bitmap size as fractions of the view size, with the same zero-size case as the position
     * getters.
     */
    public float getImageWidthRatio() {
        return (float) waterBitmap.getWidth() / viewWidth;
    }

    public float getImageHeightRatio() {
        return (float) waterBitmap.getHeight() / viewHeight;
    }

    public Bitmap getImageBitmap() {
        return waterBitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // First draw only: records the view size and centers the bitmap with int division, so a
        // 721 px view and a 201 px bitmap give 360 - 100 = 260. Later size changes are not picked
        // up.
        if (viewHeight == 0) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            baseX = viewWidth / 2 - waterBitmap.getWidth() / 2;
            baseY = viewHeight / 2 - waterBitmap.getHeight() / 2;
            drawX = baseX;
            drawY = baseY;
        }

        // The fixed label is drawn at (1, 1) before the watermark, so the watermark paints over it
        // where they overlap.
        drawLabel(canvas, "\ufffd\u0537\ufffd\ufffd\ufffd\u00f4", 1, 1, 1, 1);
        drawWaterImage(canvas, drawX, drawY);
    }

    /**
     * Decodes the drawable immediately but neither invalidates nor resets the position, so the new
     * bitmap appears at the current drawX, drawY on the next draw.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
        waterBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
    }
}
