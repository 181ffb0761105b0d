/*
 * Tests the cool font content screen and provides helpers that other cool font tests reuse. reset
 * clears prefs, downloaded fonts, vip and the limit. launch builds a screen for a Bubble resource
 * and records its controller, and destroyAll tears every recorded screen down. cell and text lay
 * the grid out and read a cell. Position 3 is the action cell, reading Unlock, Get or Apply.
 */
package com.bralerix.coolfont

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.app.ui.limit.LimitStatusHolder
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.modularization.CoolFont
import com.chartboost.heliumsdk.impl.UserVipManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class CoolFontContentActivityTest {
    @Before
    fun before() = reset()

    @After
    fun after() = destroyAll()

    @Test
    fun showsTitleHintAndGrid() {
        val a = launch(res(false))
        assertEquals("Bubble", a.findViewById<TextView>(R.id.tv_cool_font_title).text.toString())
        assertEquals("Type here", a.findViewById<EditText>(R.id.edit_input).hint.toString())
        val grid = a.findViewById<RecyclerView>(R.id.recycler_list).layoutManager as GridLayoutManager
        // Seven spans: the three letter cells take one each, and the action cell at position 3
        // takes two.
        assertEquals(7, grid.spanCount)
        assertEquals(listOf(1, 1, 1, 2), (0..3).map { grid.spanSizeLookup.getSpanSize(it) })
        assertEquals("ⓑ", text(a, 1))
    }

    @Test
    fun controls() {
        val a = launch(res(false))
        cell(a, 0).performClick()
        val letter = shadowOf(a).nextStartedActivity
        assertEquals(CoolFontLetterActivity::class.java.name, letter.component!!.className)
        assertEquals("a", letter.getStringExtra("key_letter"))
        val input = a.findViewById<EditText>(R.id.edit_input)
        input.performClick()
        // The keyboard is not yet enabled, so tapping the input opens keyboard setup.
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Naming the app's own input method as both enabled and default lets the next tap focus
        // the input instead.
        val ime = a.packageName + "/.Ime"
        for (k in listOf(Settings.Secure.ENABLED_INPUT_METHODS, Settings.Secure.DEFAULT_INPUT_METHOD)) {
            Settings.Secure.putString(a.contentResolver, k, ime)
        }
        input.performClick()
        // 300 ms of looper time passes before focus is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(input.hasFocus())
        a.findViewById<View>(R.id.iv_share).performClick()
        // The started intent carries the send intent in EXTRA_INTENT.
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(a.getString(R.string.cool_font_share_content), share.getStringExtra(Intent.EXTRA_TEXT))
        a.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(a.isFinishing)
        val b = launch(res(false))
        b.onBackPressedDispatcher.onBackPressed()
        assertTrue(b.isFinishing)
        assertTrue(launch(null).isFinishing)
    }

    @Test
    fun limitAndVipChangeTheLock() {
        val a = launch(res(false))
        LimitStatusHolder.instance.update(1)
        // Limit 1 locks the action cell, and limit 3 shows Get.
        assertEquals("Unlock", text(a, 3))
        LimitStatusHolder.instance.update(3)
        assertEquals("Get", text(a, 3))
        val locked = launch(res(true))
        // A locked resource stays at Unlock even at limit 3.
        assertEquals("Unlock", text(locked, 3))
        UserVipManager.vip = true
        // The locked screen's controller is paused and resumed before its cell is read again.
        started.last().pause().resume()
        assertEquals("Get", text(locked, 3))
    }

    companion object {
        /**
         * Shared with other test classes through launch and destroyAll.
         */
        val started = mutableListOf<ActivityController<CoolFontContentActivity>>()

        fun reset() {
            val app = RuntimeEnvironment.getApplication()
            CoolFont.prefs(app).edit().clear().commit()
            // Removes the font files that earlier tests downloaded under coolfont.
            File(app.filesDir, "coolfont").deleteRecursively()
            UserVipManager.vip = false
            // Limit 3 is the state in which an unlocked resource shows Get.
            LimitStatusHolder.instance.update(3)
        }

        /** No screen may be left to take the next test's one-shot limit events. */
        fun destroyAll() {
            started.forEach { it.pause().stop().destroy() }
            started.clear()
        }

        /**
         * linkedMapOf keeps a, b and c in order, which fixes the cell positions; the path defaults
         * to the bubble font the server serves.
         */
        fun res(locked: Boolean, path: String = "coolfont/bubble.ttf") = CoolFontResouce(
            "bubble", "Bubble", "Type here", linkedMapOf("a" to "ⓐ", "b" to "ⓑ", "c" to "ⓒ"), locked, path
        )

        fun launch(res: CoolFontResouce?): CoolFontContentActivity {
            val app = RuntimeEnvironment.getApplication()
            val intent = res?.let { CoolFontContentActivity.newIntent(app, it, "test") }
                ?: Intent(app, CoolFontContentActivity::class.java)
            val c = Robolectric.buildActivity(CoolFontContentActivity::class.java, intent).setup()
            started += c
            // With no item animator, changed cells rebind in place instead of waiting on change
            // animations.
            c.get().findViewById<RecyclerView>(R.id.recycler_list).itemAnimator = null
            return c.get()
        }

        /** The cell at [pos], laid out afresh. */
        fun cell(a: CoolFontContentActivity, pos: Int): View {
            val list = a.findViewById<RecyclerView>(R.id.recycler_list)
            // 700 px exactly on both axes gives 100 px per span, so the action cell is 200 px
            // wide.
            val spec = View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY)
            list.measure(spec, spec)
            list.layout(0, 0, 700, 700)
            // Only laid-out positions have holders; a missing one throws here.
            return list.findViewHolderForAdapterPosition(pos)!!.itemView
        }

        fun text(a: CoolFontContentActivity, pos: Int): String {
            // Posted updates run first, so the cell shows the current state.
            shadowOf(Looper.getMainLooper()).idle()
            return (cell(a, pos) as TextView).text.toString()
        }
    }
}
