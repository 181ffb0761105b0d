/*
 * Sends each AdMob paid value to analytics, then records it per placement and as revenue in the
 * tracker. The ad source argument is not used.
 */
package com.chartboost.heliumsdk.impl

import com.google.android.gms.ads.AdValue

internal object ImpressionAdValueHandler : (String, AdValue, Any, String, String?) -> Unit {
    override fun invoke(
        oid: String,
        adValue: AdValue,
        adSource: Any,
        adUnitId: String,
        tid: String?
    ) {
        AdAnalytics.logAdValue(adValue, adUnitId, tid)
        AdTracker.recordAdValue(oid, adValue, adUnitId, tid)
        AdTracker.recordRevenue(adValue)
    }
}
