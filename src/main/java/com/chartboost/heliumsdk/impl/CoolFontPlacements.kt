package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

/**
 * An ad placement named by [key]: [preload] preloads the unit stored for it through the ad module,
 * [show] shows a preloaded interstitial.
 */
open class AdPlacement(val key: String) {
    private var loaded: LoadedAd? = null

    fun preload(activity: Activity) {
        AdConfigStore.load(key, activity, object : AdUnitListener {
            override fun onLoaded(ad: LoadedAd) {
                loaded = ad
            }

            override fun onFailed(oid: String, message: String) {
                Log.d("AdPlacement", "$oid: $message")
            }
        })
    }

    fun show(activity: Activity) {
        val ad = loaded as? InterstitialAdWrapper ?: return
        loaded = null
        ad.ad.show(activity)
    }
}

/** A native placement. */
open class NativeAdPlacement(key: String) : AdPlacement(key) {
    /** Shows the native ad in [container]; with no ad the container is hidden. */
    fun show(container: ViewGroup, activity: Activity) {
        Log.d("AdPlacement", "native $key: no ad")
        ViewUtils.gone(container)
    }
}

/** A rewarded placement. */
open class RewardedAdPlacement(key: String) : AdPlacement(key) {
    /** Shows the rewarded ad; the stand-in reports the reward at once. */
    fun show(activity: Activity, onReward: () -> Unit) {
        Log.d("AdPlacement", "rewarded $key: reward granted")
        onReward()
    }
}

object CoolFontUnlockNativeAd : NativeAdPlacement("cf_unlock_na")
object CoolFontUnlockRewardedAd : RewardedAdPlacement("cf_unlock_rv")
object CoolFontDetailNativeAd : AdPlacement("cf_detail_na")
object CoolFontLetterNativeAd : AdPlacement("cf_letter_na")
object CoolFontEnterInterstitialAd : AdPlacement("cf_enter_int")
object CoolFontExitInterstitialAd : AdPlacement("cf_exit_int")
object CoolFontBoNativeAd : AdPlacement("cf_bo_na")
object CoolFontFeedNativeBannerAd : AdPlacement("cf_feed_nab")
object CoolFontApplyInterstitialAd : AdPlacement("cf_apply_int")
