/*
 * Three log-only recorders for ad events. AdAnalytics and AdTracker write impressions and revenue
 * at info level under their own tags whatever the debug state, while AdLogger writes debug lines
 * only when DebugSwitch is on.
 */
package com.chartboost.heliumsdk.impl

import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.google.android.gms.ads.AdValue
import com.kk.adpack.max.model.MaxAdResult

/** Ad analytics events, written to the log (no analytics backend). */
object AdAnalytics {
    private fun send(event: String, params: String) = Log.i("AdAnalytics", "$event $params")

    fun logImpression(oid: String, atAdInfo: ATAdInfo?) =
        send("ad_impression", "oid=$oid network=${atAdInfo?.networkName} revenue=${atAdInfo?.publisherRevenue}")

    /**
     * AdMob reports micros, so dividing by 1e6 gives currency units: 1500000 micros logs as 1.5.
     */
    fun logAdValue(adValue: AdValue, adUnitId: String, tid: String?) =
        send("ad_revenue", "admob unit=$adUnitId tid=$tid value=${adValue.valueMicros / 1e6} ${adValue.currencyCode}")

    /**
     * The currency label for MAX revenue is fixed to USD.
     */
    fun logMaxRevenue(result: MaxAdResult) =
        send("ad_revenue", "max unit=${result.adUnitId} network=${result.networkName} value=${result.revenue} USD")
}

/** Debug log of the ad module (tag AdPack): messages are built only when DebugSwitch is on. */
object AdLogger {
    /**
     * The message lambda runs only when debug is on, so its string is not built otherwise.
     */
    fun log(message: () -> String) {
        if (DebugSwitch.isDebug()) Log.d("AdPack", message())
    }

    fun logImpression(oid: String, atAdInfo: ATAdInfo?) = log { "impression oid=$oid $atAdInfo" }

    fun logMaxRevenue(result: MaxAdResult) = log { "max revenue $result" }
}

/** The app's impression and revenue records, written to the log. */
object AdTracker {
    private fun record(what: String) = Log.i("AdTracker", what)

    fun recordImpression(oid: String, atAdInfo: ATAdInfo?) = record("impression oid=$oid network=${atAdInfo?.networkName}")

    /**
     * With no ad info the revenue logs as 0.0 and the currency as an empty string.
     */
    fun recordImpressionRevenue(atAdInfo: ATAdInfo?) =
        record("revenue topon ${atAdInfo?.publisherRevenue ?: 0.0} ${atAdInfo?.currency.orEmpty()}")

    /**
     * Unlike recordRevenue, this logs the raw micros value without converting it.
     */
    fun recordAdValue(oid: String, adValue: AdValue, adUnitId: String, tid: String?) =
        record("paid oid=$oid unit=$adUnitId tid=$tid micros=${adValue.valueMicros}")

    fun recordRevenue(adValue: AdValue) = record("revenue admob ${adValue.valueMicros / 1e6} ${adValue.currencyCode}")

    fun recordMaxAd(oid: String, result: MaxAdResult) = record("paid oid=$oid unit=${result.adUnitId} ${result.networkName}")

    fun recordMaxRevenue(result: MaxAdResult) = record("revenue max ${result.revenue} USD")
}
