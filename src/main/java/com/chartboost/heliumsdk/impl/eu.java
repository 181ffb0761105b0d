package com.chartboost.heliumsdk.impl;

/** Build flags: g turns debug logging on; z lowers the launcher's active-activity threshold to 2. */
public final class eu {
    public static boolean g = false;
    public static boolean z = false;

    private eu() {
    }
}
