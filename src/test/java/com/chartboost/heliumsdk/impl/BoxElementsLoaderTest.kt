/*
 * Checks BoxElementsLoader, which fetches a background image and element images from the stub
 * server and then calls either the success callback or the error callback. The fixture uses
 * ball.png twice and also reuses the background as an element. This lets the test check that a
 * shared image yields one bitmap and that scaling elements doesn't recycle the background. Both
 * callbacks only record into loaded and errors, which each test reads after waiting on the main
 * looper.
 */
package com.chartboost.heliumsdk.impl

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Looper
import com.quaberia.diy.theme.res.awaitMain
import com.quaberia.diy.theme.res.StubServerRule
import com.wallo.jbox2d.BoxElements
import com.wallo.jbox2d.model.BitmapElement
import com.wallo.jbox2d.model.BoxElement
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoxElementsLoaderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val base = app.getString(R.string.server_base_url) + "widget/"
    @get:Rule
    val stub = StubServerRule()
    private var loaded: Pair<Bitmap, List<BitmapElement>>? = null
    private var errors = 0
    private val loader = BoxElementsLoader(app, { bg, elements -> loaded = bg to elements }, { errors++ })
    /**
     * Each BoxElement gives a URL, a density and a last number; 1 or 0 there matches isCircle
     * being true or false in the results.
     */
    private val boxElements = BoxElements(base + "bg_s.png", listOf(BoxElement(base + "ball.png", 2f, 1), BoxElement(base + "block.png", 3f, 0), BoxElement(base + "ball.png", 4f, 1), BoxElement(base + "bg_s.png", 1f, 0)))

    @Test
    fun loadHandsBackgroundAndScaledElementsSharingAnImageWithoutRecyclingTheBackground() {
        loader.load(boxElements)
        awaitMain { loaded != null }
        val (bg, elements) = loaded!!
        // Element widths are expected to be scaled by display density divided by 2, while the
        // background keeps its 16 px. At density 1, the 20 px ball becomes 10 px.
        val ratio = Resources.getSystem().displayMetrics.density / 2f
        assertEquals(16, bg.width)
        assertEquals(listOf((20 * ratio).toInt(), (40 * ratio).toInt(), (20 * ratio).toInt(), (16 * ratio).toInt()), elements.map { it.bitmap.width })
        assertEquals(listOf(2f, 3f, 4f, 1f), elements.map { it.density })
        assertEquals(listOf(true, false, true, false), elements.map { it.isCircle })
        // Two elements from the same URL share one bitmap object.
        assertSame(elements[0].bitmap, elements[2].bitmap)
        assertTrue(elements.none { it.bitmap.isRecycled } && !bg.isRecycled)
        assertEquals(0, errors)
    }

    @Test
    fun failingUrlCallsOnError() {
        loader.load(BoxElements(base + "bg_s.png", listOf(BoxElement(base + "missing.png", 2f, 0))))
        awaitMain { errors > 0 }
        assertEquals(1, errors)
        assertNull(loaded)
    }

    @Test
    fun cancelStopsBothCallbacks() {
        loader.load(boxElements)
        // One idle lets the load begin before cancel, so cancel is tested on work already under
        // way.
        shadowOf(Looper.getMainLooper()).idle()
        loader.cancel()
        // About 1.5 seconds of idling gives any late callback time to run.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertNull(loaded)
        assertEquals(0, errors)
    }
}
