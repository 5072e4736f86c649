/*
 * Carries no data; an instance signals this event by its type alone.
 */
package com.jd.mooqi.event;

public class ClubEvent {
}
