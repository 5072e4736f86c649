/*
 * Carries no data; ExploreDetailActivity closes itself whenever it receives one.
 */
package com.jd.mooqi.event;

public class LoginExceptionEvent {
}
