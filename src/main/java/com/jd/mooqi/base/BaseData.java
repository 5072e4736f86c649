package com.jd.mooqi.base;

/**
 * The server's reply envelope: code 0 and the payload in data.
 */
public class BaseData<T> {
    /**
     * Gson fills these fields by name from the reply JSON.
     */
    public int code;
    public T data;
}
