/*
 * Stand-in for the maker's network component (not served): the error a request ends with, as a
 * code and a message for the user.
 */
package com.jd.network.component;

public class JDException extends Exception {
    /** The server's error code; 101 means the login is no longer valid. */
    public int code;
    public String message;

    public JDException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
