package com.chartboost.heliumsdk.impl

import android.content.Context
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import java.io.File

/** Downloaded sounds: files under `files/sounds`, recorded by name in preferences. */
object DownloadedSounds {
    private const val KEY = "downloaded_sounds"

    private fun prefs() = AppContextProvider.getInstance().context.getSharedPreferences("sounds", Context.MODE_PRIVATE)

    /** The recorded sounds whose files still exist. */
    fun list(): List<Sound> = prefs().getStringSet(KEY, emptySet())!!.sorted()
        .map { Sound(it, it, 1, "") }.filter { File(filePath(it)).isFile }

    fun filePath(item: Sound): String =
        File(File(AppContextProvider.getInstance().context.filesDir, "sounds"), item.name).path

    fun record(item: Sound) {
        prefs().edit().putStringSet(KEY, prefs().getStringSet(KEY, emptySet())!! + item.name).apply()
    }
}
