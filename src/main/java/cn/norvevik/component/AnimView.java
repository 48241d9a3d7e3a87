/*
 * Shows a cover image read from the "start_image" preferences only while the current time in
 * seconds lies strictly between "starttime" and "endtime" and "path" is non-empty; otherwise the
 * view hides itself. The first draw without a bitmap starts the load through ImageLoader, with
 * this view as the listener, and also submits an ImageLoadTask to the application thread pool. A
 * completed load passes through setBm, which scales and crops the image to the view's size, and
 * then posts message 0 to the handler. Touch drags move the image vertically through offsetY. A
 * local broadcast receiver is registered by every constructor, removed on detach and registered
 * again on reattach.
 */
package cn.norvevik.component;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.juewei.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AnimView extends View implements ImageLoadingListener {

    private Context context;
    final Bitmap emptyBitmap = null;
    Bitmap bitmap = null;

    int frameDelay;
    int animDuration = 350;

    // 如果大于0证明是向下拉，
    // 小于0证明是向上拉
    float velocity;

    boolean started = false;

    // Y轴偏移量
    float offsetY;

    /**
     * Only onLoadingComplete posts to it here, sending message 0 once a non-null bitmap has been
     * loaded.
     */
    Handler handler = new AnimHandler(this);

    boolean touching = false;

    private long lastTimeMillis;
    private float lastY;
    private float downY;
    private float totalDeltaY;
    /**
     * True means moves drag the image and release starts a fling. False means release snaps
     * offsetY back to 0.
     */
    private boolean autoScroll = true;

    /**
     * Shared by all instances and built again on each load: memory cache, RGB_565 pixels (2 bytes
     * each) and exact scaling.
     */
    static DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
            .cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY);

    public AnimView(Context context) {
        super(context);
        initReceiver(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initReceiver(context);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initReceiver(context);
    }

    DynamicCoverReceiver receiver;
    LocalBroadcastManager broadcastManager;

    public void initReceiver(Context context) {
        this.context = context;
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // 初始化广播
        IntentFilter intentFilter = new IntentFilter(
                "android.action.jw.dynamiccover");
        receiver = new DynamicCoverReceiver(this);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * The constructor has already registered the receiver, so the first attach must not register
     * it a second time; only an attach that follows a detach does.
     */
    private boolean receiverDetached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiverDetached) {
            receiverDetached = false;
            broadcastManager.registerReceiver(receiver, new IntentFilter(
                    "android.action.jw.dynamiccover"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here means the broadcast manager no longer reaches a view that has left
        // the window.
        broadcastManager.unregisterReceiver(receiver);
        receiverDetached = true;
        super.onDetachedFromWindow();
    }

    public void drawImage(Canvas canvas) {
        if (bitmap != null) {
            // Drawn at x 0; a negative offsetY shifts the image up and leaves the bottom strip
            // empty.
            canvas.drawBitmap(bitmap, 0, offsetY, null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The parent is asked not to intercept on every event, so this view receives the whole
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastTimeMillis = System.currentTimeMillis();
                lastY = event.getY();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 仅在未向上偏移时根据拖动方向决定是否跟随
                if (totalDeltaY >= 0) {
                    if ((event.getY() - downY) > 0) {
                        autoScroll = false;
                    } else {
                        autoScroll = true;
                    }
                }
                if (autoScroll) {
                    // Velocity is in pixels per millisecond; for example, moving up 30 px in 10 ms
                    // gives -3.
                    velocity = (event.getY() - lastY)
                            / (System.currentTimeMillis() - lastTimeMillis);
                    lastTimeMillis = System.currentTimeMillis();
                    totalDeltaY += event.getY() - lastY;
                    lastY = event.getY();
                    // offsetY mirrors the total drag of this gesture, so the image follows the
                    // finger from its starting position.
                    offsetY = totalDeltaY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (autoScroll) {
                    // The sign is forced to zero or below before the fling thread starts; for
                    // example, 2.5 becomes -2.5.
                    if (velocity > 0) {
                        velocity = -velocity;
                    }
                    AnimFlingThread flingThread = new AnimFlingThread(this);
                    flingThread.start();
                } else {
                    offsetY = 0;
                    invalidate();
                }
                // Only the drag total is cleared; on the fling path offsetY keeps its last value.
                totalDeltaY = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While no bitmap is set, every draw repeats this check and the load request.
        if (bitmap == null) {
            SharedPreferences shared = context.getSharedPreferences(
                    "start_image", Context.MODE_PRIVATE);
            String path = shared.getString("path", "");
            int start = shared.getInt("starttime", 0);
            int end = shared.getInt("endtime", 0);
            // Seconds since the epoch. Both bounds are strict, and the default end of 0 can never
            // exceed the current time, so missing settings hide the view.
            int current = (int) (System.currentTimeMillis() / 1000);
            if (current < end && current > start && !path.equals("")) {
                ImageLoader.getInstance().loadImage(path, options.build(), this);
                MyApplication.getThreadPool().execute(new ImageLoadTask(this));
            } else {
                this.setVisibility(View.GONE);
            }
        }
        drawImage(canvas);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap is stored before the message is sent, and the message is sent only when the
        // load returned a bitmap.
        setBm(bitmap);
        // 发送消息让加载动画
        if (bitmap != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * 设置Bitmap
     *
     * @param bm
     */
    public void setBm(Bitmap bm) {
        // Scales by the larger of the two view-to-image ratios so the image covers the view, then
        // cuts a view-sized piece starting at x 0. For example, a 1000x1000 image in a 1080x1920
        // view scales by 1.92 to 1920x1920, the crop y is (1920-1920)/2 = 0, and the extra width
        // is cut from the right. A view that has not been laid out has size 0, which makes
        // createBitmap throw; the catch then leaves bitmap unchanged.
        try {
            if (bm != null) {
                int width = bm.getWidth();
                int height = bm.getHeight();
                Matrix matrix = new Matrix();
                float scaleWidth = getWidth();
                scaleWidth = scaleWidth / width;
                float scaleHeight = getHeight();
                scaleHeight = scaleHeight / height;
                if (scaleHeight < scaleWidth) {

                    matrix.postScale(scaleWidth, scaleWidth);
                } else {
                    matrix.postScale(scaleHeight, scaleHeight);
                }

                Bitmap newbmp = Bitmap.createBitmap(bm, 0, 0, width, height,
                        matrix, true);
                if (scaleHeight < scaleWidth) {
                    // The cast applies to the whole difference before the integer halving, so the
                    // vertical crop is centred.
                    bitmap = Bitmap.createBitmap(newbmp, 0, (int) (height
                                    * scaleWidth - getHeight()) / 2, getWidth(),
                            getHeight());
                } else {
                    bitmap = Bitmap.createBitmap(newbmp, 0, (int) (height
                                    * scaleHeight - getHeight()) / 2, getWidth(),
                            getHeight());
                }
                // createBitmap can return its source unchanged, so the intermediate bitmap is
                // recycled only when it is a separate object.
                if (newbmp != bitmap) {
                    newbmp.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
