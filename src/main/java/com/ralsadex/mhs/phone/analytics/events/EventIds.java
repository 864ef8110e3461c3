/*
 * A single constant, reported as an event name together with a page id.
 */
package com.ralsadex.mhs.phone.analytics.events;

/**
 * Event ids reported with a page id.
 */
public class EventIds {
    public static final String HEALTH_SHARE = "health_share";
}
