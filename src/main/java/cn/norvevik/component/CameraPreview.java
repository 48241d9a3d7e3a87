package cn.norvevik.component;

/**
 * How CameraPreviewView sizes itself against its parent.
 */
public class CameraPreview {

    /**
     * Only applied once both the preview size and the parent size are known.
     */
    public enum LayoutMode {
        /** the whole preview fits in the parent, keeping the camera's aspect ratio */
        FitToParent
    }
}
