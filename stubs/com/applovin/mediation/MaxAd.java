package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxAd: the revenue fields the app reads. */
public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    String getAdUnitId();
}
