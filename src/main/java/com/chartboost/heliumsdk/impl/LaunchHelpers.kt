package com.chartboost.heliumsdk.impl

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Window
import androidx.core.view.WindowCompat

/** Launch-start mark, to the log. */
object w25 {
    @JvmStatic
    fun k() {
        Log.i("w25", "launch start")
    }
}

/** Window setup of the entry screen: drawn behind the system bars. */
object ld6 {
    @JvmStatic
    fun a(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, false)
}

/** Splash gate of the launcher: this app has no splash ad page, so it is never used directly. */
object z55 {
    @JvmStatic
    fun b() = false

    @JvmStatic
    fun a(intent: Intent, source: String?) = false
}

/** Theme-shortcut routing: this app has no theme detail screen, so shortcuts go home. */
class sw0 {
    fun f() {}

    fun u() = false

    fun g(application: Application) {}

    companion object {
        private val INSTANCE = sw0()

        @JvmStatic
        fun k() = INSTANCE
    }
}

/** The app's default preferences. */
object t55 {
    private fun prefs(context: Context) = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun c(context: Context, key: String) = prefs(context).getBoolean(key, false)

    @JvmStatic
    fun m(context: Context, key: String): String? = prefs(context).getString(key, null)
}

/** Wraps an intent so it can travel as an extra. */
class em2 {
    companion object a {
        fun a(intent: Intent) = Intent(intent)
    }
}
