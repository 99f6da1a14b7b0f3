// Part of the host (Android's part, done by Robolectric): the phone's camera. Robolectric's camera keeps
// the preview callback the app sets; this one also delivers frames as a camera does: while the preview
// runs, the next frame (a plain grey picture of the preview size, NV21) reaches the callback on the
// main thread as soon as it is free, once for a one-shot callback. Registered in robolectric.properties.
package stub.device;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    private Camera.PreviewCallback oneShot;

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        oneShot = callback;
        nextFrame();
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        nextFrame();
    }

    private void nextFrame() {
        if (oneShot == null || !isPreviewing()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (oneShot != null && isPreviewing()) {
                Camera.Size size = getParameters().getPreviewSize();
                byte[] frame = new byte[size.width * size.height * 3 / 2];
                Arrays.fill(frame, (byte) 128);
                oneShot = null;
                invokePreviewCallback(frame);
                if (oneShot == null) {
                    super.setOneShotPreviewCallback(null);
                }
            }
        });
    }
}
