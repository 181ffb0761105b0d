package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinSdkSettings: the switches do nothing. */
public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean enabled) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
    }
}
