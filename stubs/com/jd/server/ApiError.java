/*
 * Stand-in for the app server (not served anywhere): a refused request. It is answered with HTTP
 * 400 and the body {"code":code,"message":message}, which ResultCallback hands to the app.
 */
package com.jd.server;

class ApiError extends Exception {

    /** The token is not (or no longer) valid: the login ran out. */
    static final int TOKEN_INVALID = 101;
    /** The signature does not match the request. */
    static final int BAD_SIGN = 102;
    /** The request was understood but refused (wrong password, bad input, ...). */
    static final int REFUSED = 103;
    /** The thing asked for does not exist. */
    static final int NOT_FOUND = 104;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
