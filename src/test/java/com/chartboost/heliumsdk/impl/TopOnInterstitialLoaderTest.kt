/*
 * Checks how AdConfigStore loads ad units for an activity and reports through AdUnitListener, and
 * how impression and revenue events reach logging. Results go into one list in call order, so each
 * assertion reads a fixed index. ATInterstitial.fill decides here whether a load fills. Because it
 * and the debug switch are shared, reset() turns fill off and restores debug to AdManager's value
 * after each test.
 */
package com.chartboost.heliumsdk.impl

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitial
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.quaberia.diy.theme.res.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TopOnInterstitialLoaderTest {
    private val results = mutableListOf<Any>()
    private val listener = object : AdUnitListener {
        override fun onLoaded(ad: LoadedAd) {
            results += ad
        }

        override fun onFailed(oid: String, message: String) {
            results += "$oid: $message"
        }
    }

    @After
    fun reset() {
        ATInterstitial.fill = false
        DebugSwitch.setDebug(AdManager.isDebug())
    }

    @Test
    fun topOnInterstitialLoadsThroughTheStore() {
        awaitMain { AdConfigStore.currentVersion() > 0 }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Without fill, the load reports its failure as "oid: no fill" before load returns.
        AdConfigStore.load("cf_apply_int", activity, listener)
        assertEquals(listOf("cf_apply_int: no fill"), results)

        ATInterstitial.fill = true
        AdConfigStore.load("cf_apply_int", activity, listener)
        // A filled load adds an InterstitialAdWrapper carrying the oid and the unit's platform.
        val ad = results[1] as InterstitialAdWrapper
        assertEquals("cf_apply_int", ad.oid)
        assertEquals("topon", ad.adUnit.platform)

        // An oid with no configured unit fails with its own message.
        AdConfigStore.load("none", activity, listener)
        assertEquals("none: no unit for none", results[2])

        // Clearing the logs first means the single ad_impression line belongs to this show alone.
        ShadowLog.clear()
        CoolFontApplyInterstitialAd.preload(activity)
        CoolFontApplyInterstitialAd.show(activity)
        assertTrue(ShadowLog.getLogsForTag("ATInterstitial").any { it.msg.startsWith("show ") })
        val impressions = ShadowLog.getLogsForTag("AdAnalytics").filter { "ad_impression" in it.msg }
        assertEquals(1, impressions.size)
        assertTrue(impressions[0].msg, "oid=${CoolFontApplyInterstitialAd.key} " in impressions[0].msg)
    }

    @Test
    fun impressionsAndPaidEventsReachAnalyticsLoggerAndTracker() {
        awaitMain { AdConfigStore.currentVersion() > 0 }
        // Debug is on so the AdPack lines checked below get written. Each of the three registries
        // then gets one event, and the oid or unit id named in each must appear in both the
        // AdAnalytics and AdTracker logs.
        DebugSwitch.setDebug(true)
        (AdConfigStore.registry("topon") as ImpressionRegistry).onImpression("cf_apply_int", ATAdInfo("net1", 0.002, "USD"))
        (AdConfigStore.registry("admob") as PrimaryRegistry).onPaidEvent("cf_unlock_na", AdValue("EUR", 1500), Any(), "unit2", "t")
        (AdConfigStore.registry("max") as AdRegistry).onRevenuePaid("kb_feed_na", object : MaxAd {
            override fun getRevenue() = 0.01
            override fun getNetworkName() = "net3"
            override fun getAdUnitId() = "unit3"
        })
        fun logs(tag: String) = ShadowLog.getLogsForTag(tag).joinToString { it.msg }
        listOf("cf_apply_int", "unit2", "unit3").forEach {
            assertTrue(it, it in logs("AdAnalytics") && it in logs("AdTracker"))
        }
        assertTrue("net1" in logs("AdPack") && "unit3" in logs("AdPack"))

        DebugSwitch.setDebug(false)
        // With debug off the message builder must not run; error() would throw if it did.
        AdLogger.log { error("built while debug is off") }
    }
}
