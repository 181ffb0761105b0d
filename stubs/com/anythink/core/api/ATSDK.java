package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for TopOn's ATSDK: calls are logged, device info answers at once. */
public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init " + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("stand-in device");
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        Log.i("ATSDK", "GDPR level " + level);
    }
}
