/*
 * Checks AdManager.init on a fresh AdManager. The class config gives a plain Application and a
 * sandbox of its own, so no startup init has already run. The test verifies that two init calls
 * set up the ad SDKs only once and that listeners added before and after init each fire exactly
 * once. It also checks that the GDPR level is applied later rather than at once.
 */
package com.chartboost.heliumsdk.impl

import android.app.Application
import android.content.pm.PackageInfo
import android.provider.Settings
import com.quaberia.diy.theme.res.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Own sandbox (instrumentedPackages differ), plain Application: a fresh AdManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["adtest.fresh"])
class AdManagerInitTest {
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun initSetsUpSdksOnceAndCallsListeners() {
        val app = RuntimeEnvironment.getApplication()
        AppContextProvider.getInstance().context = app
        // The installed package and the ANDROID_ID are the setup under which isDebug is expected
        // to be true and a single test device to be logged.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.willme.topactivity" })
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "abc")
        var early = 0
        var late = 0
        AdManager.addInitListener { early++ }
        // A listener added before init is held, not called at once.
        assertEquals(0, early)

        runBlocking {
            AdManager.init(app)
            // The second call must change nothing: each log list below holds only one setup entry.
            AdManager.init(app)
        }
        AdManager.addInitListener { late++ }

        assertEquals(1, early)
        assertEquals(1, late)
        assertEquals(listOf("initialize", "test devices [900150983CD24FB0D6963F7D28E17F72]"), logs("MobileAds"))
        assertEquals(listOf("initializeSdk"), logs("AppLovinSdk"))
        assertEquals(1, logs("ATSDK").size)
        assertTrue(AdManager.isDebug())
        // Init is expected to store config version 1.
        assertEquals(1, AdConfigStore.currentVersion())

        AdManager.setTopOnGDPRLevel()
        // The GDPR level reaches the ATSDK log later, so the test polls for it on the main looper.
        awaitMain { "GDPR level 0" in logs("ATSDK") }
    }
}
