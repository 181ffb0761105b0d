package com.kk.adpack.config

/** The ad config (JSON in snake_case): its version and one unit per placement key (oid). */
class AdConfig(val version: Int = 0, val units: Map<String, AdUnit> = emptyMap()) {
    companion object {
        /** The empty default config, version 0. */
        @JvmStatic
        fun empty() = AdConfig()
    }
}

/** One placement's unit: the platform's unit id, platform (admob, max, topon), format (native, interstitial). */
class AdUnit(val adUnitId: String = "", val platform: String = "", val format: String = "")
