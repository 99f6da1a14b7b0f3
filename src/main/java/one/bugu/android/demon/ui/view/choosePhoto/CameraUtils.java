package one.bugu.android.demon.ui.view.choosePhoto;

import android.hardware.Camera;

/**
 * The one camera the photo screen uses: the first back-facing camera, opened on first use and
 * kept until the preview releases it.
 */
public class CameraUtils {

    private static Camera camera;

    public static Camera getCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    /**
     * Stops the camera and lets other apps have it; the next getCamera opens it again.
     */
    static void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
