package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import androidx.core.view.WindowCompat
import com.bralerix.app.track.TrackSpec
import java.io.File

/** Handwriting fonts: saved typefaces and the character keys of each group. */
object HandwritingFonts {
    /** The saved handwriting font [key] (files/handwriting/<key>.ttf), or null when there is none. */
    @JvmStatic
    fun getTypeface(key: String): Typeface? {
        val file = File(AppContextProvider.getInstance().context.filesDir, "handwriting/$key.ttf")
        return if (file.exists()) runCatching { Typeface.createFromFile(file) }.getOrNull() else null
    }

    /** Keys of a group: 0 lower case, 1 upper case, 2 numbers, 3 special characters. */
    @JvmStatic
    fun getKeys(group: Int): List<String> = GROUPS[group]

    @JvmStatic
    fun lowerCaseKeys() = getKeys(0)

    @JvmStatic
    fun upperCaseKeys() = getKeys(1)

    private val GROUPS = listOf('a'..'z', 'A'..'Z', '0'..'9', "!?.,@#&*()-+=/:;'\"".asIterable())
        .map { chars -> chars.map { it.toString() } }
}

/** Status bar of screens that draw their own: transparent, content behind it. */
object StatusBarUtils {
    @JvmStatic
    fun makeTransparent(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}

/** Hook of the handwriting flow for its screens; this app has no flow event to join, so it logs. */
object HandwritingFlow {
    @JvmStatic
    fun onScreenCreated(activity: Activity) {
        Log.i("HandwritingFlow", "handwriting screen ${activity.javaClass.simpleName}")
    }
}

/** Events of the font tutorial screen, to the log. */
object FontTutorialEvents {
    @JvmStatic
    fun reportShow(track: TrackSpec) = report("font_tutorial_show", track)

    @JvmStatic
    fun reportBack(track: TrackSpec) = report("font_tutorial_back", track)

    @JvmStatic
    fun reportCreate(track: TrackSpec) = report("font_tutorial_create", track)

    private fun report(event: String, track: TrackSpec) {
        Log.i("FontTutorialEvents", "$event $track")
    }
}
