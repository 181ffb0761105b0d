package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.kk.adpack.config.AdUnit

/** One ad platform's registry in AdConfigStore, found by the units' platform value. */
abstract class PlatformRegistry(val platform: String) {
    /** Loads [unit] for [oid]; formats without a loader answer no fill, as the SDKs do here. */
    open fun load(oid: String, unit: AdUnit, activity: Activity, listener: AdUnitListener) =
        listener.onFailed(oid, "no fill")
}

interface NativeViewFactory {
    fun createView(parent: ViewGroup): View

    /** 2: the standard native layout. */
    fun layoutStyle(): Int = 2
}

class PrimaryRegistryBuilder(
    val viewFactories: Map<String, NativeViewFactory>,
    val onPaid: (String, AdValue, Any, String, String?) -> Unit
)

/** AdMob: native views per oid; paid events go to the handler. */
class PrimaryRegistry(private val builder: PrimaryRegistryBuilder) : PlatformRegistry("admob") {
    fun onPaidEvent(oid: String, adValue: AdValue, adSource: Any, adUnitId: String, tid: String?) =
        builder.onPaid(oid, adValue, adSource, adUnitId, tid)
}

interface AdapterFactory {
    fun create(): MaxAdapter
}

class RegistryBuilder(val adapterFactories: Map<String, AdapterFactory>, val onRevenue: (String, MaxAd) -> Unit)

/** AppLovin MAX: native adapters per oid; revenue events go to the handler. */
class AdRegistry(private val builder: RegistryBuilder) : PlatformRegistry("max") {
    fun onRevenuePaid(oid: String, maxAd: MaxAd) = builder.onRevenue(oid, maxAd)
}

interface ImpressionListener {
    fun onImpression(oid: String, atAdInfo: ATAdInfo?)
}

class ImpressionRegistryBuilder(val extras: Map<String, Any>, val listener: ImpressionListener)

/** TopOn: interstitials load through TopOnInterstitialLoader; impressions go to the listener. */
class ImpressionRegistry(private val builder: ImpressionRegistryBuilder) : PlatformRegistry("topon") {
    override fun load(oid: String, unit: AdUnit, activity: Activity, listener: AdUnitListener) =
        if (unit.format == "interstitial") TopOnInterstitialLoader(oid, unit, listener).load(activity)
        else super.load(oid, unit, activity, listener)

    fun onImpression(oid: String, atAdInfo: ATAdInfo?) = builder.listener.onImpression(oid, atAdInfo)
}
