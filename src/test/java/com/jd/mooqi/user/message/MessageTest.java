/*
 * Exercises the message center under Robolectric, with the demo parent logged in against a local
 * ApiServer started for each test. Each test opens the screen the way a push link does, through
 * App.openMessageCenter from a bare Activity. It then polls the RecyclerView adapter while moving
 * the main looper clock forward. One test checks that opening clears the badge count and the shown
 * notifications, and that rows arrive 20 per page. Another lays the list out so row views exist
 * and follows a check-in photo into the preview. The last stops the server to reach the error
 * layout.
 */
package com.jd.mooqi.user.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.Screens;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.push.PushManager;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message center against the server stand-in, as the parent: pages of messages, check-in
 * photos that open the preview, and the unread count and notifications it clears.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
        // Logged in before each test, so the message list call has a user id and a token.
        Screens.logIn("13800000000", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The message center as a push link opens it. */
    private static MessageActivity open() throws Exception {
        // A plain Activity serves only as the caller whose started Intent is then opened.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        App.openMessageCenter(from);
        return Screens.open(shadowOf(from).getNextStartedActivity());
    }

    private static RecyclerView list(MessageActivity messages) {
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv);
        // Measuring and laying out from the root at 1080x1920 makes the RecyclerView create view
        // holders, so findViewHolderForAdapterPosition can return them.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Waits for the list to have rows; the clock moves on meanwhile, for the load-more animation. */
    private static void waitForRows(final MessageActivity messages, final int rows) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper clock by 100 ms, which lets posted work and the
                // load-more animation run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                RecyclerView.Adapter adapter = ((RecyclerView) messages.findViewById(R.id.rv)).getAdapter();
                // The count must match exactly, so the wait keeps going until the list holds
                // exactly this many rows.
                return adapter.getItemCount() == rows;
            }
        });
    }

    @Test
    public void opensPageByPageAndClearsTheUnreadMessages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushManager pushes = PushManager.Companion.getInstance();
        // The notification is both added to PushManager and posted to NotificationManager under an
        // id from PushManager, so clearing is tested against an entry that really is shown.
        int id = pushes.nextNotificationId();
        Notification shown = new NotificationCompat.Builder(app, "notification_simple")
                .setSmallIcon(R.mipmap.ic_launcher).setContentText("小明于08:05到达伊顿宝贝望京馆").build();
        pushes.addNotification(shown);
        notifications.notify(id, shown);
        // A nonzero badge, so the reset to 0 on open can be seen.
        UserSession.setBadgeCount(3);

        MessageActivity messages = open();
        assertEquals(0, UserSession.getBadgeCount());
        assertEquals(0, shadowOf(notifications).size());

        // Fetches page 1 with a page size of 100 straight from the API to learn the total,
        // independent of the screen's own paging.
        BasePageModel<MessageModel> all = RestClient.getApiService().getMessageList(UserSession.getUserId(),
                UserSession.getUserId(), 1, 100, UserSession.getToken(), "10001", "").toBlocking().first().data;
        // More than 20 messages means a second page exists for the load-more step.
        assertTrue(all.total > 20);
        waitForRows(messages, 20);
        assertTrue(((SmartRefreshLayout) messages.findViewById(R.id.refreshLayout)).autoLoadMore());
        // The second page adds at most 20 rows: a total of 27 expects 27 rows, and a total of 55
        // expects 40.
        waitForRows(messages, Math.min(all.total, 40));
    }

    @Test
    public void checkInPhotoOpensThePreview() throws Exception {
        MessageActivity messages = open();
        waitForRows(messages, 20);

        // The first check-in notice (a welcome has no photos): the child's photo, then the parent's.
        RecyclerView list = list(messages);
        ViewGroup photos = null;
        // Scans rows from position 0 until one has photo views; the null check lets the first pass
        // run before any row was read.
        for (int i = 0; photos == null || photos.getChildCount() == 0; i++) {
            photos = (ViewGroup) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.pics);
        }
        assertEquals(2, photos.getChildCount());
        // The second of the two photos is clicked, so the preview should show 2/2.
        Screens.click(photos.getChildAt(1));
        Activity preview = Screens.open(shadowOf(messages).getNextStartedActivity());
        assertTrue(Screens.describe(preview).contains("2/2"));

        // The same row, recycled for the welcome, shows no photos.
        list.getAdapter().onBindViewHolder(list.findContainingViewHolder(photos), 0);
        assertEquals(0, photos.getChildCount());
    }

    @Test
    public void failedLoadShowsTheErrorLayout() throws Exception {
        // Stopping the server before the screen opens makes its first load fail.
        server.stop();
        final MessageActivity messages = open();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is gone from the hierarchy once the error layout has replaced the
                // content.
                return messages.findViewById(R.id.rv) == null;
            }
        });
        assertNotNull(messages.findViewById(R.id.tv_refresh_view));
    }
}
