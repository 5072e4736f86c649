/*
 * Data for the explore page: banner images plus titled groups of topics. Both lists may be null.
 */
package com.jd.mooqi.explore;

import java.util.List;

public class ExploreEventModel {
    public List<BannerModel> imgList;
    public List<GroupModel> activityList;

    /**
     * The nested model classes are inner, not static, so each instance belongs to an enclosing
     * ExploreEventModel.
     */
    public class BannerModel {

        /**
         * Passed to App.startHtml5 when the banner is tapped.
         */
        public int targetId;

        public String imageUrl;
    }

    public class GroupModel {

        public String title;

        public List<TopicModel> topics;
    }

    public class TopicModel {

        public String title;

        public String date;

        public int topicId;

        public String imageUrl;
    }
}
