/*
 * Row type constants plus section indexes; nextSectionPosition is -1 unless a following header is
 * recorded.
 */
package com.jd.mooqi.home.video;

public class PinnedItem {
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int listPosition;
    public int sectionPosition;
    public int nextSectionPosition = -1;
    public int typePinned;
}
