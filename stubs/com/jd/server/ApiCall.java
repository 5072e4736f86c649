/*
 * Stand-in for the app server (not served anywhere): one API request as the handlers see it. The
 * parameters are the JSON sent in the form field "l" (every value arrives as text), the caller is
 * the user whose token signed it (null when it was signed with the public key).
 */
package com.jd.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ApiCall {

    final String action;
    final JsonObject params;
    /** Uploaded file parts by field name (multipart requests only). */
    final Map<String, byte[]> files;
    Store.User user;

    ApiCall(String action, JsonObject params, Map<String, byte[]> files) {
        this.action = action;
        this.params = params;
        this.files = files;
    }

    /** The parameter as text, "" when it is missing. */
    String str(String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
    }

    int integer(String name, int fallback) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The parameter, or a refusal with message when it is empty. */
    String required(String name, String message) throws ApiError {
        String value = str(name);
        if (value.isEmpty()) {
            throw new ApiError(ApiError.REFUSED, message);
        }
        return value;
    }

    /** The signed-in caller; a call without one is told that the login ran out. */
    Store.User requireUser() throws ApiError {
        if (user == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }
}
