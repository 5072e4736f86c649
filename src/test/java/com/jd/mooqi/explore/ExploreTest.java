package com.jd.mooqi.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.etonkids.R;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.html5.Html5Activity;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;
import com.yat3s.library.adapter.BaseViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The explore page (banners and topic groups) and the explore detail, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private ApiServer server;
    private ExploreEventModel events;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
        Screens.logIn("13800000000", "123456");
        // This is a blocking fetch on the test thread. events is the reference every later
        // assertion compares against.
        events = RestClient.getPlainApiService().getExploreEvents(UserSession.getPhoneNumber(), "10001")
                .toBlocking().first().data;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lays the screen out as on a phone, so lists and pagers have their children. */
    private static void layout(View view) {
        // Measuring the root sizes the whole hierarchy. Until a RecyclerView is laid out it
        // creates no view holders, so findViewHolderForAdapterPosition would return null.
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void assertOpensHtml5(MainActivity main, int id) {
        // The topic or banner id travels as the "ID" extra. -1 marks it as missing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("ID", -1));
    }

    @Test
    public void bannersAndTopicsOpenTheirPages() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExploreFragment explore = new ExploreFragment();
        // commitNow creates the fragment's view at once, on top of MainActivity's own content, so
        // getView() is usable on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, explore).commitNow();
        final RecyclerView list = (RecyclerView) explore.getView().findViewById(R.id.explore_rv);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only once the explore reply has arrived.
                return list.getAdapter() != null;
            }
        });
        layout(list);

        // The header row: one page and one dot per banner.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        ViewPager banners = (ViewPager) header.findViewById(R.id.banner_vp);
        // The banner pager and the dot row must both match the number of banners from the server.
        assertEquals(events.imgList.size(), banners.getAdapter().getCount());
        assertEquals(events.imgList.size(), ((android.view.ViewGroup) header.findViewById(R.id.ll_points)).getChildCount());
        Screens.click(banners.getChildAt(0));
        // Tapping the first banner opens Html5Activity with that banner's targetId.
        assertOpensHtml5(main, events.imgList.get(0).targetId);

        // Then one row per group, each listing its topics.
        assertEquals(events.activityList.size() + 1, list.getAdapter().getItemCount());
        // Position 0 is the header, so the first group is at 1. For example, 3 groups give 4
        // items.
        View group = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(events.activityList.get(0).title, ((TextView) group.findViewById(R.id.tv_grout_title)).getText().toString());
        RecyclerView topics = (RecyclerView) group.findViewById(R.id.rv_explore_grout);
        // The second topic is chosen so that the check covers a topic other than the first.
        View topic = topics.getChildAt(1);
        assertEquals(events.activityList.get(0).topics.get(1).title, ((TextView) topic.findViewById(R.id.title_tv)).getText().toString());
        Screens.click(topic);
        assertOpensHtml5(main, events.activityList.get(0).topics.get(1).topicId);
    }

    @Test
    public void topicWithoutPictureInAReusedRowShowsTheDefault() throws Exception {
        ExploreEventModel.TopicModel withPicture = events.activityList.get(0).topics.get(0);
        // An inner-class instance needs its enclosing events object. Only the title is set, so
        // this topic has no picture.
        ExploreEventModel.TopicModel without = events.new TopicModel();
        without.title = "无图话题";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExploreAdapter adapter = new ExploreAdapter(activity, Arrays.asList(withPicture, without));
        // One holder is bound twice to copy what happens when a row is recycled. The FrameLayout
        // only serves as the inflation parent.
        final BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        final ImageView cover = (ImageView) row.itemView.findViewById(R.id.image_iv);
        adapter.onBindViewHolder(row, 0);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the placeholder has been replaced by the loaded picture.
                // Otherwise the later check could pass without any rebinding having happened.
                return cover.getDrawable() != null && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default_image;
            }
        });

        // Rebinding the same row to the topic without a picture must bring back the default image,
        // not keep the previous topic's picture.
        adapter.onBindViewHolder(row, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.ic_default_image, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void detailShowsTitleDateTextAndPicture() throws Exception {
        ExploreEventModel.TopicModel topic = events.activityList.get(1).topics.get(0);
        // The first topic of the second group is used, opened by its id the way the list would
        // open it.
        final ExploreDetailActivity detail = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ExploreDetailActivity.class)
                .putExtra("ID", topic.topicId));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) detail.findViewById(R.id.image_iv)).getDrawable() != null;
            }
        });

        assertEquals(topic.title, ((TextView) detail.findViewById(R.id.tv_explore_detail_title)).getText().toString());
        assertEquals(topic.date, ((TextView) detail.findViewById(R.id.tv_explore_detail_time)).getText().toString());
        // The body text is compared with a fresh blocking fetch of the same detail.
        assertEquals(RestClient.getPlainApiService().getExploreDetail(UserSession.getPhoneNumber(), String.valueOf(topic.topicId), "10001")
                        .toBlocking().first().data.text,
                ((TextView) detail.findViewById(R.id.tv_explore_detail_content)).getText().toString());
    }

    @Test
    public void unknownDetailSaysSo() throws Exception {
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), ExploreDetailActivity.class).putExtra("ID", 1));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
    }
}
