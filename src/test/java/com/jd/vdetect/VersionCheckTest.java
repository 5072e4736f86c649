/*
 * Exercises the version check MainActivity runs on opening, against a local ApiServer whose latest
 * version each test sets through VersionApi.setLatest. Each test signs in, clears FileProvider's
 * cached roots, publishes a version with optional APK bytes, opens MainActivity and polls for the
 * fragment tagged CheckVersionDialogFragment. The tests cover a newer version downloading into the
 * app's external Downloads folder and opening the installer on a content Uri, a network loss
 * mid-download that resumes, an equal version showing no dialog, and a missing APK reported with
 * load_error and no file left. After each test the published version is cleared and the server
 * stopped.
 */
package com.jd.vdetect;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.jd.etonkids.R;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;
import com.jd.server.VersionApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import okio.BufferedSource;
import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check MainActivity runs, and the update download of its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
        // A fixed account is logged in before MainActivity opens.
        Screens.logIn("13800000000", "123456");
        // FileProvider keeps the folders it found for an earlier test, whose files folder differs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        // Clears the published version and APK so the next test starts without one.
        VersionApi.setLatest(null, null);
        server.stop();
    }

    private static void publish(String versionCode, byte[] apk) {
        VersionApi.Version version = new VersionApi.Version();
        version.appKey = "jdyey";
        version.appName = "伊顿宝贝";
        version.appVersion = "1.0." + versionCode;
        // sameVersionShowsNoDialog publishes "1" and expects no dialog, while the other tests
        // publish "2" and get one.
        version.appVersionLogic = versionCode;
        version.updateResume = "修复已知问题";
        VersionApi.setLatest(version, apk);
    }

    private static DialogFragment waitForDialog(final MainActivity main) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling is needed because the check's reply arrives asynchronously; the dialog
                // is found only by its fragment tag.
                return main.getSupportFragmentManager().findFragmentByTag("CheckVersionDialogFragment") != null;
            }
        });
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CheckVersionDialogFragment");
    }

    private static MainActivity openMain() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void newerVersionShowsTheDialogAndDownloadsTheApk() throws Exception {
        // 300 * 1024 = 307200 bytes, each 7, so both the length check and the byte comparison
        // below catch a short or altered download.
        byte[] apk = new byte[300 * 1024];
        Arrays.fill(apk, (byte) 7);
        publish("2", apk);
        // With the storage permission granted up front, the click on update_ok can start the
        // download at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity main = openMain();

        final DialogFragment dialog = waitForDialog(main);
        Screens.click(dialog.getDialog().findViewById(R.id.update_ok));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog fragment goes away once the download ends, which marks the point to
                // inspect the folder.
                return main.getSupportFragmentManager().findFragmentByTag("CheckVersionDialogFragment") == null;
            }
        });
        File dir = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File[] files = dir.listFiles();
        // Exactly one file must be saved, with the full APK length.
        assertEquals(1, files.length);
        assertEquals(apk.length, files[0].length());

        // The system installer is opened on the saved file.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading through the content resolver checks that the installer's Uri resolves to the
        // same bytes that were published.
        BufferedSource in = Okio.buffer(Okio.source(main.getContentResolver().openInputStream(install.getData())));
        assertArrayEquals(apk, in.readByteArray());
        in.close();
    }

    @Test
    public void aBriefNetworkLossDuringTheDownloadResumesItOnRecovery() throws Exception {
        publish("2", new byte[1024]);
        final MainActivity main = openMain();
        DialogFragment dialog = waitForDialog(main);
        // Without the storage permission granted yet, the progress view waits for the answer.
        Screens.click(dialog.getDialog().findViewById(R.id.update_ok));
        ConnectivityManager connectivity =
                (ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the simulated loss.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION simulates the loss;
        // idling the main looper lets receivers handle it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must survive the loss instead of closing with a failure.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CheckVersionDialogFragment"));

        // Restoring the network and broadcasting again must let the download finish with all 1024
        // bytes.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("CheckVersionDialogFragment") == null;
            }
        });
        assertEquals(1024, main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles()[0].length());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        publish("1", new byte[10]);
        MainActivity main = openMain();
        // The check's reply comes back from the server on this machine well within this time.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CheckVersionDialogFragment"));
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        publish("2", new byte[1024]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        DialogFragment dialog = waitForDialog(main);
        // Republishing with a null APK after the dialog is shown keeps version "2" for the check
        // but makes the download started by the click fail.
        publish("2", null);
        Screens.click(dialog.getDialog().findViewById(R.id.update_ok));

        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog shown = ShadowDialog.getLatestDialog();
                // Waits for the dialog holding tv_dialog_info, since the latest dialog may first
                // be one without that view.
                return shown != null && shown.findViewById(R.id.tv_dialog_info) != null;
            }
        });
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_info);
        assertEquals(main.getString(R.string.load_error), info.getText().toString());
        // A failed download must leave no file in the downloads folder.
        assertTrue(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles().length == 0);
    }
}
