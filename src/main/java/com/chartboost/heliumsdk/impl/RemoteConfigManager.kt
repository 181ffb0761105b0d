package com.chartboost.heliumsdk.impl

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * The remote-config manager: a key to string map fetched from the config server named by the
 * server_base_url setting. The first finished fetch calls onComplete, a later fetch that changes
 * a value calls onUpdate, both on the main thread.
 */
class RemoteConfigManager private constructor() {

    interface RemoteConfigCallback {
        fun onComplete()
        fun onUpdate()
    }

    private val values = ConcurrentHashMap<String, String>()
    private val callbacks = CopyOnWriteArrayList<RemoteConfigCallback>()
    private var completed = false

    fun getString(key: String): String? = values[key]

    fun getString(key: String, defaultValue: String): String = values[key] ?: defaultValue

    fun addCallback(callback: RemoteConfigCallback) {
        callbacks.addIfAbsent(callback)
    }

    /** Starts a fetch off the main thread; a failed fetch keeps the values and calls nothing. */
    fun fetch() {
        val base = AppContextProvider.getInstance().context.getString(R.string.server_base_url)
        thread(name = "remote-config") {
            try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                val fetched: Map<String, String> = Gson().fromJson(URL(base + "config").readText(), type)
                Handler(Looper.getMainLooper()).post { apply(fetched) }
            } catch (e: Exception) {
                Log.w("RemoteConfig", "fetch failed: $e")
            }
        }
    }

    private fun apply(fetched: Map<String, String>) {
        val changed = fetched != values.toMap()
        values.clear()
        values.putAll(fetched)
        if (!completed) {
            completed = true
            callbacks.forEach { it.onComplete() }
        } else if (changed) {
            callbacks.forEach { it.onUpdate() }
        }
    }

    companion object {
        private val INSTANCE = RemoteConfigManager()

        @JvmStatic
        fun instance() = INSTANCE

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
