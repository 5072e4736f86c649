/*
 * Event object that carries one main tab name as a plain string.
 */
package com.jd.mooqi.event;

public class MainTabEvent {
    public MainTabEvent(String tab) {
        this.tab = tab;
    }

    public String tab;
}
