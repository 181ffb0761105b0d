package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import androidx.annotation.RawRes
import com.google.gson.Gson
import com.kk.adpack.config.AdConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The ad module's store: the current config and the platform registries. */
object AdConfigStore {
    @Volatile
    var config: AdConfig = AdConfig.empty()
        private set
    @Volatile
    private var registries = emptyList<PlatformRegistry>()

    fun setSetting(settings: AdSettings) = DebugSwitch.setDebug(settings.debug)

    fun registerAdapters(adapters: List<PlatformRegistry>) {
        registries = adapters
    }

    fun put(config: AdConfig) {
        this.config = config
    }

    fun update(config: AdConfig) {
        AdLogger.log { "AdConfigStore: update to version ${config.version}" }
        put(config)
    }

    fun currentVersion() = config.version

    fun registry(platform: String) = registries.firstOrNull { it.platform == platform }

    /** Loads the unit stored for [oid] through its platform's registry. */
    fun load(oid: String, activity: Activity, listener: AdUnitListener) {
        val unit = config.units[oid]
        val registry = unit?.let { registry(it.platform) }
        if (registry == null) listener.onFailed(oid, "no unit for $oid") else registry.load(oid, unit, activity, listener)
    }
}

object AdConfigParser {
    /** Null for blank or malformed JSON, a missing version or a unit without id; never throws. */
    fun parse(gson: Gson, json: String): AdConfig? = runCatching {
        gson.fromJson(json, AdConfig::class.java)
            ?.takeIf { c -> c.version > 0 && c.units.values.all { it.adUnitId.isNotEmpty() } }
    }.getOrNull()
}

object RemoteAdConfigLoader {
    /** The remote "ad_config" value, parsed; null when absent or bad. */
    suspend fun loadAdConfig(): AdConfig? = withContext(Dispatchers.IO) {
        RemoteConfigManager.instance().getString("ad_config")?.let { AdConfigParser.parse(AdManager.getGson(), it) }
    }
}

fun Context.readRawResource(@RawRes resId: Int): String =
    resources.openRawResource(resId).bufferedReader().use { it.readText() }
