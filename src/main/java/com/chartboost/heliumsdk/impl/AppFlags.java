package com.chartboost.heliumsdk.impl;

/** Build flags: debug turns debug logging on; lowActivityThreshold lowers the launcher's active-activity threshold to 2. */
public final class AppFlags {
    public static boolean debug = false;
    public static boolean lowActivityThreshold = false;

    private AppFlags() {
    }
}
