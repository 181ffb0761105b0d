package com.anythink.core.api;

/** Stand-in for TopOn's AdError: not a Throwable; printStackTrace returns the error text. */
public class AdError {
    private final String platformMSG;

    public AdError(String platformMSG) {
        this.platformMSG = platformMSG;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    public String printStackTrace() {
        return "AdError: " + platformMSG;
    }
}
