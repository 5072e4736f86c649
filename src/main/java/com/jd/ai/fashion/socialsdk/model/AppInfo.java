/*
 * Plain data holder for one installed app's label, icon, package and activity details, with public
 * fields and no behavior.
 */
package com.jd.ai.fashion.socialsdk.model;

import android.graphics.drawable.Drawable;

/**
 * 应用信息
 */

public class AppInfo {
    public String label;
    public Drawable icon;
    public String mainActivity;
    public String packageName;
    public String name;
    public String versionName;
    public String taskAffinity;
}
