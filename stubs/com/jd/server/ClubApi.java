/*
 * Stand-in for the app server (not served anywhere): clubs (one selected per user), the
 * institution, coaches, videos and video groups (a dynamic video's play address is handed out by
 * its id), and the explore page.
 */
package com.jd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ClubApi extends ApiHandler {

    ClubApi(Store store) {
        super(store);
    }

    @Override
    JsonElement handle(ApiCall call) throws ApiError {
        switch (call.action) {
            case "getClubList":
                return getClubList(call);
            case "getClubDetail":
            case "getClubInfo":
                return getClubDetail(call);
            case "getMechanism":
                return getMechanism(call);
            case "getCoachList":
            case "getCoaches":
                return getCoaches(call);
            case "getVideoList":
            case "getVideos":
                return getVideos(call);
            case "queryVideoList":
                return queryVideoList(call);
            case "getVideoGroupList":
                return getVideoGroupList(call);
            case "getDynamicVideoUrl":
            case "getVideoUrl":
            case "getPlayUrl":
                return getPlayUrl(call);
            case "getVideoGroups":
                return getVideoGroups(call);
            case "getExploreEvents":
                return getExploreEvents();
            case "getExploreDetail":
                return getExploreDetail(call);
            default:
                return null;
        }
    }

    private JsonElement getClubList(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        JsonArray list = new JsonArray();
        for (Store.Club club : store.clubs) {
            if (club.mechanismId.equals(mechanismId(call))) {
                list.add(club(club, user));
            }
        }
        return ok(list);
    }

    /** An empty clubId means the caller's own club. */
    private JsonElement getClubDetail(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        return ok(club(clubOf(call, user), user));
    }

    private JsonElement getMechanism(ApiCall call) throws ApiError {
        for (Store.Mechanism mechanism : store.mechanisms) {
            if (mechanism.id.equals(mechanismId(call))) {
                return ok(mechanism);
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "机构不存在");
    }

    private JsonElement getCoaches(ApiCall call) throws ApiError {
        Store.Club club = clubOf(call, call.requireUser());
        List<Store.Coach> list = new ArrayList<>();
        for (Store.Coach coach : store.coaches) {
            if (coach.clubId.equals(club.id)) {
                list.add(coach);
            }
        }
        return ok(list);
    }

    private JsonElement getVideos(ApiCall call) throws ApiError {
        Store.Club club = clubOf(call, call.requireUser());
        return ok(videosOf(club.id, -1));
    }

    /** The play address of the dynamic video with id dynamicVideoId. */
    private JsonElement getPlayUrl(ApiCall call) throws ApiError {
        call.requireUser();
        String id = call.str("dynamicVideoId");
        for (Store.Video video : store.videos) {
            if (id.equals(video.dynamicVideoId)) {
                if (video.dynamicUrl == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "视频正在生成，请稍后再看");
                }
                return ok(new JsonPrimitive(video.dynamicUrl));
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "视频不存在");
    }

    /** The videos of a category: a club (all its videos) or one of its video groups. */
    private JsonElement queryVideoList(ApiCall call) throws ApiError {
        call.requireUser();
        String id = call.str("categoryId");
        if (store.club(id) != null) {
            return ok(videosOf(id, -1));
        }
        for (Store.VideoGroup group : store.videoGroups) {
            if (id.equals(String.valueOf(group.groupId))) {
                return ok(videosOf(group.clubId, group.groupId));
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "视频分类不存在");
    }

    /**
     * The video groups of the caller's institution in two levels: one per club, holding that
     * club's groups (each naming its club).
     */
    private JsonElement getVideoGroupList(ApiCall call) throws ApiError {
        call.requireUser();
        JsonArray list = new JsonArray();
        for (Store.Club club : store.clubs) {
            if (club.mechanismId.equals(mechanismId(call))) {
                JsonArray subGroups = new JsonArray();
                for (Store.VideoGroup group : store.videoGroups) {
                    if (group.clubId.equals(club.id)) {
                        JsonObject subGroup = gson.toJsonTree(group).getAsJsonObject();
                        subGroup.addProperty("clubId", Integer.parseInt(club.id));
                        subGroups.add(subGroup);
                    }
                }
                JsonObject json = new JsonObject();
                json.addProperty("groupName", club.clubName);
                json.addProperty("groupId", Integer.parseInt(club.id));
                json.addProperty("clubId", Integer.parseInt(club.id));
                json.add("subGroup", subGroups);
                list.add(json);
            }
        }
        return ok(list);
    }

    private JsonElement getVideoGroups(ApiCall call) throws ApiError {
        Store.Club club = clubOf(call, call.requireUser());
        JsonArray list = new JsonArray();
        for (Store.VideoGroup group : store.videoGroups) {
            if (group.clubId.equals(club.id)) {
                JsonObject json = gson.toJsonTree(group).getAsJsonObject();
                json.add("videoList", gson.toJsonTree(videosOf(club.id, group.groupId)));
                list.add(json);
            }
        }
        return ok(list);
    }

    private JsonElement getExploreEvents() {
        JsonObject events = new JsonObject();
        events.add("imgList", gson.toJsonTree(store.banners));
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<Store.Topic>> entry : store.topicGroups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("title", entry.getKey());
            group.add("topics", gson.toJsonTree(entry.getValue()));
            groups.add(group);
        }
        events.add("activityList", groups);
        return ok(events);
    }

    private JsonElement getExploreDetail(ApiCall call) throws ApiError {
        Store.ExploreDetail detail = store.exploreDetails.get(call.str("activityId"));
        if (detail == null) {
            throw new ApiError(ApiError.NOT_FOUND, "活动不存在");
        }
        return ok(detail);
    }

    /** Videos of a club, of one group or (groupId -1) all of them. */
    private List<Store.Video> videosOf(String clubId, int groupId) {
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video video : store.videos) {
            if (video.clubId.equals(clubId) && (groupId == -1 || video.groupId == groupId)) {
                list.add(video);
            }
        }
        return list;
    }

    private Store.Club clubOf(ApiCall call, Store.User user) throws ApiError {
        String clubId = call.str("clubId");
        Store.Club club = store.club(clubId.isEmpty() ? user.clubId : clubId);
        if (club == null) {
            throw new ApiError(ApiError.NOT_FOUND, "俱乐部不存在");
        }
        return club;
    }

    private static String mechanismId(ApiCall call) {
        String id = call.str("mechanismId");
        return id.isEmpty() ? Store.MECHANISM_ID : id;
    }
}
