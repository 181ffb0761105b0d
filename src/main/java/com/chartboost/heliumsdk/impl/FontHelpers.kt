package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import androidx.core.view.WindowCompat
import com.bralerix.app.track.TrackSpec
import java.io.File

/** Handwriting fonts: saved typefaces and the character keys of each group. */
class qv1 {
    /** The saved handwriting font [key] (files/handwriting/<key>.ttf), or null when there is none. */
    fun f(key: String): Typeface? {
        val file = File(AppContextProvider.getInstance().context.filesDir, "handwriting/$key.ttf")
        return if (file.exists()) runCatching { Typeface.createFromFile(file) }.getOrNull() else null
    }

    /** Keys of a group: 0 lower case, 1 upper case, 2 numbers, 3 special characters. */
    fun d(group: Int): List<String> = GROUPS[group]

    fun m() = d(0)

    fun o() = d(1)

    companion object {
        @JvmField
        val a_4 = qv1()

        private val GROUPS = listOf('a'..'z', 'A'..'Z', '0'..'9', "!?.,@#&*()-+=/:;'\"".asIterable())
            .map { chars -> chars.map { it.toString() } }
    }
}

/** Status bar of screens that draw their own: transparent, content behind it. */
object nd5 {
    @JvmStatic
    fun f(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}

/** Hook of the handwriting flow for its screens; this app has no flow event to join, so it logs. */
class uh0 {
    fun c(activity: Activity) {
        Log.i("uh0", "handwriting screen ${activity.javaClass.simpleName}")
    }

    companion object {
        @JvmField
        val a = uh0()
    }
}

/** Events of the font tutorial screen, to the log. */
class pv1 {
    fun t(track: TrackSpec) = report("font_tutorial_show", track)

    fun s(track: TrackSpec) = report("font_tutorial_back", track)

    fun r(track: TrackSpec) = report("font_tutorial_create", track)

    private fun report(event: String, track: TrackSpec) {
        Log.i("pv1", "$event $track")
    }

    companion object {
        @JvmField
        val a = pv1()
    }
}
