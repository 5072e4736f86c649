/*
 * One message row from the list response; info carries its check-in photo URLs.
 */
package com.jd.mooqi.user.message;

public class MessageModel {
    public int id;
    public String title;
    public String msg;
    public int msgType;
    public String msgUrl;
    public String created;
    public CheckInMsgModel info;
}
