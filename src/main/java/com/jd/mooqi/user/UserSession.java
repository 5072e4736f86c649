/*
 * Stores the signed-in user's session data and a few app flags as key/value pairs in one
 * shared-preferences file, "JD_userInfo", reading and writing through SharedPreferencesUtils with
 * the App instance as context. Every getter passes a default and casts the returned Object to
 * String, Boolean, Integer or Long, so each key must always be written with the same type it is
 * read back as. saveAccount writes a whole login response at once, while logout removes only the
 * token and leaves the other fields in place.
 */
package com.jd.mooqi.user;

import android.text.TextUtils;

import com.jd.common.util.LogUtil;
import com.jd.common.util.SharedPreferencesUtils;
import com.jd.mooqi.App;
import com.jd.mooqi.user.authorization.AccountModel;

public class UserSession {

    /**
     * Returns defaultValue when no token is stored. That includes after logout, which removes the
     * key.
     */
    public static String getToken(String defaultValue) {
        // The cast needs a String under this key; setToken only ever writes strings or removes the
        // key.
        return (String) SharedPreferencesUtils
                .get(App.getInstance(), "JD_userInfo", "KEY_TOKEN", defaultValue);
    }

    /**
     * Returns "" rather than null when nothing is stored, so callers can test it with
     * TextUtils.isEmpty.
     */
    public static String getToken() {
        return getToken("");
    }

    public static void setToken(String token) {
        // A null or "" token removes the key instead of storing an empty value; logout relies on
        // this.
        if (TextUtils.isEmpty(token)) {
            SharedPreferencesUtils.remove(App.getInstance(), "JD_userInfo", "KEY_TOKEN");

        } else {
            SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo", "KEY_TOKEN", token);
        }
    }

    public static String getResetPswToken(String defaultValue) {
        return (String) SharedPreferencesUtils
                .get(App.getInstance(), "JD_userInfo", "KEY_RESET_PSW_TOKEN", defaultValue);
    }

    public static void setResetPswToken(String token) {
        // Unlike setToken, an empty or null value is passed straight to put rather than removing
        // the key.
        SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo","KEY_RESET_PSW_TOKEN", token);
    }

    public static void saveAccount(AccountModel account) {

        // Read before any field below is written, so the check at the end compares against the
        // previously stored number.
        String oldPhone = getPhoneNumber();
        // A null account leaves every stored value unchanged.
        if (account != null) {
            // Most fields are written only when present (memberType only when non-zero), so a
            // partial response keeps earlier values; clubId below is the exception.
            if (!TextUtils.isEmpty(account.token)) {
                setToken(account.token);
            } else {
                LogUtil.d("UserSession", " 未返回token");
            }
            if (!TextUtils.isEmpty(account.mobilePhone)) {
                putValue("PHONE_NUMBER", account.mobilePhone);
            }
            if (!TextUtils.isEmpty(account.id)) {
                putValue("key_user_id", account.id);
            }
            if (account.memberType != 0) {
                putValue("KEY_MEMBER_TYPE", account.memberType);
            }
            if (!TextUtils.isEmpty(account.userName)) {
                putValue("KEY_USER_NAME", account.userName);
            }
            if (!TextUtils.isEmpty(account.head)) {
                putValue("LOGO_URL", account.head);
            }

            // clubId is always overwritten, with "" when absent, so a club saved for a previous
            // account does not carry over.
            if (!TextUtils.isEmpty(account.clubId)) {
                putValue("KEY_CLUB_ID", account.clubId);
            } else {
                putValue("KEY_CLUB_ID", "");
            }
            // Turns the face switch off on the first save or when the phone differs. Example:
            // stored "" gives off; stored "A" with account "A" keeps it; stored "A" with an empty
            // account phone also turns it off.
            if (TextUtils.isEmpty(oldPhone) || !TextUtils.equals(oldPhone, account.mobilePhone)) {
                SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo", "key_face_switch",false);
            }
        }
    }

    /**
     * The runtime type of value decides which cast the matching getter needs.
     */
    private static void putValue(String key, Object value) {
        SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo", key, value);
    }

    /**
     * Only for keys holding Strings; returns "" when the key is absent.
     */
    private static String getPreference(String key) {
        return (String) SharedPreferencesUtils
                .get(App.getInstance(), "JD_userInfo", key, "");
    }

    /**
     * Writes both values unconditionally, replacing the clubId saved by saveAccount.
     */
    public static void saveClub(String clubId, String clubName) {
        putValue("KEY_CLUB_ID", clubId);
        putValue("KEY_CLUB_NAME", clubName);
    }


    public static String getClubId() {
        return getPreference("KEY_CLUB_ID");
    }

