package com.chartboost.heliumsdk.impl

import android.content.Context

/** The unlocked bio (kaomoji) keys, kept in SharedPreferences. */
object BioUnlockStore {
    private const val KEY = "unlocked_keys"

    private fun prefs() = AppContextProvider.getInstance().context.getSharedPreferences("bio_unlock", Context.MODE_PRIVATE)

    @JvmStatic
    fun getUnlockedKeys(): MutableList<String> = prefs().getStringSet(KEY, null).orEmpty().toMutableList()

    @JvmStatic
    fun addUnlockedKey(key: String) {
        prefs().edit().putStringSet(KEY, getUnlockedKeys().toSet() + key).apply()
    }
}

object ListHelper {
    /** Adds [key] to [list] unless it is there already. */
    @JvmStatic
    fun addIfAbsent(list: MutableList<String>, key: String) = key !in list && list.add(key)
}
