/*
 * Drives each share channel of SocialShareHandlerActivity under Robolectric, then checks the
 * toast, the "share_status" and "share_channel" extras of the handler's result, and side effects
 * such as a started Intent, the clipboard or a saved picture. setUp puts the GShareSDK singleton
 * into its pre-share state before every test. share() lets GShareSDK.shareWithHandler start the
 * handler for result from a throwaway host, then replays that recorded Intent into a fully set-up
 * handler. WeChat answers reach WXEntryActivity as an Intent carrying a serialized
 * SendMessageToWX.Resp, and the picker's own endings are checked on SocialShareDialogActivity.
 */
package com.jd.ai.fashion.socialsdk;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;

import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.ai.fashion.socialsdk.share.SocialShareDialogActivity;
import com.jd.ai.fashion.socialsdk.share.SocialShareHandlerActivity;
import com.jd.etonkids.R;
import com.jd.mooqi.Screens;
import com.jd.mooqi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share SDK: each channel as SocialShareHandlerActivity runs it (WeChat through its real SDK,
 * QQ and Weibo through their stand-ins, system share and link copy), WeChat's answer through
 * WXEntryActivity, and the picker's own endings.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Used only as share text. No server is started in this class, even though the port matches
     * Screens.PORT.
     */
    private static final String URL = "http://127.0.0.1:18080/dynamicAlbum/7.html";
    private Application app;

    @Before
    public void setUp() {
        // The application backs every package-manager, clipboard, files-dir and started-activity
        // check below.
        app = RuntimeEnvironment.getApplication();
        // As ShareManager sets it up before a share.
        GShareSDK.getInstance().setShareChannel(R.mipmap.ic_launcher);
        GShareSDK.getInstance().setAppKeys("", "");
    }

    /**
     * A fresh scene is built on each call, with the URL both inside the description and as the
     * link. Its channel is left for the caller to set.
     */
    private static SocialShareScene scene() {
        SocialShareScene scene = new SocialShareScene();
        scene.setTitle("示例乐园");
        scene.setDescription("我做了一个动态相册" + URL + "，赶紧看看吧~ ");
        scene.setUrl(URL);
        return scene;
    }

    /** Starts the handler for the channel as GShareSDK.shareWithHandler does. */
    private ActivityController<SocialShareHandlerActivity> share(int channel) {
        // A plain host, so shadowOf(host) records the startActivityForResult that shareWithHandler
        // makes.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareScene scene = scene();
        scene.setChannel(channel);
        GShareSDK.shareWithHandler(host, scene);
        // getNextStartedActivityForResult takes the recorded request off the host. setup() runs
        // create, start and resume, so by the time this returns the handler has already acted on
        // the channel and may have finished.
        return Robolectric.buildActivity(SocialShareHandlerActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
    }

    /**
     * -9 never equals a status the tests expect (0, 1, 2 or -1), so a missing extra fails the
     * assertion instead of passing by chance.
     */
    private static int status(Activity finished) {
        return shadowOf(finished).getResultIntent().getIntExtra("share_status", -9);
    }

    /** WeChat's answer to a share as the WeChat app sends it to WXEntryActivity. */
    private Intent weChatAnswer(int errCode) {
        // toBundle writes the response fields, including errCode, into the extras that
        // WXEntryActivity reads back.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // content and sdkVersion are kept in locals because each is used twice below.
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        return new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void weChatAnswersArePassedOnByWXEntryActivity() {
        // Each row pairs a WeChat errCode with the share_status expected from the handler. 0 means
        // success and gives 0, -2 means cancel and gives 2, -3 means failure and gives 1. told
        // holds the matching toast for each row.
        int[][] answers = {{0, 0}, {-2, 2}, {-3, 1}};
        String[] told = {"分享成功", "分享取消", "分享失败"};
        for (int i = 0; i < answers.length; i++) {
            // WeChat is not installed here, so the handler has ended already; its listener stays.
            SocialShareHandlerActivity handler = share(2).get();
            // The answer goes from WXEntryActivity to the finished handler's listener, which sets
            // the handler's result. The entry screen then closes itself.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(answers[i][0])).setup().get();
            assertTrue(entry.isFinishing());
            assertEquals(told[i], ShadowToast.getTextOfLatestToast());
            // For example, at i = 1, errCode -2 must show the cancel toast and leave status 2 on
            // channel 2.
            assertEquals(answers[i][1], status(handler));
            assertEquals(2, shadowOf(handler).getResultIntent().getIntExtra("share_channel", -9));
        }
    }

    @Test
    public void qqIsToldWhenMissingAndItsStandInFailsTheShare() {
        // Channel 4 with no QQ package present ends at once: the not-installed toast and status
        // -1.
        SocialShareHandlerActivity missing = share(4).get();
        assertEquals("您尚未安装QQ!", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, status(missing));

        // An enabled package registered with the shadow package manager is what makes the
        // installed check pass for channel 5.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        qq.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(qq);
        // Without external storage the default picture for QQ is saved in the app's own storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SocialShareHandlerActivity handler = share(5).get();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, status(handler));
        assertEquals(5, shadowOf(handler).getResultIntent().getIntExtra("share_channel", -9));
        // File.length() is 0 for a missing file, so this checks both that the picture exists and
        // that it is not empty.
        assertTrue(new File(app.getFilesDir(), app.getPackageName() + "_share_pic.png").length() > 0);
    }

    @Test
    public void weiboAnswerComesBackThroughANewIntent() {
        // Unlike the other channels, Weibo keeps the handler open until its answer arrives.
        ActivityController<SocialShareHandlerActivity> handler = share(1);
        assertFalse(handler.get().isFinishing());

        // The screen the handler started is fed back through newIntent, the path Weibo's answer
        // takes. Only that answer, here a failure with status 1, finishes the handler.
        Intent answer = shadowOf(handler.get()).getNextStartedActivity();
        handler.newIntent(answer);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, status(handler.get()));
        assertTrue(handler.get().isFinishing());

        // A later share from another screen is answered to that screen.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        GShareSDK.getInstance().shareToWeibo(other, scene(), handler.get());
        // The answer Intent names the sharing screen's own class, recorded on other rather than on
        // the first host.
        assertEquals(Activity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    /** Adds an app that takes shared text. */
    private void addTextTarget(String label, String packageName, String activity) {
        // The ResolveInfo is registered for an ACTION_SEND text/plain Intent in the default
        // category, so a package query for that Intent returns this app.
        Intent send = new Intent(Intent.ACTION_SEND, null);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.setType("text/plain");
        ResolveInfo target = new ResolveInfo();
        target.nonLocalizedLabel = label;
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = activity;
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, target);
    }

    @Test
    public void sharingToAppsWithOnlyBluetoothToTakeTextOpensNothing() {
        addTextTarget("蓝牙", "com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
        // With Bluetooth as the only text target, channel 8 still finishes the handler.
        assertTrue(share(8).get().isFinishing());
        // The last screen started is the handler itself: no chooser follows it.
        assertEquals(SocialShareHandlerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void systemShareOpensTheMessagesAppAndTheLinkIsCopied() {
        addTextTarget("信息", "com.android.mms", "com.android.mms.ui.ComposeMessageActivity");

        // Channel 7 starts the one registered text app directly by component, passing the bare URL
        // as EXTRA_TEXT rather than the description.
        assertTrue(share(7).get().isFinishing());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.mms", sent.getComponent().getPackageName());
        assertEquals("com.android.mms.ui.ComposeMessageActivity", sent.getComponent().getClassName());
        assertEquals(URL, sent.getStringExtra(Intent.EXTRA_TEXT));

        // Channel 6 puts only the URL, not the title or description, on the clipboard as its first
        // item, and shows the copy-success toast.
        assertTrue(share(6).get().isFinishing());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pickerClosedOrWithoutSceneEndsWithoutAStatus() {
        // Opening the picker without a "share_data" extra shows the nothing-to-share toast and
        // closes it.
        SocialShareDialogActivity empty = Robolectric.buildActivity(SocialShareDialogActivity.class,
                new Intent(app, SocialShareDialogActivity.class)).setup().get();
        assertEquals("没有可分享的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        SocialShareDialogActivity picker = Robolectric.buildActivity(SocialShareDialogActivity.class,
                new Intent(app, SocialShareDialogActivity.class).putExtra("share_data", scene())).setup().get();
        // Screens.click idles the main looper after the click, which the posted debounce release
        // needs.
        Screens.click(picker.findViewById(R.id.iv_cancel_close));
        assertTrue(picker.isFinishing());
        // Closing the picker still returns RESULT_OK, but without share_status, so the caller
        // cannot read a status from it.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertFalse(shadowOf(picker).getResultIntent().hasExtra("share_status"));
    }
}
