package com.bralerix.app.ad

import android.app.Activity
import android.util.Log

/** Stand-in for the cover (banner) ad loader: there is never an ad. */
object AdCoverManager {
    interface Listener {
        fun onNoAd()
        fun onAdLoaded()
    }

    fun load(activity: Activity, listener: Listener) {
        Log.d("AdCoverManager", "no cover ad for ${activity.javaClass.simpleName}")
        listener.onNoAd()
    }
}
