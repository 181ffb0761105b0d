/*
 * Fetches festival category and item lists as JSON from the server base URL plus a festival/ path,
 * on the IO dispatcher. Any failure is logged and gives an empty list.
 */
package com.chartboost.heliumsdk.impl

import android.util.Log
import com.bralerix.app.data.model.common.Category
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.data.module.FestivalCategoryItem
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Festival categories and their items from the app's server; empty on any failure. */
object CategoryStore {
    suspend fun getCategories(): List<Category> = fetch("categories.json", object : TypeToken<List<Category>>() {})

    /**
     * Example: key halloween and language en fetch festival/halloween_en.json.
     */
    suspend fun getItems(key: String, language: String): List<FestivalCategoryItem> =
        fetch("${key}_$language.json", object : TypeToken<List<FestivalCategoryItem>>() {})

    /**
     * The TypeToken subclass keeps the list's element type for Gson, and a body that parses to
     * null also gives an empty list.
     */
    private suspend fun <T> fetch(file: String, type: TypeToken<List<T>>): List<T> = withContext(Dispatchers.IO) {
        try {
            val base = AppContextProvider.getInstance().context.getString(R.string.server_base_url)
            Gson().fromJson(URL(base + "festival/" + file).readText(), type) ?: emptyList()
        } catch (e: Exception) {
            Log.w("CategoryStore", "fetch $file failed: $e")
            emptyList()
        }
    }
}
