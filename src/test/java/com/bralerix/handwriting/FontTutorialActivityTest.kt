/*
 * Drives FontTutorialActivity under Robolectric and checks the screen's behaviour through messages
 * logged under the FontTutorialEvents tag. The tutorial must show, the loading bar must disappear,
 * and both the back button and the create button must finish the activity. Each test goes through
 * open(), which has to run before any click because it waits for loading to end.
 */
package com.bralerix.handwriting

import android.os.Looper
import android.view.View
import com.bralerix.handwriting.tutorial.FontTutorialActivity
import com.qisiemoji.inputmethod.databinding.ActivityFontTutorialBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FontTutorialActivityTest {
    private fun open(): Pair<FontTutorialActivity, ActivityFontTutorialBinding> {
        val activity = Robolectric.buildActivity(FontTutorialActivity::class.java).setup().get()
        val binding = activity.binding
        // Robolectric's window never reports the view visible, which a device does once it shows.
        binding.tutorialLottie.onVisibilityAggregated(true)
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
        // posted work runs. It stops early once the loading bar is GONE; a timeout is caught by
        // the test's own visibility assertion.
        for (i in 0 until 100) {
            if (binding.loadingBar.visibility == View.GONE) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity to binding
    }

    /**
     * Matches by prefix, so a message with extra text after the event name still counts.
     */
    private fun logged(event: String) = ShadowLog.getLogsForTag("FontTutorialEvents").any { it.msg.startsWith(event) }

    @Test
    fun playsTheTutorialAndHidesTheLoadingBarThenBackCloses() {
        val (activity, binding) = open()
        assertTrue(logged("font_tutorial_show"))
        assertEquals(View.GONE, binding.loadingBar.visibility)
        binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(logged("font_tutorial_back"))
    }

    @Test
    fun createNowCloses() {
        val (activity, binding) = open()
        binding.tvCreateNow.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(logged("font_tutorial_create"))
    }
}
