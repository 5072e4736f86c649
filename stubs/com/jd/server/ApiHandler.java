/*
 * Stand-in for the app server (not served anywhere): base of the handlers of one area of the API
 * (user, club, lesson, ...), with the reply shapes the app reads: {"code":0,"data":...} and pages
 * {"list":[...],"total":n,"page":pages}.
 */
package com.jd.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

abstract class ApiHandler {

    final Store store;
    final Gson gson = new Gson();

    ApiHandler(Store store) {
        this.store = store;
    }

    /**
     * Answers call.action, or returns null when this area has no such action.
     */
    abstract JsonElement handle(ApiCall call) throws ApiError;

    JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        if (data != null) {
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        return reply;
    }

    /**
     * One page (counted from 1) of items; "page" is the number of pages, which the app compares
     * with the page it is on to tell whether more follow.
     */
    JsonObject page(List<?> items, int page, int pageSize) {
        if (pageSize <= 0) {
            pageSize = items.size() == 0 ? 1 : items.size();
        }
        int from = Math.max(page - 1, 0) * pageSize;
        JsonObject reply = new JsonObject();
        reply.add("list", gson.toJsonTree(items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size()))));
        reply.addProperty("total", items.size());
        reply.addProperty("page", (items.size() + pageSize - 1) / pageSize);
        return reply;
    }

    /** The account as AccountModel declares it. */
    JsonObject account(Store.User user) {
        JsonObject account = new JsonObject();
        account.addProperty("id", user.id);
        account.addProperty("mobilePhone", user.phone);
        account.addProperty("userName", user.userName);
        account.addProperty("head", user.head);
        account.addProperty("clubId", user.clubId);
        account.addProperty("memberType", user.memberType);
        account.addProperty("token", user.token);
        return account;
    }

    /** A club as ClubModel declares it, choosed when it is the user's club. */
    JsonObject club(Store.Club club, Store.User user) {
        JsonObject json = gson.toJsonTree(club).getAsJsonObject();
        json.addProperty("choosed", user != null && club.id.equals(user.clubId));
        return json;
    }
}
