package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

/**
 * An ad placement named by [key]: [f] preloads the unit stored for it through the ad module,
 * [h] shows a preloaded interstitial.
 */
open class AdPlacement(val key: String) {
    private var loaded: LoadedAd? = null

    fun f(activity: Activity) {
        AdConfigStore.load(key, activity, object : AdUnitListener {
            override fun onLoaded(ad: LoadedAd) {
                loaded = ad
            }

            override fun onFailed(oid: String, message: String) {
                Log.d("AdPlacement", "$oid: $message")
            }
        })
    }

    fun h(activity: Activity) {
        val ad = loaded as? InterstitialAdWrapper ?: return
        loaded = null
        ad.ad.show(activity)
    }
}

/** A native placement. */
class i71(key: String) : AdPlacement(key) {
    /** Shows the native ad in [container]; with no ad the container is hidden. */
    fun g(container: ViewGroup, activity: Activity) {
        Log.d("AdPlacement", "native $key: no ad")
        e86.a(container)
    }
}

/** A rewarded placement. */
open class yw1(key: String) : AdPlacement(key) {
    /** Shows the rewarded ad; the stand-in reports the reward at once. */
    fun j(activity: Activity, onReward: () -> Unit) {
        Log.d("AdPlacement", "rewarded $key: reward granted")
        onReward()
    }
}

object kf0 {
    private val ad = i71("cf_unlock_na")

    fun a() = ad
}

object lf0 : yw1("cf_unlock_rv")
object hf0 : AdPlacement("cf_detail_na")
object if0 : AdPlacement("cf_letter_na")
object le0 : AdPlacement("cf_enter_int")
object ke0 : AdPlacement("cf_exit_int")
object ye0 : AdPlacement("cf_bo_na")
object xe0 : AdPlacement("cf_feed_nab")
object we0 : AdPlacement("cf_apply_int")
