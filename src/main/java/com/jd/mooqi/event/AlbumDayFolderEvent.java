/*
 * Event object that carries one album day model and its new count, so open lists can update that
 * day.
 */
package com.jd.mooqi.event;

import com.jd.mooqi.home.album.model.AllDaysModel;

public class AlbumDayFolderEvent {
    public AllDaysModel dayModel;
    public int num;

    public AlbumDayFolderEvent(AllDaysModel dayModel, int num) {
        this.dayModel = dayModel;
        this.num = num;
    }
}
