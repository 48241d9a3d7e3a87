/*
 * Camera screen that shows a live preview under a pager of draggable watermarks, takes a photo,
 * and writes a cropped, watermarked JPEG for publishing. onCreate measures the screen and wires
 * the views. onResume builds the preview and starts a focus loop: a CameraStartTask is posted 3
 * seconds out while handler is non-null, and autoFocus requests focus and posts the next task.
 * Pressing the shutter captures the selected WaterView's bitmap and relative position, and nulls
 * handler to stop focusing. Confirming composes photoBitmap with that watermark, saves it, and
 * either returns the path as a result or opens PublishFoodActivity; onStop releases the camera and
 * bitmaps.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvevik.component.CameraPreview;
import cn.norvevik.component.CameraPreviewView;
import cn.norvevik.juewei.api.WatermarkStatisticsPresenter;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WaterCameraActivity extends BaseSwipeActivity implements
        View.OnClickListener, View.OnTouchListener {
    private final String TAG = "WaterCamera";
    private CameraPreviewView cameraPreview;
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout previewContainer;
    /**
     * Starts at 0, which is Camera.CameraInfo.CAMERA_FACING_BACK; switchCamera flips it between
     * back and front.
     */
    int cameraFacing = 0;
    private RelativeLayout topLayout;
    private RelativeLayout watermarkLayout;
    private RelativeLayout buttonLayout;
    private ViewPager viewPager;
    /**
     * Watermark views; the selected page maps to waterViews.get(selectedIndex - 1).
     */
    List<WaterView> waterViews = new ArrayList<WaterView>();
    private WaterView selectedWaterView;
    private Handler handler;
    private Bitmap waterBitmap = null;
    Bitmap captureBitmap = null;
    Bitmap composedBitmap = null;
    Bitmap photoBitmap = null;
    /**
     * Current pager page; 0 means no watermark, so the shutter and confirm handlers read a
     * WaterView only when it is non-zero.
     */
    int selectedIndex;
    /**
     * Watermark position captured from the selected WaterView as fractions of its width and
     * height; composeWatermark multiplies these by the output photo's size.
     */
    private float waterXRatio;
    private float waterYRatio;
    private float waterWidthRatio;
    private float waterHeightRatio;
    /**
     * Flash choice cycled by the flash button: 0 auto, 1 on, 2 off, matching the icons set in
     * onClick; starts at off.
     */
    private int flashMode = 2;

    private Button takePictureButton;
    private ImageView flashButton;
    private ImageView photoButton;
    private Intent publishIntent;
    /**
     * True when the isPublish extra is set; the saved path is then returned through setResult
     * instead of opening PublishFoodActivity.
     */
    boolean publishMode = false;
    int[] waterDrawableIds;
    /**
     * Path of the last JPEG written by saveBitmap; the cancel and confirm handlers delete the file
     * at this path.
     */
    String savedImagePath;
    ImageView okButton;
    ImageView pictureView;

    /**
     * Rotates by angle degrees with filtering. The source is recycled whenever createBitmap
     * returns a new object, so callers must use only the returned bitmap afterwards.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if (bitmap != resizedBitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    private void initViews() {
        publishMode = getIntent().getBooleanExtra("isPublish", false);

        viewPager = (ViewPager) findViewById(R.id.waterCamera_viewPager);
        takePictureButton = (Button) findViewById(R.id.waterCamera_btn_takePicture);
        topLayout = (RelativeLayout) findViewById(R.id.rl_layout_top);
        watermarkLayout = (RelativeLayout) findViewById(R.id.layout_shuiyin);
        buttonLayout = (RelativeLayout) findViewById(R.id.rl_button_layout);
        previewContainer = (RelativeLayout) findViewById(R.id.layout_view);
        takePictureButton.setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.img_flash);
        flashButton.setOnClickListener(this);
        findViewById(R.id.img_switch_view).setOnClickListener(this);
        findViewById(R.id.img_cancel).setOnClickListener(this);
        photoButton = (ImageView) findViewById(R.id.img_photo);
        pictureView = (ImageView) findViewById(R.id.img_picture);
        okButton = (ImageView) findViewById(R.id.img_ok);
        // Moves the picture view to x = screenWidth, just past the right edge, so it stays hidden
        // until a shot is shown; onCreate measures screenWidth before this runs.
        ViewPropertyAnimator.animate(pictureView).x((float) screenWidth).setDuration(300L);
        okButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);

        // onTouch only logs and returns false, so the pager still handles its own swipes.
        viewPager.setOnTouchListener(this);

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

        viewPager.setAdapter(new WaterPagerAdapter(this));
        viewPager.setOnPageChangeListener(new WaterPageChangeListener(this));
    }

    boolean focusing = false;
    private void initCamera() {
        // cameraPreview is null on the first resume and after onStop, so a fresh preview is built
        // each time the activity returns to the front.
        if (cameraPreview == null) {
            Log.i("norvevik", "前面---- " + System.currentTimeMillis() / 1000);
            cameraPreview = new CameraPreviewView(this, cameraFacing, CameraPreview.LayoutMode.FitToParent, false);
            Log.i("norvevik", "初始化后面---- " + System.currentTimeMillis() / 1000);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The preview is added at index 0, and only into an empty container, so there is a
            // single preview drawn behind any later children.
            if (previewContainer.getChildCount() == 0) {
                previewContainer.addView(cameraPreview, 0, params);
            }
            Log.i("norvevik", "setIsFlash---- " + System.currentTimeMillis() / 1000);
            cameraPreview.setIsFlash(2);
            Log.i("norvevik", "setIsFlash后面---- " + System.currentTimeMillis() / 1000);
        }
        // A fresh Handler re-enables the focus loop, which stops whenever handler is null.
        handler = new Handler();
        if (!focusing) {
            scheduleAutoFocus();
        }
    }
    @SuppressLint("NewApi")
    private void switchCamera() {
        // Nulling handler during the switch makes autoFocus and scheduleAutoFocus treat the loop
        // as stopped while the camera is replaced.
        handler = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        // Opens the first camera id facing opposite to cameraFacing. The old camera is stopped and
        // released first because an open camera can't be opened again. If no such camera exists,
        // the current one stays in use.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraPreview.camera.stopPreview();
                    cameraPreview.camera.release();
                    cameraPreview.camera = null;
                    cameraPreview.camera = Camera.open(i);
                    cameraPreview.setupCamera();
                    cameraPreview.camera.startPreview();
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    break;
                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraPreview.camera.stopPreview();
                    cameraPreview.camera.release();
                    cameraPreview.camera = null;
                    cameraPreview.camera = Camera.open(i);
                    cameraPreview.setupCamera();
                    cameraPreview.camera.startPreview();
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                    break;
                }
            }
        }
        handler = new Handler();
        if (!focusing) {
            scheduleAutoFocus();
        }
    }
    /**
     * Posts the next CameraStartTask 3000 ms later; with no handler it clears focusing, which is
     * how the loop ends.
     */
    private void scheduleAutoFocus() {
        if (handler != null) {
            handler.postDelayed(new CameraStartTask(this), 3000);
        } else {
            focusing = false;
        }
    }

    final void autoFocus() {// 自动聚焦
        // Without a preview, camera or handler, no focus is requested and focusing is cleared.
        if (null == cameraPreview || null == cameraPreview.camera || null == handler) {
            focusing = false;
        } else {
            // Exceptions from the focus request are swallowed, so the loop keeps going.
            try {
                focusing = true;
                cameraPreview.camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {

            }
        }
        // Always reschedules, so the loop continues every 3 seconds until handler is nulled.
        scheduleAutoFocus();
    }
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    /**
     * Maps display rotation to (90 - display degrees) mod 360: ROTATION_0 gives 90, ROTATION_90
     * gives 0, ROTATION_180 gives 270, ROTATION_270 gives 180, and any other value gives 0.
     */
    public int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 90;
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
        }
        return 0;
    }

    /**
     * Stretches to newWidth x newHeight with separate x and y scale factors, so 200x100 to 300x124
     * uses 1.5 and 1.24; unlike rotateBitmap, this does not recycle the source.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 给图片增加一个水印
     *
     * @param src  资源图片
     * @param bmWm 水印图片
     * @return 新图片
     */
    public Bitmap composeWatermark(Bitmap src, Bitmap bmWm) {
        // Height of the top bar, button bar and watermark bar in screen pixels; the output photo
        // loses this many rows once they are scaled.
        double topHeight = topLayout.getHeight() + buttonLayout.getHeight() + watermarkLayout.getHeight();

        Log.i("norvevik", " 高度  " + topHeight + "  src高度  " + src.getHeight() + " 屏幕高度   " + this.screenHeight);
        // Converts to photo pixels by src height / screen height (the 0.1 factors cancel). Bars of
        // 450 px, a 1920 px photo and a 1280 px screen give 450 * 1.5 = 675 rows removed.
        topHeight = topHeight * ((src.getHeight() * 0.1) / (this.screenHeight * 0.1));

        Log.i("norvevik", "处理后高度  " + topHeight);
        // Output keeps the full width and src height minus topHeight, giving 1920 - 675 = 1245
        // rows in that example.
        Bitmap newb = Bitmap.createBitmap(src.getWidth(), (int) (src.getHeight() - topHeight),
                Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        // Shifts the photo up by the top bar's height, scaled to photo pixels, so its top area
        // falls outside the new bitmap.
        cv.drawBitmap(src, 0, (float) (-this.topLayout.getHeight() * ((src.getHeight() * 0.1) / (this.screenHeight * 0.1))), null);
        // A non-null bmWm requires selectedWaterView to be set, which the confirm handler does
        // together with waterBitmap; the view's size maps view pixels to output pixels.
        if (null != bmWm) {
            int compensation = (int) (src.getHeight() - topHeight);
            // Scales height by output height over view height and width by src width over view
            // width, in int arithmetic that truncates. A 200x100 watermark on a 720x1000 view,
            // with src 1080 wide and output 1245 tall, becomes 300 x 124.
            int newWaterHeight = bmWm.getHeight() * compensation / this.selectedWaterView.getHeight();
            int newWaterWidth = src.getWidth() * bmWm.getWidth() / this.selectedWaterView.getWidth();
            bmWm = this.scaleBitmap(bmWm, newWaterWidth, newWaterHeight);
            int layoutHeight = (int) (src.getHeight() - topHeight);
            // Ratios from the WaterView become output pixels, so waterXRatio 0.25 on a 1080 px
            // width gives x = 270.
            float newX = src.getWidth() * this.waterXRatio;
            float newY = layoutHeight * this.waterYRatio;
            cv.drawBitmap(bmWm, newX, newY, null);
        }
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newb;
    }

    /**
     * 保存图片到sdcard上
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        // Writes under DCIM/Camera on external storage, creating the folder when it is absent.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = file.getAbsolutePath() + "/" + bitName + ".jpg";
        // savedImagePath is set before writing, so it holds the path even if the write fails;
        // failures are only logged, not thrown.
        savedImagePath = fileName;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            if (out != null) {
                // JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                Log.i("norvevik", "保存图片到sdcard卡成功.");
            }
        } catch (Exception e) {
            Log.e("norvevik", "保存图片到sdcard卡失败." + e.getMessage());
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void finish() {
        // Drops the preview reference before finishing; the exit plays pop_bottom_out, and the
        // next screen gets no enter animation.
        cameraPreview = null;
        super.finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Opens the album picker and hands it this activity through its static publishActivity
            // field; without a mounted SD card, only a toast is shown.
            case R.id.img_photo:{
                if (!Utils.isSdCardMounted()) {
                    Toast.makeText(getApplicationContext(), "手机没有SD卡，请插入后再试", Toast.LENGTH_SHORT).show();
                    break;
                }
                intent = new Intent(this, PhotoAlbumActivity.class);
                startActivity(intent);
                PhotoAlbumActivity.publishActivity = this;
            }
            break;
            case R.id.img_flash: {
                takePictureButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
                // Cycles 0, 1, 2 and back to 0, so 2 becomes 3 and wraps to 0. The icon follows
                // the new mode, and the mode itself reaches the camera when the shutter is
                // pressed.
                flashMode++;
                if (flashMode > 2) {
                    flashMode = 0;
                }
                if (flashMode == 0) {
                    //自动
                    flashButton.setBackgroundResource(R.drawable.icon_flash_aut);
                } else if (flashMode == 1) {
                    //开启
                    flashButton.setBackgroundResource(R.drawable.icon_flash);
                } else if (flashMode == 2) {
                    //关闭
                    flashButton.setBackgroundResource(R.drawable.icon_flash_off);
                }
                cameraPreview.setIsFlash(2);
            }
            break;
            // Returns the buttons to shooting state and flips between the back and front cameras.
            case R.id.img_switch_view: {
                takePictureButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
                switchCamera();
            }
            break;
            case R.id.img_cancel: {
                // A visible shutter means no photo is under review, so cancel leaves the screen.
                // Otherwise the shot is discarded: the focus loop and preview restart, the buttons
                // reset, the saved file is deleted and the picture view slides off to the right.
                if (takePictureButton.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    handler = new Handler();
                    if (!focusing) {
                        scheduleAutoFocus();
                    }
                    cameraPreview.camera.stopPreview();
                    cameraPreview.camera.startPreview();
                    takePictureButton.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.GONE);
                    File file = new File(savedImagePath);
                    file.delete();
                    ViewPropertyAnimator.animate(pictureView).x((float) screenWidth).setDuration(300L);

                }
            }
            break;
            case R.id.waterCamera_btn_takePicture: {
                cameraPreview.setIsFlash(flashMode);
                // Captures the selected watermark now, at page index minus one since page 0 has
                // none; on page 0 the previous values stay.
                if (selectedIndex != 0){
                    selectedWaterView = waterViews.get(selectedIndex - 1);
                    waterBitmap = selectedWaterView.getImageBitmap();
                    waterXRatio = selectedWaterView.getDrawImageX();
                    waterYRatio = selectedWaterView.getDrawImageY();
                    waterWidthRatio = selectedWaterView.getImageWidthRatio();
                    waterHeightRatio = selectedWaterView.getImageHeightRatio();
                }
                // Stops the focus loop so no focus request is made during capture;
                // PictureTakenCallback receives the image.
                handler = null;
                if (null != cameraPreview.camera) {
                    takePictureButton.setVisibility(View.GONE);
                    cameraPreview.camera.takePicture(null, null, new PictureTakenCallback(WaterCameraActivity.this));
                }
            }
            break;
            case R.id.img_ok: {
                try {
                    // Deletes the file written for review; the composed image is saved under a new
                    // name below.
                    File file = new File(savedImagePath);
                    file.delete();
                } catch (Exception e) {

                }
                // Reads the watermark again because the page or drag position may have changed
                // after the shot; page 0 means no watermark.
                if (selectedIndex != 0) {
                    selectedWaterView = waterViews.get(selectedIndex - 1);
                    waterBitmap = selectedWaterView.getImageBitmap();
                    waterXRatio = selectedWaterView.getDrawImageX();
                    waterYRatio = selectedWaterView.getDrawImageY();
                    waterWidthRatio = selectedWaterView.getImageWidthRatio();
                    waterHeightRatio = selectedWaterView.getImageHeightRatio();
                } else {
                    waterBitmap = null;
                }
                Log.i("norvevik","ok waterBitmap "+(waterBitmap == null));
                composedBitmap = composeWatermark(photoBitmap, waterBitmap);
                String imageFileName = "" + System.currentTimeMillis();
                saveBitmap(composedBitmap, imageFileName);

                publishIntent = new Intent(this, PublishFoodActivity.class);

                // In publish mode the caller gets the path back through setResult. Otherwise
                // PublishFoodActivity starts with a one-element path list under selectImagePath.
                if (publishMode) {
                    publishIntent.putExtra("path", savedImagePath);
                    setResult(RESULT_OK, publishIntent);
                } else {
                    List<String> selectImagePaths = new ArrayList<String>();
                    selectImagePaths.add(savedImagePath);
                    publishIntent.putExtra("selectImagePath", (java.io.Serializable) selectImagePaths);
                    startActivity(publishIntent);
                }
                // Only watermark pages, 1 and up, are reported to statistics.
                if (selectedIndex != 0) {
                    new WatermarkStatisticsPresenter(getApplicationContext()).submit(selectedIndex);
                }
                finish();
                break;

            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // Screen size is read from the display metrics; composeWatermark and the picture view
        // animation depend on it.
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        setContentView(R.layout.activity_water_camera);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCamera();
    }

    /**
     * Recycles the bitmaps made here and releases the camera so another app can open it; fields are
     * nulled so nothing recycled is reused. The watermark bitmap belongs to its view and is kept.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG,"onStop");
        if(composedBitmap != null)
            this.composedBitmap.recycle();
        if(captureBitmap != null)
            this.captureBitmap.recycle();
        if (photoBitmap != null) {
            this.photoBitmap.recycle();
            // If a photo was under review, the screen returns to shooting state so a later resume
            // shows the live preview.
            takePictureButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
            ViewPropertyAnimator.animate(pictureView).x((float) screenWidth).setDuration(300L);
        }
        handler = null;
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
        }
        previewContainer.removeView(cameraPreview);
        cameraPreview = null;
        composedBitmap = null;
        captureBitmap = null;
        photoBitmap = null;
        waterBitmap = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("onTouch", "onTouch");
        return false;
    }
}
