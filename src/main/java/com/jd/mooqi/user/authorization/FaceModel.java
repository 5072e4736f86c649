/*
 * Face check or upload reply; status "1000" means success with account data.
 */
package com.jd.mooqi.user.authorization;

public class FaceModel {
    public String status;
    public AccountModel data;
    public String msg;
}
