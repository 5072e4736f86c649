/*
 * Stand-in for the app server (not served anywhere): accounts. Login by password or login code,
 * registration with a code, SMS codes (sent back in "captcha", as a test environment does), code
 * check and password reset, profile changes, avatar upload and the face check.
 */
package com.jd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class UserApi extends ApiHandler {

    static final int CODE_REGISTER = 0;
    static final int CODE_LOGIN = 1;
    static final int CODE_RESET = 2;

    UserApi(Store store) {
        super(store);
    }

    @Override
    JsonElement handle(ApiCall call) throws ApiError {
        switch (call.action) {
            case "login":
                return login(call);
            case "register":
                return register(call);
            case "requestCaptcha":
                return requestCaptcha(call);
            case "checkCaptcha":
                return checkCaptcha(call);
            case "modifyPassword":
                return modifyPassword(call);
            case "updateUserClub":
                return updateUserClub(call);
            case "updatePhone":
                return updatePhone(call);
            case "updateUserName":
                return updateUserName(call);
            case "uploadAvatar":
                return uploadAvatar(call);
            case "verifyFace":
                return verifyFace(call);
            case "uploadFace":
                return uploadFace(call);
            default:
                return null;
        }
    }

    /** password may be the account's password or a login code sent to the phone. */
    private JsonElement login(ApiCall call) throws ApiError {
        String phone = call.str("phone");
        String password = call.str("password");
        Store.User user = store.userByPhone(phone);
        if (user == null || password.isEmpty()
                || !(password.equals(user.password) || store.takeCode(phone, CODE_LOGIN, password))) {
            throw new ApiError(ApiError.REFUSED, "用户名或密码错误");
        }
        store.issueToken(user);
        return ok(account(user));
    }

    private JsonElement register(ApiCall call) throws ApiError {
        String nickname = call.required("nickname", "请输入昵称");
        String phone = call.required("phone", "请输入手机号");
        String password = call.required("password", "请输入密码");
        if (store.userByPhone(phone) != null) {
            throw new ApiError(ApiError.REFUSED, "该手机号已注册");
        }
        if (!password.equals(call.str("repassword"))) {
            throw new ApiError(ApiError.REFUSED, "两次输入的密码不一致");
        }
        if (!store.takeCode(phone, CODE_REGISTER, call.str("verifyCode"))) {
            throw new ApiError(ApiError.REFUSED, "验证码错误或已过期");
        }
        Store.User user = store.addUser(phone, password, nickname, Store.MEMBER_PARENT, "");
        store.issueToken(user);
        store.welcome(user);
        return ok(account(user));
    }

    /** codeType 0 = register (phone must be new), 1 = login, 2 = reset (phone must be known). */
    private JsonElement requestCaptcha(ApiCall call) throws ApiError {
        String phone = call.required("phone", "手机号为空");
        int codeType = call.integer("codeType", -1);
        boolean known = store.userByPhone(phone) != null;
        if (codeType == CODE_REGISTER && known) {
            throw new ApiError(ApiError.REFUSED, "该手机号已注册");
        }
        if ((codeType == CODE_LOGIN || codeType == CODE_RESET) && !known) {
            throw new ApiError(ApiError.REFUSED, "该手机号未注册");
        }
        if (codeType < CODE_REGISTER || codeType > CODE_RESET) {
            throw new ApiError(ApiError.REFUSED, "验证码类型错误");
        }
        JsonObject captcha = new JsonObject();
        captcha.addProperty("captcha", store.issueCode(phone, codeType));
        return ok(captcha);
    }

    /**
     * Checks a login or reset code sent to phone (field "captcha"). A reset code is answered with
     * the token that signs the password change.
     */
    private JsonElement checkCaptcha(ApiCall call) throws ApiError {
        String phone = call.required("phone", "手机号为空");
        String captcha = call.required("captcha", "验证码为空");
        Store.User user = store.userByPhone(phone);
        JsonObject reply = new JsonObject();
        if (user != null && store.takeCode(phone, CODE_RESET, captcha)) {
            user.resetToken = store.newToken();
            reply.addProperty("token", user.resetToken);
        } else if (user == null || !store.takeCode(phone, CODE_LOGIN, captcha)) {
            throw new ApiError(ApiError.REFUSED, "验证码错误或已过期");
        }
        return ok(reply);
    }

    /** Signed with the reset token (see ApiServer.signer), which it uses up. */
    private JsonElement modifyPassword(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        user.password = call.required("password", "请输入新密码");
        user.resetToken = null;
        return new JsonPrimitive("ok");
    }

    private JsonElement updateUserClub(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        String clubId = call.str("clubId");
        if (store.club(clubId) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "俱乐部不存在");
        }
        user.clubId = clubId;
        return new JsonPrimitive("ok");
    }

    private JsonElement updatePhone(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        String phone = call.required("newPhone", "请输入新手机号");
        Store.User owner = store.userByPhone(phone);
        if (owner != null && owner != user) {
            throw new ApiError(ApiError.REFUSED, "该手机号已被使用");
        }
        user.phone = phone;
        return ok(null);
    }

    private JsonElement updateUserName(ApiCall call) throws ApiError {
        call.requireUser().userName = call.required("userName", "请输入昵称");
        return ok(null);
    }

    /** Multipart: "l" and "sign" as parts, the picture as file part "imgFile". */
    private JsonElement uploadAvatar(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        byte[] picture = call.files.get("imgFile");
        if (picture == null || picture.length == 0) {
            throw new ApiError(ApiError.REFUSED, "请选择图片");
        }
        user.head = store.putFile("avatar-" + user.id + "-" + store.newId() + ".jpg", "image/jpeg", picture);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("head", user.head);
        return ok(avatar);
    }

    /**
     * Logs in with a face: erp is the member key "swim_member_<userId>_<level>"; status "1000" and
     * the account (with a fresh token) when a face is stored for that key.
     */
    private JsonElement verifyFace(ApiCall call) {
        String memberKey = call.str("erp");
        if (call.str("imgBase64").isEmpty()) {
            return face("1002", "未检测到人脸", null);
        }
        Store.User user = store.users.get(memberUserId(memberKey));
        if (user == null || !store.faces.containsKey(memberKey)) {
            return face("1001", "该账号未录入人脸", null);
        }
        store.issueToken(user);
        return face("1000", "验证成功", user);
    }

    /** Stores the first image of imgJsonArray as the face of the caller's member key. */
    private JsonElement uploadFace(ApiCall call) throws ApiError {
        Store.User user = call.requireUser();
        String memberKey = call.str("erp");
        if (!user.id.equals(memberUserId(memberKey))) {
            return face("1003", "账号与人脸信息不符", null);
        }
        JsonElement images = call.params.get("imgJsonArray");
        if (images == null || !images.isJsonArray() || ((JsonArray) images).size() == 0
                || ((JsonArray) images).get(0).getAsString().isEmpty()) {
            return face("1002", "未检测到人脸", null);
        }
        store.faces.put(memberKey, ((JsonArray) images).get(0).getAsString());
        user.face = true;
        return face("1000", "上传成功", user);
    }

    /** The user id inside "swim_member_<userId>_<level>", "" when the key has another form. */
    private static String memberUserId(String memberKey) {
        String[] parts = memberKey.split("_");
        return parts.length == 4 ? parts[2] : "";
    }

    private JsonElement face(String status, String msg, Store.User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        if (user != null) {
            reply.add("data", account(user));
        }
        return reply;
    }
}
