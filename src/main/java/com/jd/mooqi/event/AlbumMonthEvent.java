/*
 * Event object that names one album month, so the month list can remove it.
 */
package com.jd.mooqi.event;

import com.jd.mooqi.home.album.model.AllMonthsModel;

public class AlbumMonthEvent {
    public AllMonthsModel monthModel;

    public AlbumMonthEvent(AllMonthsModel monthModel) {
        this.monthModel = monthModel;
    }
}
