package com.anythink.core.api;

/** Stand-in for TopOn's DeviceInfoCallback. */
public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
