package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

// Stand-ins for the cool font ad placements: they log and never have an ad to show.

/** An ad placement named by [key]: [f] preloads, [h] shows. */
open class CoolFontAd(val key: String) {
    fun f(activity: Activity) {
        Log.d("CoolFontAd", "preload $key")
    }

    fun h(activity: Activity) {
        Log.d("CoolFontAd", "show $key: no ad")
    }
}

/** A native placement. */
class i71(key: String) : CoolFontAd(key) {
    /** Shows the native ad in [container]; with no ad the container is hidden. */
    fun g(container: ViewGroup, activity: Activity) {
        Log.d("CoolFontAd", "native $key: no ad")
        e86.a(container)
    }
}

/** A rewarded placement. */
open class yw1(key: String) : CoolFontAd(key) {
    /** Shows the rewarded ad; the stand-in reports the reward at once. */
    fun j(activity: Activity, onReward: () -> Unit) {
        Log.d("CoolFontAd", "rewarded $key: reward granted")
        onReward()
    }
}

object kf0 {
    private val ad = i71("cf_unlock_na")

    fun a() = ad
}

object lf0 : yw1("cf_unlock_rv")
object hf0 : CoolFontAd("cf_detail_na")
object if0 : CoolFontAd("cf_letter_na")
object le0 : CoolFontAd("cf_enter_int")
object ke0 : CoolFontAd("cf_exit_int")
object ye0 : CoolFontAd("cf_bo_na")
object xe0 : CoolFontAd("cf_feed_nab")
object we0 : CoolFontAd("cf_apply_int")
