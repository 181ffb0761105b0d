package com.chartboost.heliumsdk.impl

import android.app.Activity
import com.anythink.interstitial.api.ATInterstitial
import com.kk.adpack.config.AdUnit

/** Receives one placement's load result. */
interface AdUnitListener {
    fun onLoaded(ad: LoadedAd)

    fun onFailed(oid: String, message: String)
}

/** A loaded ad with its placement key and unit. */
abstract class LoadedAd(val oid: String, val adUnit: AdUnit)

class InterstitialAdWrapper(val ad: ATInterstitial, oid: String, adUnit: AdUnit) : LoadedAd(oid, adUnit)

/** Loads one platform unit for a placement and reports to its listener. */
abstract class BaseAdLoader(
    private val oid: String,
    private val adUnit: AdUnit,
    private val adUnitListener: AdUnitListener
) {
    open fun load(activity: Activity) {
        AdLogger.log { "load oid=$oid unit=${adUnit.adUnitId}" }
    }

    protected fun placementId() = adUnit.adUnitId

    protected fun onLoadFailure(message: String) = adUnitListener.onFailed(oid, message)

    protected fun onLoadSuccess(ad: LoadedAd) = adUnitListener.onLoaded(ad)
}
