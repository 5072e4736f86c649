/*
 * Id and new name pair posted to rename a listed baby.
 */
package com.jd.mooqi.user.profile.baby;

public class Baby {
    public String id;
    public String name;

    public Baby(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
