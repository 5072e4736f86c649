/*
 * Robolectric tests drive the face upload and face check screen against a local API server. setUp
 * starts the server, logs in, grants the camera permission and registers a front camera. tearDown
 * destroys every screen opened through open and then stops the server. open starts the screen with
 * phone, type and level extras and records its controller. detect also reports the preview surface
 * as created and then advances the main looper until the screen finishes, so each test only
 * asserts on the end state: toasts, the face switch, the next started activity or the scan line's
 * position.
 */
package com.jd.mooqi.user.authorization;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.jd.etonkids.R;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face upload and face check through the live detector, as App.startFaceUploadOrCheck starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {
    private ApiServer server;
    /**
     * Every controller built by open is kept here so tearDown can destroy it; a test that destroys
     * a screen itself must remove its controller first, or it would be destroyed twice.
     */
    private final List<ActivityController<FaceUploadOrCheckActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // open reads the phone number from UserSession, so the login has to happen before any
        // screen is opened.
        Screens.logIn("13800000000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Registers camera id 1 as front-facing with orientation 270;
        // cameraThatDoesNotOpenEndsTheScreen clears this registration so that opening the camera
        // fails.
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void tearDown() {
        // Destroying the screens releases the camera, which the detector keeps in a singleton.
        for (ActivityController<FaceUploadOrCheckActivity> controller : opened) {
            controller.destroy();
        }
        server.stop();
    }

    /** Starts the screen as App.startFaceUploadOrCheck does. */
    private FaceUploadOrCheckActivity open(int type, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceUploadOrCheckActivity.class)
                .putExtra("phone", UserSession.getPhoneNumber()).putExtra("type", type).putExtra("level", level);
        ActivityController<FaceUploadOrCheckActivity> controller =
                Robolectric.buildActivity(FaceUploadOrCheckActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen and runs the detection to its end. */
    private FaceUploadOrCheckActivity detect(int type, int level) throws Exception {
        FaceUploadOrCheckActivity face = open(type, level);
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) face.findViewById(R.id.detect_camera_preview)).getFakeSurfaceHolder();
        // Iterates over a copy of the callback list, so a callback that adds or removes callbacks
        // inside surfaceCreated cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // At most 200 rounds, each moving the main looper clock on by 100 ms and sleeping 20 ms of
        // real time so background replies can be posted: about 20 s simulated and 4 s real in the
        // worst case. The loop stops early once the screen finishes, and a screen that never
        // finishes is still returned, so the test's assertions report the failure.
        for (int i = 0; i < 200 && !face.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return face;
    }

    @Test
    public void uploadedFaceTurnsTheSwitchOnAndPassesTheCheck() throws Exception {
        // The upload must succeed first, because the check that follows runs against the same
        // server and needs the face that was just stored.
        FaceUploadOrCheckActivity upload = detect(2, 0);
        assertTrue(upload.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isFaceSwitchOn(false));

        FaceUploadOrCheckActivity check = detect(1, 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkWithoutAnUploadedFaceIsRefused() throws Exception {
        // No face was uploaded in this test, so the check with level 7 must end with the failure
        // toast, start no activity and leave the switch off.
        FaceUploadOrCheckActivity check = detect(1, 7);
        assertTrue(check.isFinishing());
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
        assertFalse(UserSession.isFaceSwitchOn(false));
    }

    @Test
    public void cameraThatDoesNotOpenEndsTheScreen() throws Exception {
        ShadowCamera.clearCameraInfo();
        FaceUploadOrCheckActivity upload = detect(2, 0);
        assertTrue(upload.isFinishing());
        assertEquals("打开相机失败，请确认已开启相机权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScanLineStopsWithTheScreen() {
        View line = open(1, 0).findViewById(R.id.iv_scan_line);
        // The controller is removed from opened before it is destroyed, so tearDown does not
        // destroy it again; the line's Y is read after destruction, and one simulated second must
        // leave it unmoved.
        opened.remove(0).destroy();
        float y = line.getY();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(y, line.getY(), 0f);
    }

    @Test
    public void anExpiredLoginClosesTheScreen() {
        FaceUploadOrCheckActivity face = open(1, 0);
        RxBus.get().post(new LoginExceptionEvent());
        // Idling the main looper delivers the RxBus event to any subscriber on the main thread
        // before the assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(face.isFinishing());
    }
}
