/*
 * Account fields from a login or face check; UserSession.saveAccount stores all except status.
 */
package com.jd.mooqi.user.authorization;

public class AccountModel {
    public String clubId;
    public String status;
    public int memberType;
    public String token;
    public String id;
    public String mobilePhone;
    public String userName;
    public String head;
}
