/*
 * Stand-in for the app server (not served anywhere): the class photo album of a user (by month,
 * by day, pictures, deletion), dynamic albums made from a template and chosen pictures, and the
 * message list.
 */
package com.jd.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AlbumApi extends ApiHandler {

    /** Pictures shown with each month (the month list draws one or two). */
    static final int MONTH_PREVIEW_SIZE = 2;

    AlbumApi(Store store) {
        super(store);
    }

    @Override
    JsonElement handle(ApiCall call) throws ApiError {
        switch (call.action) {
            case "getAlbumMonths":
                return getAlbumMonths(call);
            case "getAlbumDays":
                return getAlbumDays(call);
            case "getAlbumPictures":
                return getAlbumPictures(call);
            case "deleteAlbumPictures":
                return deleteAlbumPictures(call);
            case "getAlbumTemplates":
                return ok(page(store.templates, call.integer("page", 1), call.integer("pageSize", 10)));
            case "createAlbum":
                return createAlbum(call);
            case "getDynamicAlbums":
                return getDynamicAlbums(call);
            case "deleteAlbums":
                return deleteAlbums(call);
            case "updateAlbum":
                return updateAlbum(call);
            case "getMessageList":
                return getMessageList(call);
            default:
                return null;
        }
    }

    /** Months ("yyyy-MM") with pictures, newest first, each with its first pictures. */
    private JsonElement getAlbumMonths(ApiCall call) throws ApiError {
        Map<String, List<Store.Picture>> months = new LinkedHashMap<>();
        for (Store.Picture picture : picturesOf(call.requireUser(), "")) {
            String month = picture.day.substring(0, 7);
            if (!months.containsKey(month)) {
                months.put(month, new ArrayList<Store.Picture>());
            }
            months.get(month).add(picture);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, List<Store.Picture>> entry : months.entrySet()) {
            JsonObject month = new JsonObject();
            month.addProperty("month", entry.getKey());
            List<Store.Picture> pictures = entry.getValue();
            month.add("imgList", gson.toJsonTree(pictures.subList(0, Math.min(MONTH_PREVIEW_SIZE, pictures.size()))));
            list.add(month);
        }
        return ok(page(list, call.integer("page", 1), call.integer("pageSize", 10)));
    }

    /** Days of one month ("yyyy-MM") with their number of pictures and a cover. */
    private JsonElement getAlbumDays(ApiCall call) throws ApiError {
        String month = call.str("month");
        Map<String, List<Store.Picture>> days = new LinkedHashMap<>();
        for (Store.Picture picture : picturesOf(call.requireUser(), "")) {
            if (picture.day.startsWith(month)) {
                if (!days.containsKey(picture.day)) {
                    days.put(picture.day, new ArrayList<Store.Picture>());
                }
                days.get(picture.day).add(picture);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, List<Store.Picture>> entry : days.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("day", entry.getKey());
            day.addProperty("num", entry.getValue().size());
            day.addProperty("imgUrl", entry.getValue().get(0).imgUrl);
            list.add(day);
        }
        return ok(page(list, call.integer("page", 1), call.integer("pageSize", 10)));
    }

    /** Pictures of one day ("yyyy-MM-dd"), or of every day when day is empty. */
    private JsonElement getAlbumPictures(ApiCall call) throws ApiError {
        List<Store.Picture> pictures = picturesOf(call.requireUser(), call.str("day"));
        return ok(page(pictures, call.integer("page", 1), call.integer("pageSize", 24)));
    }

    /** result "1" when pictures were deleted, "0" when none of the ids was the caller's. */
    private JsonElement deleteAlbumPictures(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        Set<String> ids = ids(call.str("pictureIds"));
        boolean deleted = false;
        for (Iterator<Store.Picture> it = store.pictures.iterator(); it.hasNext(); ) {
            Store.Picture picture = it.next();
            if (picture.userId.equals(user.id) && ids.contains(picture.id)) {
                it.remove();
                deleted = true;
            }
        }
        return ok(result(deleted ? "1" : "0"));
    }

    /**
     * Starts a dynamic album under a new name: result "0" when it was created, "1" when the caller
     * already has an album of that name.
     */
    private JsonElement createAlbum(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        String name = call.required("albumName", "请输入相册名字");
        if (albumNamed(user, name) != null) {
            return ok(result("1"));
        }
        Store.DynamicAlbum album = new Store.DynamicAlbum();
        album.id = store.newId();
        album.userId = user.id;
        album.albumName = name;
        store.dynamicAlbums.add(album);
        return ok(result("0"));
    }

    private JsonElement getDynamicAlbums(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        List<Store.DynamicAlbum> list = new ArrayList<>();
        for (Store.DynamicAlbum album : store.dynamicAlbums) {
            if (album.userId.equals(user.id)) {
                list.add(album);
            }
        }
        Collections.reverse(list);
        return ok(page(list, call.integer("page", 1), call.integer("pageSize", 10)));
    }

    private JsonElement deleteAlbums(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        Set<String> ids = ids(call.str("albumIds"));
        boolean deleted = false;
        for (Iterator<Store.DynamicAlbum> it = store.dynamicAlbums.iterator(); it.hasNext(); ) {
            Store.DynamicAlbum album = it.next();
            if (album.userId.equals(user.id) && ids.contains(album.id)) {
                it.remove();
                deleted = true;
            }
        }
        return ok(result(deleted ? "1" : "0"));
    }

    /**
     * Makes the caller's album of that name (created by createAlbum, or new) from a template and
     * at least as many of the caller's pictures as the template needs.
     */
    private JsonElement updateAlbum(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        String name = call.required("albumName", "请输入相册名字");
        Store.Template template = store.template(call.str("templateId"));
        if (template == null) {
            throw new ApiError(ApiError.NOT_FOUND, "模板不存在");
        }
        Set<String> ids = ids(call.str("pictureIds"));
        List<Store.Picture> chosen = new ArrayList<>();
        for (Store.Picture picture : store.pictures) {
            if (picture.userId.equals(user.id) && ids.contains(picture.id)) {
                chosen.add(picture);
            }
        }
        if (chosen.size() < template.picNum) {
            throw new ApiError(ApiError.REFUSED, "该模板需要" + template.picNum + "张照片");
        }
        Store.DynamicAlbum album = albumNamed(user, name);
        if (album == null) {
            album = new Store.DynamicAlbum();
            album.id = store.newId();
            album.userId = user.id;
            album.albumName = name;
            store.dynamicAlbums.add(album);
        }
        store.setAlbumContent(album, template, chosen);
        return ok(album);
    }

    /** The caller's messages, newest first. */
    private JsonElement getMessageList(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message message : store.messages) {
            if (message.userId.equals(user.id)) {
                list.add(message);
            }
        }
        Collections.sort(list, new Comparator<Store.Message>() {
            @Override
            public int compare(Store.Message a, Store.Message b) {
                return b.created.compareTo(a.created);
            }
        });
        return ok(page(list, call.integer("page", 1), call.integer("pageSize", 20)));
    }

    /** The user's pictures of one day (all days when day is empty), newest day first. */
    private List<Store.Picture> picturesOf(Store.User user, String day) {
        List<Store.Picture> list = new ArrayList<>();
        for (Store.Picture picture : store.pictures) {
            if (picture.userId.equals(user.id) && (day.isEmpty() || picture.day.equals(day))) {
                list.add(picture);
            }
        }
        Collections.sort(list, new Comparator<Store.Picture>() {
            @Override
            public int compare(Store.Picture a, Store.Picture b) {
                return b.day.compareTo(a.day);
            }
        });
        return list;
    }

    private Store.DynamicAlbum albumNamed(Store.User user, String name) {
        for (Store.DynamicAlbum album : store.dynamicAlbums) {
            if (album.userId.equals(user.id) && album.albumName.equals(name)) {
                return album;
            }
        }
        return null;
    }

    /** The ids in a JSON array such as [3,7]. */
    private static Set<String> ids(String json) throws ApiError {
        Set<String> ids = new HashSet<>();
        try {
            for (JsonElement id : new JsonParser().parse(json).getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.REFUSED, "参数格式错误");
        }
        return ids;
    }

    private static JsonObject result(String result) {
        JsonObject json = new JsonObject();
        json.addProperty("result", result);
        return json;
    }
}
