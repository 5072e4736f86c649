package ejoy.livedetector;

import android.app.Activity;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.Toast;

import ejoy.livedetector.camera.CameraInterface;
import ejoy.livedetector.camera.CameraSurfaceView;
import ejoy.livedetector.camera.PreviewFrameStandIn;
import ejoy.livedetector.model.DetectResult;
import ejoy.livedetector.ui.ScanFaceView;
import ejoy.livedetector.util.ImagesUtil;
import ejoy.livedetector.util.PermissionUtils;
import ejoy.livedetector.util.SoundManager;

import java.util.LinkedList;

/**
 * Face liveness screen: the front camera's preview under a scan frame. Each preview frame goes to
 * the detection engine (libJniInterfaces through NdkJniUtils), which answers with bytes
 * [result type, result code, face data...]. A detection first waits for a face (the pre-check),
 * then follows the engine's liveness actions until the engine passes or refuses the face.
 * Subclasses hear of each stage through the callbacks they set.
 */
public class LiveDetectActivity extends Activity {
    /** No face in the frame. */
    static final int RESULT_NO_FACE = 0;
    /** A face is there; the result code is the liveness action the engine asks for. */
    static final int RESULT_ACTION = 1;
    /** The face passed; the bytes after type and code are the face data. */
    static final int RESULT_PASSED = 2;
    /** The engine refused the face; the result code is the reason. */
    static final int RESULT_FAILED = 3;

    private static final int CAMERA_FRONT = 1;
    /** The request code PermissionUtils.requestCameraPermission uses. */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Ten seconds for a face to appear after startDetect before the pre-check fails.
     */
    private static final long PRESTART_TIMEOUT_MS = 10000;
    /** The last frames with a face are kept; DetectResult encrypts them as its images. */
    private static final int KEPT_FRAMES = 3;
    /**
     * Indexed by the action code: code 0 plays "eye_blink", code 4 "yaw_right"; any other code
     * plays "next_step".
     */
    private static final String[] ACTION_SOUNDS = {"eye_blink", "mouth_open", "pitch_up", "yaw_left", "yaw_right"};
    /**
     * Indexed by the failure code; codes outside 0 to 2 play "failed".
     */
    private static final String[] FAILED_SOUNDS = {"failed", "failed_actionblend", "failed_timeout"};

    /**
     * IDLE until the first preview, PRESTART while waiting for a face, LIVENESS while following
     * actions, DONE after a pass, refusal, interruption, timeout or destroy. Only startDetect
     * leaves DONE.
     */
    private static final int PHASE_IDLE = 0;
    private static final int PHASE_PRESTART = 1;
    private static final int PHASE_LIVENESS = 2;
    private static final int PHASE_DONE = 3;

