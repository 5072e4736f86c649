package com.jd.mooqi.user.profile.baby;

import java.io.Serializable;

/**
 * Serializable so it can travel as an intent extra to the add/edit screen.
 */
public class MyBabyModel implements Serializable {
    public static final String ADD_NEW_ID = "-1";
    public String id;
    public String babyName = "";
    public String sex = "";
    public String birthday;
    /** The child's class, sent with attendance search results. */
    public String className;

}
