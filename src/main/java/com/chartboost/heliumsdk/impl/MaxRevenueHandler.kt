/*
 * Parses each MAX ad into a MaxAdResult once, then hands that same result to analytics, the logger
 * and two tracker calls in that order.
 */
package com.chartboost.heliumsdk.impl

import com.applovin.mediation.MaxAd
import com.kk.adpack.max.model.MaxAdResult

internal object MaxRevenueHandler : (String, MaxAd) -> Unit {
    override fun invoke(oid: String, maxAd: MaxAd) {
        val adResult = MaxAdResult.parse(maxAd)
        AdAnalytics.logMaxRevenue(adResult)
        AdLogger.logMaxRevenue(adResult)
        AdTracker.recordMaxAd(oid, adResult)
        AdTracker.recordMaxRevenue(adResult)
    }
}
