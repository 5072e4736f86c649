/*
 * One page of list results; page is read as the last page number.
 */
package com.jd.mooqi.base;

import java.util.List;

public class BasePageModel<T> {
    public List<T> list;
    public int total;
    public int page;
}
