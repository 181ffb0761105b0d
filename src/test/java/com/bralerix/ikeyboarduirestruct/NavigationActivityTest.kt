/*
 * Checks how NavigationActivity routes a launcher start. It goes to NavigationActivityNew when the
 * input method is enabled and default, to SetupKeyboardActivity otherwise, and nowhere when the
 * activity is not the task root. The route depends on the secure settings written by
 * setUpKeyboard, so that call has to come before launch builds the activity. Every route carries
 * the key_push extra onward, and the setup screen sends the user back to NavigationActivity once
 * the keyboard is ready.
 */
package com.bralerix.ikeyboarduirestruct

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.application.IMEApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NavigationActivityTest {
    private val app = RuntimeEnvironment.getApplication() as IMEApplication

    private fun setUpKeyboard() {
        // The id is the app package followed by /.Ime. The ready case writes it to both the
        // enabled list and the default slot.
        val ime = app.packageName + "/.Ime"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, ime)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
    }

    private fun launch(keyboardReady: Boolean, taskRoot: Boolean = true): NavigationActivity {
        if (keyboardReady) setUpKeyboard()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, NavigationActivity::class.java).putExtra("key_push", "p1")
        val controller = Robolectric.buildActivity(NavigationActivity::class.java, intent)
        // The task-root flag is set on the shadow before setup() runs the lifecycle, so it is
        // already in place while the activity is created.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot)
        val activity = controller.setup().get()
        // Idling lets work posted during creation, such as starting the next screen or finishing,
        // run before the caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun launcherOpensHomeWithExtrasWhenKeyboardIsSetUp() {
        val activity = launch(keyboardReady = true)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(NavigationActivityNew::class.java.name, home.component!!.className)
        assertEquals("p1", home.getStringExtra("key_push"))
        assertTrue(activity.isFinishing)
        val events = ShadowLog.getLogs().map { it.msg }
        assertTrue(events.any { it.startsWith("keyboard_splash_enter_page") })
        assertTrue(events.any { it.startsWith("enterMain") })
    }

    @Test
    fun launcherOpensKeyboardSetupWhenKeyboardIsNotEnabled() {
        val activity = launch(keyboardReady = false)
        val setup = shadowOf(activity).nextStartedActivity
        assertEquals(SetupKeyboardActivity::class.java.name, setup.component!!.className)
        assertEquals("p1", setup.getStringExtra("key_push"))
        assertTrue(activity.isFinishing)
        // nextStartedActivity removes the intent it returns, so null here shows that only one
        // activity was started.
        assertNull(shadowOf(activity).nextStartedActivity)

        setUpKeyboard()
        // The setup screen is built from the exact intent NavigationActivity sent, so the key_push
        // extra is checked end to end once the keyboard is set up.
        val setupScreen = Robolectric.buildActivity(SetupKeyboardActivity::class.java, setup).setup().get()
        val next = shadowOf(setupScreen).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, next.component!!.className)
        assertEquals("p1", next.getStringExtra("key_push"))
        assertTrue(setupScreen.isFinishing)
    }

    @Test
    fun launcherTapOnALiveTaskOnlyFinishes() {
        val activity = launch(keyboardReady = true, taskRoot = false)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        // No enterMain log shows the home path was skipped entirely, not just its activity start.
        assertTrue(ShadowLog.getLogs().none { it.msg.startsWith("enterMain") })
    }
}
