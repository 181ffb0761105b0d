package com.kk.adpack.max.model

import com.applovin.mediation.MaxAd

/** The revenue fields of one MAX paid event; revenue is in USD. */
data class MaxAdResult(val revenue: Double, val networkName: String?, val adUnitId: String?) {
    companion object {
        @JvmStatic
        fun parse(maxAd: MaxAd) = MaxAdResult(maxAd.revenue, maxAd.networkName, maxAd.adUnitId)
    }
}
