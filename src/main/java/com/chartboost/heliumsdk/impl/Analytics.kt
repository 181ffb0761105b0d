package com.chartboost.heliumsdk.impl

import android.util.Log

/** Analytics stand-in: events go to the log. */
object Analytics {
    fun logEvent(name: String, value: String) {
        Log.i("Analytics", "$name value=$value")
    }
}
