/*
 * Turns a pass-through push payload into three public string fields, giving null instead of
 * throwing for empty or malformed input.
 */
package com.weltetia.jdpush_new.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 京东推送下发的透传消息：MSG 为消息体，MSGSEQ、ECHO 用于回执
 */
public class JDPushMessage {
    public String msg;
    public String msgseq;
    public String echo;

    /**
     * 不是JSON时返回null
     */
    public static JDPushMessage parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            JDPushMessage message = new JDPushMessage();
            // optString yields "" for an absent key, so a valid JSON object that lacks MSG, MSGSEQ
            // or ECHO still parses; for example "{}" gives a message whose three fields are all
            // empty strings.
            message.msg = object.optString("MSG");
            message.msgseq = object.optString("MSGSEQ");
            message.echo = object.optString("ECHO");
            return message;
        } catch (JSONException e) {
            return null;
        }
    }
}
