package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/** Activity starts that log instead of crashing when nothing can handle the intent. */
object dd {
    @JvmStatic
    fun a(launcher: ActivityResultLauncher<Intent>, intent: Intent) {
        try {
            launcher.launch(intent)
        } catch (e: Exception) {
            Log.w("dd", "launch failed: $e")
        }
    }

    @JvmStatic
    fun c(fragment: Fragment, intent: Intent) {
        try {
            fragment.startActivity(intent)
        } catch (e: Exception) {
            Log.w("dd", "start failed: $e")
        }
    }
}
