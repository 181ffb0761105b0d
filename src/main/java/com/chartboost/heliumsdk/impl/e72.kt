package com.chartboost.heliumsdk.impl

import android.content.Context

/** The unlocked bio (kaomoji) keys, kept in SharedPreferences. */
object e72 {
    private const val KEY = "unlocked_keys"

    private fun prefs() = AppContextProvider.getInstance().context.getSharedPreferences("bio_unlock", Context.MODE_PRIVATE)

    @JvmStatic
    fun b(): MutableList<String> = prefs().getStringSet(KEY, null).orEmpty().toMutableList()

    @JvmStatic
    fun e(key: String) {
        prefs().edit().putStringSet(KEY, b().toSet() + key).apply()
    }
}

object f73 {
    /** Adds [key] to [list] unless it is there already. */
    @JvmStatic
    fun z(list: MutableList<String>, key: String) = key !in list && list.add(key)
}
