package com.chartboost.heliumsdk.impl

import android.content.Context
import android.provider.Settings

/** Keyboard setup state, read from the system's input-method settings. */
object KeyboardSetupState {
    /** True while this app's keyboard still needs setup: not enabled, or not the default. */
    @JvmStatic
    fun needsSetup(context: Context) = !isEnabled(context) || !isOwn(context, Settings.Secure.DEFAULT_INPUT_METHOD)

    /** True when this app's keyboard is enabled. */
    @JvmStatic
    fun isEnabled(context: Context) = isOwn(context, Settings.Secure.ENABLED_INPUT_METHODS)

    private fun isOwn(context: Context, setting: String) =
        Settings.Secure.getString(context.contentResolver, setting).orEmpty().split(':')
            .any { it.startsWith(context.packageName + "/") }
}
