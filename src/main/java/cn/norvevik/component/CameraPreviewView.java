/*
 * The constructor scans the device cameras and opens the first one whose facing matches, then
 * registers the view as its own surface callback. The surface callbacks drive setupCamera.
 * surfaceCreated marks the surface ready, surfaceChanged stops the preview, reconfigures it and
 * restarts it, and surfaceDestroyed stops it. setupCamera picks the preview size and orientation
 * and attaches the holder only while the surface exists. It then requests a layout, so onMeasure
 * can fit the view to the chosen preview's aspect ratio. Every method checks the public camera
 * field for null, since the owner may release or replace it.
 */
package cn.norvevik.component;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview surface. It opens the first camera facing cameraFacing; the owner may stop,
 * release and replace {@link #camera}, then call {@link #setupCamera()}.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreviewView";

    /**
     * This is null when no camera has the requested facing, and after releaseCamera.
     */
    public Camera camera;

    private final Activity activity;
    private final CameraPreview.LayoutMode layoutMode;
    /**
     * This is true from surfaceCreated until surfaceDestroyed. The holder has a usable surface
     * only in that span.
     */
    private boolean surfaceReady;

    /**
     * @param addReversed passed as false by every caller; it changes nothing here
     */
    public CameraPreviewView(Activity activity, int cameraFacing, CameraPreview.LayoutMode layoutMode,
                             boolean addReversed) {
        super(activity);
        this.activity = activity;
        this.layoutMode = layoutMode;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops at the first match because its condition tests camera == null. If nothing
        // matches, camera stays null.
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                camera = Camera.open(i);
            }
        }
        getHolder().addCallback(this);
        // Camera previews need this type before Android 3.0; later versions set it themselves and
        // ignore the call.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 0 auto, 1 on, 2 off; a mode the camera does not offer is left unset.
     */
    public void setIsFlash(int mode) {
        if (camera == null) {
            return;
        }
        // Any value other than 0 or 1, such as 5, maps to off.
        String flash = mode == 0 ? Camera.Parameters.FLASH_MODE_AUTO
                : mode == 1 ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // getSupportedFlashModes returns null on a camera without flash control, so nothing is
        // changed there.
        if (modes != null && modes.contains(flash)) {
            params.setFlashMode(flash);
            camera.setParameters(params);
        }
    }

    /**
     * Picks the largest preview size, turns the preview to the screen and shows it on this surface.
     */
    public void setupCamera() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Sizes are compared by pixel area, so 1920x1080 (2073600) beats 1280x960
                // (1228800). On a tie the earlier size is kept.
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
            camera.setParameters(params);
        }
        // The orientation is applied even when no preview size could be chosen.
        camera.setDisplayOrientation(displayOrientation());
        // Before surfaceCreated there is no surface to attach. surfaceCreated sets the flag and
        // calls this method again.
        if (surfaceReady) {
            try {
                camera.setPreviewDisplay(getHolder());
            } catch (IOException e) {
                Log.e(TAG, "preview display", e);
            }
        }
        // A new layout pass makes onMeasure recompute the view's size from the new preview size.
        requestLayout();
    }

    /**
     * Maps the screen rotation to degrees and subtracts it from the sensor's 90. ROTATION_0 gives
     * 90, ROTATION_90 gives 0, and ROTATION_270 gives (90 - 270 + 360) % 360 = 180. The +360 keeps
     * the value non-negative before the modulus.
     */
    private int displayOrientation() {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        // The back camera's sensor is turned 90 degrees from a portrait screen.
        return (90 - degrees + 360) % 360;
    }

    /**
     * Nulling the field makes every later call see no camera, so a second release does nothing.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View parent = (View) getParent();
        // The parent's current size is used, not the measure spec. Before the parent's first
        // layout this is 0, and the fit below is skipped.
        int width = parent == null ? getDefaultSize(0, widthMeasureSpec) : parent.getWidth();
        int height = parent == null ? getDefaultSize(0, heightMeasureSpec) : parent.getHeight();
        Camera.Size size = camera == null ? null : camera.getParameters().getPreviewSize();
        // Fits the preview's short/long ratio inside the parent and shrinks one axis. Take a
        // 1920x1080 preview, a ratio of 0.5625. In a 1080x2400 parent, 1080 < 2400 * 0.5625 =
        // 1350, so height becomes 1080 / 0.5625 = 1920. In a 1080x1920 parent, width becomes (int)
        // (1920 * 0.5625) = 1080.
        if (layoutMode == CameraPreview.LayoutMode.FitToParent && size != null && width > 0 && height > 0) {
            // In portrait the preview's width and height are swapped on screen.
            float ratio = (float) Math.min(size.width, size.height) / Math.max(size.width, size.height);
            if (width < height * ratio) {
                height = (int) (width / ratio);
            } else {
                width = (int) (height * ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set first so that setupCamera attaches the holder.
        surfaceReady = true;
        setupCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // The preview is stopped while its parameters change. This is the only place here that
            // starts the preview.
            camera.stopPreview();
            setupCamera();
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared so a setupCamera call before a new surface exists does not attach
        // the destroyed holder.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
