/*
 * Generic response wrapper holding a code, a message and a payload of type T.
 */
package com.jd.vdetect.model;

public class BaseData<T> {
    public int code;
    public String msg;
    public T app;
}
