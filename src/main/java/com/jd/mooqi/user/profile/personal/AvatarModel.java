/*
 * Reply payload of an avatar upload; PersonalActivity loads head as the new avatar image.
 */
package com.jd.mooqi.user.profile.personal;

public class AvatarModel {
    public String head;
}
