package com.chartboost.heliumsdk.impl

import android.content.Context
import android.util.Log
import com.bralerix.event.app.EventReporter

/** Event channel of the launcher: events go to the log. */
object LauncherEvents {
    @JvmStatic
    fun report(event: String, params: Map<String, String>, flag: Int) {
        Log.i("LauncherEvents", "$event $params ($flag)")
    }
}

object AppLaunchEvents {
    /** Reports the app-launch event. */
    @JvmStatic
    fun report(context: Context, extra: EventReporter.Extra) {
        Log.i("AppLaunchEvents", "app_launch ${extra.build()}")
    }
}
