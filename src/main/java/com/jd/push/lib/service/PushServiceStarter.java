/*
 * Loads the service class whose name is stored under mix_jsp_push and registers it with
 * JDPushManager; a name matching no class makes Class.forName throw ClassNotFoundException to the
 * caller.
 */
package com.jd.push.lib.service;

import android.content.Context;

import com.jd.push.lib.utils.MixPushSPUtil;
import com.weltetia.jdpush_new.JDPushManager;

/**
 * 用 MixPushManager.register 保存的服务类启动京东推送
 */
public class PushServiceStarter {

    public static void start(Context context) throws ClassNotFoundException {
        String serviceName = (String) MixPushSPUtil.getInstance().get(context, "mix_jsp_push", "");
        JDPushManager.registerPush(context, Class.forName(serviceName));
    }
}
