/*
 * Answers the local sound query with a fixed list of three built-in sounds.
 */
package com.kika.kikaguide.moduleBussiness.sound

import android.content.Context
import com.kika.kikaguide.moduleBussiness.sound.model.Sound

/** The app's sound service: the built-in key sounds. */
class LocalSoundService(context: Context) : SoundService {
    /**
     * A new list is built on each call; only Typewriter has type 2.
     */
    override fun querySoundsFromLocal(): List<Sound> = listOf(
        Sound("Default", "Default", 1, ""),
        Sound("Click", "Click", 1, ""),
        Sound("Typewriter", "Typewriter", 2, "")
    )
}
