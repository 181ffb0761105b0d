/*
 * Loads a TopOn interstitial for one ad unit and reports the outcome to BaseAdLoader. load creates
 * an ATInterstitial for placementId(), keeps it in interstitial and attaches the one listener
 * built with the loader. That listener logs every SDK callback through AdLogger. It turns a
 * completed load into an InterstitialAdWrapper passed to onLoadSuccess and a failed load into
 * onLoadFailure, and it reports shows to the impression registry.
 */
package com.chartboost.heliumsdk.impl

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.kk.adpack.config.AdUnit

class TopOnInterstitialLoader(
    oid: String,
    adUnit: AdUnit,
    adUnitListener: AdUnitListener
) : BaseAdLoader(oid, adUnit, adUnitListener) {

    /**
     * The listener is created once per loader and reused by every load, so it always reads the
     * most recently stored interstitial.
     */
    private val listener = InterstitialListener(oid, adUnit)
    private var interstitial: ATInterstitial? = null

    override fun load(activity: Activity) {
        // The base load runs before the new ad object is built and its load starts.
        super.load(activity)
        ATInterstitial(activity, placementId()).also {
            interstitial = it
            it.setAdListener(listener)
            it.load()
        }
    }

    /**
     * Callbacks for interstitial ad events.
     */
    private inner class InterstitialListener(
        private val oid: String,
        private val adUnit: AdUnit,
    ) : ATInterstitialListener {

        override fun onInterstitialAdClicked(p0: ATAdInfo?) {
            AdLogger.log(LogAdClicked(p0))
        }

        override fun onInterstitialAdClose(p0: ATAdInfo?) {
            AdLogger.log(LogAdClosed(p0))
        }

        /**
         * A null error or a null platformMSG is reported as an empty message.
         */
        override fun onInterstitialAdLoadFail(p0: AdError?) {
            AdLogger.log(LogAdLoadFail(p0))
            onLoadFailure(p0?.platformMSG ?: "")
        }

        override fun onInterstitialAdLoaded() {
            AdLogger.log(LogAdLoaded)
            // If no interstitial has been stored, the load event is logged but no success is
            // reported.
            interstitial?.let {
                onLoadSuccess(InterstitialAdWrapper(it, oid, adUnit))
            }
        }

        /**
         * After logging, the show is passed to the registry named "topon" only when that registry
         * is an ImpressionRegistry; otherwise it is ignored.
         */
        override fun onInterstitialAdShow(p0: ATAdInfo?) {
            AdLogger.log(LogAdShow(p0))
            (AdConfigStore.registry("topon") as? ImpressionRegistry)?.onImpression(oid, p0)
        }

        override fun onInterstitialAdVideoEnd(p0: ATAdInfo?) {
            AdLogger.log(LogAdVideoEnd(p0))
        }

        override fun onInterstitialAdVideoError(p0: AdError?) {
            AdLogger.log(LogAdVideoError(p0))
        }

        override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {
            AdLogger.log(LogAdVideoStart(p0))
        }

        /**
         * Log messages are function objects, so each string is built only when invoke is called.
         */
        private inner class LogAdShow(private val info: ATAdInfo?): () -> String {
            override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdShow() $info"
        }

        private inner class LogAdClicked(private val info: ATAdInfo?): () -> String {
            override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdClicked() $info"
        }

        private inner class LogAdVideoStart(private val info: ATAdInfo?): () -> String {
            override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdVideoStart() $info"
        }

        private inner class LogAdVideoEnd(private val info: ATAdInfo?): () -> String {
            override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdVideoEnd() $info"
        }

        private inner class LogAdClosed(private val info: ATAdInfo?): () -> String {
            override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdClose() $info"
        }

        /**
         * Invoking this also prints the error's stack trace as a side effect of building the
         * message.
         */
        private inner class LogAdVideoError(private val e: AdError?): () -> String {
            override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdVideoError() " + e?.printStackTrace()
        }

        private inner class LogAdLoadFail(private val e: AdError?): () -> String {
            override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdLoadFail() error = " + e?.printStackTrace()
        }
    }

    private object LogAdLoaded : () -> String {
        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdLoaded() "
    }

    companion object
}
