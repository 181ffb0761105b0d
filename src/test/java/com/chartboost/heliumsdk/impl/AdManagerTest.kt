/*
 * Checks ad config handling in the shared app process: startup init, the parser rejecting
 * malformed JSON, and a fetched remote config replacing the stored one only when its version is
 * higher. Remote data comes from a stub HTTP server that serves files from the temp directory
 * named by the stubserver.data property. stop() shuts the server and clears the property after
 * each test, so later tests don't reach it.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.consts.PageStyleConfig
import com.kk.adpack.config.AdConfig
import com.quaberia.diy.theme.res.awaitMain
import com.quaberia.diy.theme.res.startStub
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.nio.file.Files
import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AdManager state outlives a test: checks are relative to what earlier tests left. */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private var server: HttpServer? = null

    @After
    fun stop() {
        server?.stop(0)
        System.clearProperty("stubserver.data")
    }

    @Test
    fun appStartInitialisesAdsWithAConfig() {
        // Waits until startup has stored a config, since a test may start before the app's own
        // init ends.
        awaitMain { AdConfigStore.currentVersion() > 0 }
        var fired = 0
        AdManager.addInitListener { fired++ }
        // A listener added after init has already run fires at once, before addInitListener
        // returns.
        assertEquals(1, fired)
        assertFalse(AdManager.isDebug())
    }

    @Test
    fun parserRejectsBadInput() {
        // Each input doubles as the assertion message, so a failing case names itself. Empty text,
        // an array, cut-off JSON, null units and a unit with no fields must all give null.
        for (s in listOf("", "[]", "{", "{}", """{"version":2,"units":null}""", """{"version":2,"units":{"a":{}}}"""))
            assertNull(s, AdConfigParser.parse(AdManager.getGson(), s))
    }

    @Test
    fun remoteConfigIsUsedOnlyWhenNewer() {
        awaitMain { AdConfigStore.currentVersion() > 0 }
        val dir = Files.createTempDirectory("ads").toFile().apply { File(this, "config").mkdir() }
        System.setProperty("stubserver.data", dir.path)
        server = startStub()
        // Each serve writes both files, then waits for the dialog flag to change as the sign that
        // the fetch finished. Consecutive calls must therefore alternate the dialog value, or the
        // wait would pass at once.
        fun serve(adConfig: String, dialog: Boolean) {
            File(dir, "config/ad_config.json").writeText(adConfig)
            File(dir, "config/cool_font_dialog_mode.txt").writeText("$dialog")
            RemoteConfigManager.instance().fetch()
            awaitMain { PageStyleConfig.coolFontDialogMode == dialog }
        }
        fun config(version: Int, id: String) =
            """{"version":$version,"units":{"cf_apply_int":{"ad_unit_id":"$id","platform":"topon","format":"interstitial"}}}"""
        // getAdConfig is private and suspending, so it is reached by reflection and called inside
        // runBlocking.
        val choose = AdManager::class.declaredFunctions.single { it.name == "getAdConfig" }.apply { isAccessible = true }
        fun chosenId() = runBlocking { choose.callSuspend(AdManager) as AdConfig }.units["cf_apply_int"]?.adUnitId
        val local = "topon_cf_apply_interstitial"
        val start = AdConfigStore.currentVersion()

        // Version start + 1 beats the stored version and is saved.
        serve(config(start + 1, "r1"), true)
        awaitMain { AdConfigStore.currentVersion() == start + 1 }
        val stored = AdConfigStore.config
        assertEquals("r1", chosenId())
        serve(config(start + 1, "r2"), false)
        // The same version with a new id is ignored, and bad JSON leaves the stored object
        // untouched.
        assertSame(stored, AdConfigStore.config)
        serve("not json", true)
        assertSame(stored, AdConfigStore.config)
        // After an unparsable fetch, getAdConfig gives the local unit id rather than the stored r1
        // config; an older version 1 gives the local id too.
        assertEquals(local, chosenId())
        serve(config(1, "r3"), false)
        assertEquals(local, chosenId())
    }
}
