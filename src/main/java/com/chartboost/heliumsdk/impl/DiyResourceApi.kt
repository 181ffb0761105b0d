package com.chartboost.heliumsdk.impl

import com.quaberia.diy.theme.res.model.DiyResourceApiData
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** DIY resource lists: `{server_base_url}diy/<key>.json`, read off the main thread. */
object DiyResourceApi {
    @JvmName("getData")
    suspend fun get(key: String): DiyResourceApiData = get<DiyResourceApiData>(key)

    suspend inline fun <reified T> get(key: String): T = fetch(key, T::class.java)

    /** The parsed list, or an empty one (no-arg instance) on any failure. */
    suspend fun <T> fetch(key: String, type: Class<T>): T = withContext(Dispatchers.IO) {
        try {
            val base = AppContextProvider.getInstance().context.getString(R.string.server_base_url)
            GsonProvider().fromJson(URL("${base}diy/$key.json").readText(), type)!!
        } catch (e: Exception) {
            type.getDeclaredConstructor().newInstance()
        }
    }
}
