/*
 * Tests the action cell's download path against the startStub server, reusing the content screen
 * test's helpers. An unlocked font downloads and then applies, a locked one unlocks first, and a
 * failed download returns the cell to Get. Shared state is reset before the server starts, and
 * screens are torn down before it stops.
 */
package com.bralerix.coolfont

import android.os.Looper
import android.widget.Button
import android.widget.ProgressBar
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.coolfont.CoolFontContentActivityTest.Companion.cell
import com.bralerix.coolfont.CoolFontContentActivityTest.Companion.launch
import com.bralerix.coolfont.CoolFontContentActivityTest.Companion.res
import com.bralerix.coolfont.CoolFontContentActivityTest.Companion.text
import com.bralerix.modularization.CoolFont
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.quaberia.diy.theme.res.awaitMain
import com.quaberia.diy.theme.res.startStub
import com.sun.net.httpserver.HttpServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.io.File
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoolFontGetTest {
    /**
     * Read on each access, since each test gets its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @Before
    fun start() {
        CoolFontContentActivityTest.reset()
        server = startStub()
    }

    @After
    fun stop() {
        CoolFontContentActivityTest.destroyAll()
        server.stop(0)
    }

    @Test
    fun addDownloadsThenApplies() {
        val a = launch(res(false))
        cell(a, 3).performClick()
        val sheet = sheet(a)
        awaitMain { text(a, 3) == "Apply" }
        assertEquals(100, sheet.requireView().findViewById<ProgressBar>(R.id.pb_unlock).progress)
        // The file name is the resource key, an underscore, and the file name from the path.
        assertTrue(File(app.filesDir, "coolfont/bubble_bubble.ttf").readText().startsWith("COOLFONT"))
        sheet.requireView().findViewById<Button>(R.id.btn_unlock).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("bubble", CoolFont.prefs(app).getString(CoolFont.KEY_APPLIED, null))
        // Mapped letters are replaced, and d, which has no mapping, stays as it is.
        assertEquals("ⓐⓑⓒd", CoolFont.style(app, "abcd"))
        assertTrue(a.isFinishing)
        assertEquals(TryoutKeyboardActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun lockedUnlocksThenDownloads() {
        val a = launch(res(true))
        cell(a, 3).performClick()
        // The sheet's button unlocks the locked font, which then downloads.
        sheet(a).requireView().findViewById<Button>(R.id.btn_unlock).performClick()
        cell(a, 3).performClick() // still DOWNLOADING: the looper has not run the download's end
        assertFalse(a.isFinishing)
        awaitMain { text(a, 3) == "Apply" }
        // The unlock is kept in the unlocked-keys set.
        assertTrue("bubble" in CoolFont.prefs(app).getStringSet(CoolFont.KEY_UNLOCKED, null)!!)
    }

    @Test
    fun failedDownloadGoesBackToAdd() {
        val a = launch(res(false, "coolfont/missing.ttf"))
        cell(a, 3).performClick()
        awaitMain { text(a, 3) == "Get" }
        // No partial file stays after the failure.
        assertFalse(File(app.filesDir, "coolfont/bubble_missing.ttf").exists())
    }

    private fun sheet(a: CoolFontContentActivity): UnlockBottomSheetFragment {
        // Idling commits the sheet's show transaction first.
        shadowOf(Looper.getMainLooper()).idle()
        // single requires exactly one unlock sheet.
        return a.supportFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().single()
    }
}
