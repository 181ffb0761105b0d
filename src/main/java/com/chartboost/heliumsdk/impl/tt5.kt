package com.chartboost.heliumsdk.impl

import android.content.Context
import android.util.Log
import com.bralerix.event.app.EventReporter

/** Event channel of the launcher: events go to the log. */
object tt5 {
    @JvmStatic
    fun c() = this

    fun f(event: String, params: Map<String, String>, flag: Int) {
        Log.i("tt5", "$event $params ($flag)")
    }
}

object zu2 {
    /** Reports the app-launch event. */
    @JvmStatic
    fun u(context: Context, extra: EventReporter.Extra) {
        Log.i("zu2", "app_launch ${extra.build()}")
    }
}
