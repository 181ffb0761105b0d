/*
 * Starts activities through a result launcher or a fragment and catches any exception, such as no
 * handler for the intent, logging a warning instead; the caller gets no sign of the failure.
 */
package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/** Activity starts that log instead of crashing when nothing can handle the intent. */
object ActivityStarter {
    @JvmStatic
    fun launch(launcher: ActivityResultLauncher<Intent>, intent: Intent) {
        try {
            launcher.launch(intent)
        } catch (e: Exception) {
            Log.w("ActivityStarter", "launch failed: $e")
        }
    }

    @JvmStatic
    fun start(fragment: Fragment, intent: Intent) {
        try {
            fragment.startActivity(intent)
        } catch (e: Exception) {
            Log.w("ActivityStarter", "start failed: $e")
        }
    }
}
