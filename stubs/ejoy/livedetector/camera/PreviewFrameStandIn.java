/*
 * Stand-in for the camera's preview frames: on a device android.hardware.Camera hands NV21 frames
 * to the preview callback; the host's camera delivers none. While started, this posts a frame ten
 * times a second on the main thread: a light oval, where a face would sit, on a dark ground.
 */
package ejoy.livedetector.camera;

import android.hardware.Camera;
import android.os.Handler;

public class PreviewFrameStandIn implements Runnable {
    private static final long FRAME_INTERVAL_MS = 100;

    private final Handler handler = new Handler();
    private final Camera camera;
    private final Camera.PreviewCallback callback;
    private final byte[] frame;

    public PreviewFrameStandIn(Camera camera, Camera.PreviewCallback callback, int width, int height) {
        this.camera = camera;
        this.callback = callback;
        this.frame = new byte[width * height * 3 / 2];
        float rx = width / 4f;
        float ry = height / 3f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x - width / 2f) / rx;
                float dy = (y - height / 2f) / ry;
                this.frame[y * width + x] = (byte) (dx * dx + dy * dy <= 1f ? 180 : 40);
            }
        }
        // Neutral chroma (interleaved V and U).
        for (int i = width * height; i < this.frame.length; i++) {
            this.frame[i] = (byte) 128;
        }
    }

    public void start() {
        this.handler.postDelayed(this, FRAME_INTERVAL_MS);
    }

    public void stop() {
        this.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        this.callback.onPreviewFrame(this.frame.clone(), this.camera);
        this.handler.postDelayed(this, FRAME_INTERVAL_MS);
    }
}