    private CameraSurfaceView surfaceView;
    private ScanFaceView scanFaceView;
    private DetectCallback detectCallback;
    private PrestartCallback prestartCallback;
    private LivenessCallback livenessCallback;
    private byte[] startCode = new byte[4];
    private boolean nativeEngine;
    private boolean surfaceReady;
    private PreviewFrameStandIn frameStandIn;
    private int previewWidth;
    private int previewHeight;
    private int phase = PHASE_IDLE;
    private int action = -1;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_activity_live);
        surfaceView = (CameraSurfaceView) findViewById(R.id.detect_camera_preview);
        scanFaceView = (ScanFaceView) findViewById(R.id.detect_scan_face);
        scanFaceView.setScanLineVisible(false);
        surfaceView.getSurfaceHolder().addCallback(surfaceCallback);
        SoundManager.getInstance().loadSounds(this);
        try {
            // A LinkageError, such as UnsatisfiedLinkError when the library cannot load, sends
            // every frame to JniInterfacesStandIn and lets PreviewFrameStandIn supply them.
            NdkJniUtils.initialization(getAssets(), getPackageName(), getFilesDir().getAbsolutePath(), Build.MODEL);
            nativeEngine = true;
        } catch (LinkageError e) {
            // No libJniInterfaces on this host: JniInterfacesStandIn answers the frames.
            nativeEngine = false;
        }
        // The camera opens only once the surface exists and permission is granted; surfaceCreated
        // and the permission result each try, and whichever comes last succeeds.
        if (!PermissionUtils.hasCameraPermission(this)) {
            PermissionUtils.requestCameraPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        if (PermissionUtils.hasCameraPermission(this)) {
            openCamera();
        } else if (prestartCallback != null) {
            prestartCallback.onPrestart(DetectStatus.NO_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(prestartTimeout);
        // Set before frames stop so any frame still delivered is dropped by previewCallback.
        phase = PHASE_DONE;
        stopFrames();
        CameraInterface.getInstance().releaseCamera();
        super.onDestroy();
    }

    public void setCallback(DetectCallback callback) {
        this.detectCallback = callback;
    }

    public void setCallback(PrestartCallback callback) {
        this.prestartCallback = callback;
    }

    public void setCallback(LivenessCallback callback) {
        this.livenessCallback = callback;
    }

    /** Four bytes the engine gets with every frame. */
    public void setStartCode(byte[] startCode) {
        // Must hold at least four bytes; detectFrame reads indices 0 to 3 on every frame.
        this.startCode = startCode;
    }

    /** Starts a detection from the pre-check: on the first preview, and when a failed one is retried. */
    public void startDetect() {
        // Cancelling first keeps only one timeout pending when a detection is restarted.
        handler.removeCallbacks(prestartTimeout);
        // A fresh buffer keeps frames of an earlier attempt out of this attempt's result.
        ImagesUtil.setFrameBuffer(new LinkedList<Object>());
        // Reset so the first action of each detection is announced, even if it repeats the last
        // one.
        action = -1;
        phase = PHASE_PRESTART;
        scanFaceView.setScanLineVisible(true);
        handler.postDelayed(prestartTimeout, PRESTART_TIMEOUT_MS);
    }

    private void stopDetect() {
        handler.removeCallbacks(prestartTimeout);
        phase = PHASE_DONE;
        scanFaceView.setScanLineVisible(false);
    }

    private boolean isDetecting() {
        return phase == PHASE_PRESTART || phase == PHASE_LIVENESS;
    }

    private void openCamera() {
        if (!surfaceReady || !PermissionUtils.hasCameraPermission(this)) {
            return;
        }
        try {
            CameraInterface.getInstance().openCamera(new CameraInterface.CamOpenOverCallback() {
                @Override
                public void onCameraOpened() {
                    startPreview();
                }
            }, CAMERA_FRONT);
        } catch (RuntimeException e) {
            // Releases a half-opened camera so a later attempt can open it again.
            CameraInterface.getInstance().releaseCamera();
            if (detectCallback != null) {
                detectCallback.onCameraOpenFailed();
            }
        }
    }

    private void startPreview() {
        CameraInterface cameraInterface = CameraInterface.getInstance();
        cameraInterface.startPreview(this, surfaceView.getSurfaceHolder(), surfaceView.getWidth(), surfaceView.getHeight());
        Camera camera = cameraInterface.getCamera();
        // Read after startPreview, which sets the size; the engine and the kept frames both use
        // these dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setPreviewCallback(previewCallback);
        if (!nativeEngine) {
            // The host's camera delivers no frames: the stand-in does.
            frameStandIn = new PreviewFrameStandIn(camera, previewCallback, previewWidth, previewHeight);
            frameStandIn.start();
        }
        // Only the first preview starts a detection; after one has ended, a new preview stays DONE
        // until startDetect is called.
        if (phase == PHASE_IDLE) {
            startDetect();
        }
    }

    private void stopFrames() {
        if (frameStandIn != null) {
            frameStandIn.stop();
            frameStandIn = null;
        }
    }

    private void detectFrame(byte[] data) {
        byte[] result;
        if (nativeEngine) {
            result = NdkJniUtils.resultFromJNI(data, previewWidth, previewHeight, CameraInterface.getDisplayOrientation(),
                    CameraInterface.getInstance().getCameraId(), startCode[0], startCode[1], startCode[2], startCode[3]);
        } else {
            result = JniInterfacesStandIn.resultFromJNI(data, previewWidth, previewHeight, CameraInterface.getDisplayOrientation(),
                    CameraInterface.getInstance().getCameraId(), startCode[0], startCode[1], startCode[2], startCode[3]);
        }
        // Fewer than two bytes carry no type and code, so the frame is skipped.
        if (result == null || result.length < 2) {
            return;
        }
        // Bytes are signed, so type and code range from -128 to 127.
        int type = result[0];
        int code = result[1];
        // Kept before the phase check, so frames from the pre-check count too.
        if (type != RESULT_NO_FACE) {
            keepFrame(data);
        }
        if (phase == PHASE_PRESTART) {
            // The first frame with a face only ends the pre-check; action codes are handled from
            // the next frame on.
            if (type != RESULT_NO_FACE) {
                handler.removeCallbacks(prestartTimeout);
                phase = PHASE_LIVENESS;
                SoundManager.getInstance().playSound("begin");
                if (prestartCallback != null) {
                    prestartCallback.onPrestart(DetectStatus.SUCCESS);
                }
            }
            return;
        }
        switch (type) {
            case RESULT_NO_FACE:
                // The face left the frame.
                interrupt();
                break;
            case RESULT_ACTION:
                // The engine repeats the current action every frame; only a change is announced.
                if (code != action) {
                    action = code;
                    SoundManager.getInstance().playSound(code >= 0 && code < ACTION_SOUNDS.length ? ACTION_SOUNDS[code] : "next_step");
                    if (livenessCallback != null) {
                        livenessCallback.onLivenessStep(type, code);
                    }
                }
                break;
            case RESULT_PASSED:
                // DONE before the background work starts, so later frames are ignored.
                stopDetect();
                SoundManager.getInstance().playSound("success");
                recognizeInBackground(result, true);
                break;
            case RESULT_FAILED:
                stopDetect();
                SoundManager.getInstance().playSound(code >= 0 && code < FAILED_SOUNDS.length ? FAILED_SOUNDS[code] : "failed");
                recognizeInBackground(result, false);
                break;
            default:
                break;
        }
    }

    private void keepFrame(byte[] data) {
        LinkedList<Object> frames = ImagesUtil.getFrameBuffer();
        // Each entry is {frame bytes, width, height}, with the size current when the frame was
        // kept.
        frames.add(new Object[]{data, previewWidth, previewHeight});
        // At most three frames: adding a fourth drops the oldest.
        if (frames.size() > KEPT_FRAMES) {
            frames.removeFirst();
        }
    }

    private void interrupt() {
        stopDetect();
        SoundManager.getInstance().playSound("failed");
        // No callback once the activity is finishing, as when the surface goes away on close.
        if (detectCallback != null && !isFinishing()) {
            detectCallback.onInterrupted();
        }
    }

    private void recognizeInBackground(byte[] result, boolean passed) {
        RecognizeTask task = new RecognizeTask();
        task.activity = this;
        task.result = result;
        task.passed = passed;
        task.execute();
    }

    /** Hands the engine's last answer to recognize() off the main thread and shows its text. */
    static class RecognizeTask
        extends AsyncTask<Object[], Void, String>
    {
        LiveDetectActivity activity;
        byte[] result;
        boolean passed;

        protected String doInBackground(Object[]... params)
        {
            return LiveDetectActivity.recognize(this.activity, this.result, this.passed);
        }

        protected void onPostExecute(String s)
        {
            Toast.makeText(this.activity, "识别返回：" + s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the engine's last answer into the detection's outcome and hands it to the callbacks on
     * the main thread. Runs off the main thread: a passed face's data and frames are encrypted here.
     * Returns the text the task shows.
     */
    static String recognize(final LiveDetectActivity activity, byte[] result, boolean passed) {
        // Runs on the task's background thread; callbacks are posted to the main thread and
        // dropped if the activity is finishing by then.
        if (!passed) {
            final int resultType = result[0];
            final int resultCode = result[1];
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.livenessCallback != null && !activity.isFinishing()) {
                        activity.livenessCallback.onAuthFailed(resultType, resultCode);
                    }
                }
            });
            return "未通过";
        }
        final DetectResult detectResult = new DetectResult(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // livenessCallback is told before detectCallback, both within the same main-thread
                // run.
                if (activity.livenessCallback != null) {
                    activity.livenessCallback.onLivenessPassed(detectResult);
                }
                if (activity.detectCallback != null) {
                    activity.detectCallback.onDetectFinished(detectResult);
                }
            }
        });
        return "通过";
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            // openCamera returns early until permission is granted as well.
            openCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // CameraSurfaceView releases the camera.
            surfaceReady = false;
            // Frames stop with the surface; a running detection ends as interrupted and needs
            // startDetect to begin again.
            stopFrames();
            if (isDetecting()) {
                interrupt();
            }
        }
    };

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames arriving in IDLE or DONE are dropped.
            if (isDetecting()) {
                detectFrame(data);
            }
        }
    };

    private final Runnable prestartTimeout = new Runnable() {
        @Override
        public void run() {
            // Once a face is found the phase has moved on, so a timer that still fires does
            // nothing.
            if (phase != PHASE_PRESTART) {
                return;
            }
            stopDetect();
            SoundManager.getInstance().playSound("failed_timeout");
            if (prestartCallback != null) {
                prestartCallback.onPrestart(DetectStatus.FAILED);
            }
        }
    };

    public enum DetectStatus {
        SUCCESS, FAILED, NO_PERMISSION
    }

    /** Pre-check: a face found (SUCCESS), none in time (FAILED), or no camera permission. */
    public interface PrestartCallback {
        void onPrestart(DetectStatus status);
    }

    public interface DetectCallback {
        /** The detection passed; the result holds the encrypted face data and key. */
        void onDetectFinished(DetectResult detectResult);

        void onCameraOpenFailed();

        /** The face left the frame, or the preview went away, during a detection. */
        void onInterrupted();
    }

    public interface LivenessCallback {
        /** The engine passed the face (called before DetectCallback.onDetectFinished). */
        void onLivenessPassed(DetectResult detectResult);

        /** The engine asks for a new liveness action (result code). */
        void onLivenessStep(int resultType, int resultCode);

        /** The engine refused the face for the reason in the result code. */
        void onAuthFailed(int resultType, int resultCode);
    }
}
