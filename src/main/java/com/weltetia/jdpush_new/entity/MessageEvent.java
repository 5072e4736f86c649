/*
 * Immutable carrier for a push message: an action number, a short command number, the message text
 * and the Context, all set once in the constructor and exposed only through getters.
 */
package com.weltetia.jdpush_new.entity;

import android.content.Context;

/**
 * 推送消息事件：类型、命令号和数据
 */
public class MessageEvent {
    private int action;
    private short command;
    private String msgData;
    private Context context;

    public MessageEvent(int action, short command, String msgData, Context context) {
        this.action = action;
        this.command = command;
        this.msgData = msgData;
        this.context = context;
    }

    public int getAction() {
        return action;
    }

    public short getCommand() {
        return command;
    }

    public String getMsgData() {
        return msgData;
    }

    public Context getContext() {
        return context;
    }
}
