/*
 * Lists user roles, each with a numeric code and a display label; fromCode turns a code back into
 * its role.
 */
package com.jd.mooqi.user;

public enum EmployeeType {
    NONE(0,"未知"),
    PRINCIPAL(15,"园长"),
    MANAGER(16,"管理员"),
    TEACHER(17,"老师"),
    COUNCILOR(18,"家委"),
    PATRIARCH(19,"家长");

    private int code;
    private String label;

    public String getLabel() {
        return label;
    }

    EmployeeType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Codes 15 to 19 map to their roles, for example 17 gives TEACHER; any other code, including 0
     * and 20, gives NONE.
     */
    public static EmployeeType fromCode(int code) {
        EmployeeType type;
        switch (code) {

            case 15:
                type = PRINCIPAL;
                break;
            case 16:
                type = MANAGER;
                break;
            case 17:
                type = TEACHER;
                break;
            case 18:
                type = COUNCILOR;
                break;
            case 19:
                type = PATRIARCH;
                break;
            default:
                type = NONE;
        }
        return type;
    }
}
