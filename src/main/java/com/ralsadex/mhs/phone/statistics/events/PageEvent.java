/*
 * The two events StatisticsManager pairs per page to time how long it was visible.
 */
package com.ralsadex.mhs.phone.statistics.events;

/**
 * A page coming into view or leaving it.
 */
public enum PageEvent {
    RESUME, PAUSE
}
