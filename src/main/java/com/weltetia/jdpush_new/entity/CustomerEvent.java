/*
 * Immutable carrier that pairs an action number with the Context it happened in; both are fixed in
 * the constructor and only read afterwards.
 */
package com.weltetia.jdpush_new.entity;

import android.content.Context;

/**
 * 推送服务自定义事件（如 6：初始化服务）
 */
public class CustomerEvent {
    private int action;
    private Context context;

    public CustomerEvent(int action, Context context) {
        this.action = action;
        this.context = context;
    }

    public int getAction() {
        return action;
    }

    public Context getContext() {
        return context;
    }
}