    public static String getLogoUrl() {
        return (String) SharedPreferencesUtils
                .get(App.getInstance(), "JD_userInfo", "LOGO_URL", "");
    }

    public static void setLogoUrl(String logoUrl){
        SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo", "LOGO_URL", logoUrl);
    }

    public static String getUserName() {
        return (String) SharedPreferencesUtils
                .get(App.getInstance(), "JD_userInfo", "KEY_USER_NAME", "");
    }

    public static void setUserName(String userName){
        SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo", "KEY_USER_NAME", userName);
    }

    public static String getUserId() {
        return (String) SharedPreferencesUtils
                .get(App.getInstance(), "JD_userInfo", "key_user_id", "");
    }

    public static String getMobilePhone() {
        // Reads the same "PHONE_NUMBER" key as getPhoneNumber.
        return getPhoneNumber();
    }

    public static void logout() {
        // Only the token is removed; user id, phone, club and other fields stay stored.
        setToken(null);
    }

    public static boolean isFaceSwitchOn(boolean defaultValue) {
        return (Boolean) SharedPreferencesUtils
                .get(App.getInstance(), "JD_userInfo", "key_face_switch", defaultValue);
    }

    public static void setFaceSwitch(boolean isOpen) {
        SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo", "key_face_switch", isOpen);
    }

    public static String getPhoneNumber() {
        return (String) SharedPreferencesUtils
                .get(App.getInstance(), "JD_userInfo", "PHONE_NUMBER", "");
    }

    public static void setPhoneNumber(String phoneNumber) {
        SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo","PHONE_NUMBER",phoneNumber);
    }

    public static void setNotFirstLaunch() {
        SharedPreferencesUtils.put(App.getInstance(), "JD_userInfo", "KEY_FIRST", false);
    }

    public static boolean isFirstLaunch() {
        // true until setNotFirstLaunch has written false.
        return (Boolean) SharedPreferencesUtils.get(App.getInstance(), "JD_userInfo", "KEY_FIRST", true);
    }

    /**
     * The attendance search history, comma-joined newest first; "" when there is none.
     */
    public static String getSearchHistory() {
        return getPreference("KEY_SEARCH_HISTORY");
    }

    public static void setSearchHistory(String history) {
        putValue("KEY_SEARCH_HISTORY", history);
    }

    /**
     * How many children the user has, as text; "" until the children were loaded once.
     */
    public static String getChildCount() {
        return getPreference("KEY_CHILD_COUNT");
    }

    public static void setChildCount(int count) {
        // Stored as a String, so getChildCount can read it through getPreference and "" can mean
        // never set.
        putValue("KEY_CHILD_COUNT", String.valueOf(count));
    }

    /**
     * Unread push messages: one more per notification shown, one less per opened, 0 when the
     * message list is opened.
     */
    public static int getBadgeCount() {
        // The cast needs an Integer; setBadgeCount writes an int, which is boxed to one.
        return (Integer) SharedPreferencesUtils.get(App.getInstance(), "JD_userInfo", "KEY_BADGE_COUNT", 0);
    }

    public static void setBadgeCount(int count) {
        putValue("KEY_BADGE_COUNT", count);
    }

    /**
     * The push token of this device and the channel (model) it came from, 0 for JD's own push.
     */
    public static void setDeviceToken(String deviceToken) {
        putValue("KEY_DEVICE_TOKEN", deviceToken);
    }

    public static void setDeviceModel(int deviceModel) {
        // Written as an Integer so the cast in getDeviceModel succeeds.
        putValue("KEY_DEVICE_MODEL", deviceModel);
    }

    public static int getDeviceModel() {
        return (Integer) SharedPreferencesUtils.get(App.getInstance(), "JD_userInfo", "KEY_DEVICE_MODEL", 0);
    }

    /**
     * The role of the signed-in account (its memberType); NONE when none was stored.
     */
    public static EmployeeType getEmployeeType() {
        // saveAccount skips memberType 0, so 0 here can only mean nothing was stored.
        return EmployeeType.fromCode((Integer) SharedPreferencesUtils.get(App.getInstance(), "JD_userInfo", "KEY_MEMBER_TYPE", 0));
    }

    /**
     * A time in ms stored under key, -1 when none was stored.
     */
    public static long getLong(String key) {
        // The default -1L is a boxed Long, so any key read here must have been written as a long;
        // an int value would fail the cast.
        return (Long) SharedPreferencesUtils.get(App.getInstance(), "JD_userInfo", key, -1L);
    }

    /**
     * When the album tip was last shown (ms), read back by getLong("KEY_ALBUM_SHOW_TIP_TIME").
     */
    public static void setAlbumTipShowTime(long time) {
        // time is boxed to a Long, matching the cast in getLong.
        putValue("KEY_ALBUM_SHOW_TIP_TIME", time);
    }
}
