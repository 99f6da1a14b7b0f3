package one.bugu.android.demon.ui.view.choosePhoto;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

/**
 * Follows how the phone is held and sets the camera's picture rotation to match, so a photo
 * comes out upright. It reports only while enabled.
 */
public class IOrientationEventListener extends OrientationEventListener {

    private Camera camera;

    public IOrientationEventListener(Context context, Camera camera) {
        super(context);
        this.camera = camera;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }
        // Rounds to the nearest quarter turn, e.g. 100 degrees counts as 90.
        int quarter = (orientation + 45) / 90 * 90;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation((info.orientation + quarter) % 360);
        camera.setParameters(parameters);
    }
}
