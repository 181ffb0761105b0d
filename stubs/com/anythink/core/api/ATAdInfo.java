package com.anythink.core.api;

/** Stand-in for TopOn's ATAdInfo: the shown ad's network and revenue. */
public class ATAdInfo {
    private final String networkName;
    private final double publisherRevenue;
    private final String currency;

    public ATAdInfo(String networkName, double publisherRevenue, String currency) {
        this.networkName = networkName;
        this.publisherRevenue = publisherRevenue;
        this.currency = currency;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getPublisherRevenue() {
        return publisherRevenue;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "ATAdInfo(" + networkName + ", " + publisherRevenue + " " + currency + ")";
    }
}
