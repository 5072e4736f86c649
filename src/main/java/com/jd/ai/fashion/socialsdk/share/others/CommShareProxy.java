/*
 * Singleton that sends plain text to an SMS-style app through an explicit ACTION_SEND intent, or
 * puts text on the system clipboard, and reports the outcome with toasts. getInstance builds the
 * one instance from the first context it receives and ignores later ones. Both methods use only
 * the stored application context, so callers need no Activity.
 */
package com.jd.ai.fashion.socialsdk.share.others;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jd.ai.fashion.socialsdk.model.AppInfo;
import com.jd.ai.fashion.socialsdk.utils.SocialUtils;

import java.util.Iterator;
import java.util.List;

public class CommShareProxy {
    private static CommShareProxy instance = null;
    private Context m_ctx;

    public static synchronized CommShareProxy getInstance(Context appCtx) {
        if (null == instance) {
            instance = new CommShareProxy(appCtx);
        }
        return instance;
    }

    private CommShareProxy() {
    }

    private CommShareProxy(Context appCtx) {
        // Keeping the application context rather than the caller's means the long-lived singleton
        // does not hold on to an Activity.
        m_ctx = appCtx.getApplicationContext();
    }

    /**
     * 分享纯文本给短信应用
     */
    public void shareTextBySms(String strShareTxt) {
        List<AppInfo> shareApps = SocialUtils.getShareApps(m_ctx);
        boolean bIsShare = false;
        if (shareApps != null) {
            Iterator<AppInfo> iterator = shareApps.iterator();
            while (iterator.hasNext()) {
                AppInfo appInfo = iterator.next();
                // The first listed app whose package or task affinity matches one of these wins, and
                // the rest of the list is not checked.
                if (("android.task.mms".equals(appInfo.packageName)
                        || "com.android.contacts".equals(appInfo.packageName)
                        || "com.android.mms".equals(appInfo.packageName)
                        || "com.huawei.message".equals(appInfo.packageName)
                        || "android.task.contacts".equals(appInfo.packageName)
                        || "com.sonyericsson.conversations".equals(appInfo.packageName))
                        || ("android.task.mms".equals(appInfo.taskAffinity)
                        || "com.android.contacts".equals(appInfo.taskAffinity))) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // A match made only through taskAffinity may have a null packageName; then no
                    // activity starts, but the loop still ends and no toast appears.
                    if (appInfo.packageName != null) {
                        ComponentName component = new ComponentName(appInfo.packageName, appInfo.mainActivity);
                        intent.setComponent(component);
                        intent.putExtra(Intent.EXTRA_TEXT, strShareTxt);
                        intent.setType("text/plain");
                        // m_ctx is an application context, not an Activity, and starting an
                        // activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        m_ctx.startActivity(intent);
                    }
                    // 找到短信应用即视为已处理
                    bIsShare = true;
                    break;
                }
            }

            // The toast only appears when a list came back and nothing in it matched; a null list
            // ends the method with no feedback.
            if (!bIsShare) {
                Toast.makeText(m_ctx, "没有安装任何短信应用程序", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 复制文字到剪切板
     */
    public void copyToClipboard(String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) m_ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is trimmed before copying, so "  abc " is stored as "abc". A null content
            // throws inside the try and gives the failure toast.
            ClipData clipDataText = ClipData.newPlainText(null, content.trim());
            cmb.setPrimaryClip(clipDataText);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(m_ctx, "复制失败", Toast.LENGTH_SHORT).show();
            // Returning here keeps the success toast from also showing after a failure.
            return;
        }
        Toast.makeText(m_ctx, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
