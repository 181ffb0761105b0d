package com.chartboost.heliumsdk.impl

import android.util.Log

/** Content events (bio/kaomoji): written to the log. */
object ContentEvents {
    @JvmStatic
    fun report(action: String, key: String) {
        Log.i("ContentEvent", "$action key=$key")
    }
}
