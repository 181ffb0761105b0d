package com.chartboost.heliumsdk.impl

import android.util.Log
import androidx.fragment.app.FragmentActivity

/** Rewarded-ad preload for the highlight unlock (stand-in: logs). */
class v72 {
    fun f(activity: FragmentActivity) {
        Log.i("HighlightAd", "preload rewarded ad for ${activity.javaClass.simpleName}")
    }

    companion object {
        @JvmField
        val b = v72()
    }
}
