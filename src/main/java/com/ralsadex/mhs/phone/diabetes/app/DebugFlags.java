package com.ralsadex.mhs.phone.diabetes.app;

/**
 * Debug flags of the application.
 */
public final class DebugFlags {

    /**
     * Flag to enable or disable debug logging. Only change this flag here!
     */
    public static final boolean DEBUG = false;

}
