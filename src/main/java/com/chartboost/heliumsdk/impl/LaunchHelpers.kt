package com.chartboost.heliumsdk.impl

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Window
import androidx.core.view.WindowCompat

/** Launch-start mark, to the log. */
object LaunchTrace {
    @JvmStatic
    fun markStart() {
        Log.i("LaunchTrace", "launch start")
    }
}

/** Window setup of the entry screen: drawn behind the system bars. */
object WindowUtils {
    @JvmStatic
    fun drawBehindSystemBars(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, false)
}

/** Splash gate of the launcher: this app has no splash ad page, so it is never used directly. */
object SplashGate {
    @JvmStatic
    fun isEnabled() = false

    @JvmStatic
    fun shouldShow(intent: Intent, source: String?) = false
}

/** Theme-shortcut routing: this app has no theme detail screen, so shortcuts go home. */
class ThemeShortcutRouter {
    fun onShortcutEnter() {}

    fun canOpenThemeDetail() = false

    fun onGoHome(application: Application) {}

    companion object {
        private val INSTANCE = ThemeShortcutRouter()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

/** The app's default preferences. */
object AppPrefs {
    private fun prefs(context: Context) = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(context: Context, key: String) = prefs(context).getBoolean(key, false)

    @JvmStatic
    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)
}

/** Wraps an intent so it can travel as an extra. */
object IntentWrapper {
    @JvmStatic
    fun wrap(intent: Intent) = Intent(intent)
}
