package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinSdkConfiguration (no members are read). */
public class AppLovinSdkConfiguration {
}
