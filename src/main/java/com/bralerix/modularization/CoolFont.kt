package com.bralerix.modularization

import android.content.Context
import com.bralerix.coolfont.model.CoolFontResouce
import org.json.JSONObject

/** Bridge between the cool font screens and the keyboard side, and the stored cool font state. */
object CoolFont {
    /** The resource shown on the detail screen. */
    var coolFontDetailResource: CoolFontResouce? = null

    const val KEY_UNLOCKED = "unlocked"
    const val KEY_DOWNLOADED = "downloaded"
    const val KEY_APPLIED = "applied"
    private const val KEY_APPLIED_LETTERS = "applied_letters"

    fun prefs(context: Context) = context.getSharedPreferences("cool_font", Context.MODE_PRIVATE)

    /** Stores [resource] as the applied cool font. */
    fun apply(context: Context, resource: CoolFontResouce) {
        prefs(context).edit().putString(KEY_APPLIED, resource.key)
            .putString(KEY_APPLIED_LETTERS, JSONObject(resource.letters).toString()).apply()
    }

    /** [text] written in the applied cool font; letters it lacks stay as they are. */
    fun style(context: Context, text: CharSequence): String {
        val letters = JSONObject(prefs(context).getString(KEY_APPLIED_LETTERS, null) ?: "{}")
        return text.map { letters.optString(it.toString(), it.toString()) }.joinToString("")
    }
}
