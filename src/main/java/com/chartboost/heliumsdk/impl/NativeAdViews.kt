package com.chartboost.heliumsdk.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Inflates the native ad layout (headline, body, icon, call to action, ad badge) for one placement group. */
open class NativeAdViewInflater {
    fun create(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.native_ad_view, parent, false)
}

object UnlockNativeAdView : NativeAdViewInflater()
object DetailNativeAdView : NativeAdViewInflater()
object WidgetBoNativeAdView : NativeAdViewInflater()
object FeatureNativeAdView : NativeAdViewInflater()
object FeedNativeAdView : NativeAdViewInflater()
object WidgetSetNativeAdView : NativeAdViewInflater()
object BoNativeAdView : NativeAdViewInflater()
object ResultNativeAdView : NativeAdViewInflater()
object ApplyNativeAdView : NativeAdViewInflater()
object GreetingNativeAdView : NativeAdViewInflater()
object FinishNativeAdView : NativeAdViewInflater()
object TestNativeAdView : NativeAdViewInflater()
object IconListNativeAdView : NativeAdViewInflater()

/** A MAX native ad binder: the layout whose views a MAX native ad fills. */
class MaxAdapter(val layoutId: Int)

open class MaxAdapterProvider {
    fun create() = MaxAdapter(R.layout.native_ad_view)
}

object UnlockMaxAdapter : MaxAdapterProvider()
object DetailMaxAdapter : MaxAdapterProvider()
object WidgetBoMaxAdapter : MaxAdapterProvider()
object FeatureMaxAdapter : MaxAdapterProvider()
object FeedMaxAdapter : MaxAdapterProvider()
object WidgetSetMaxAdapter : MaxAdapterProvider()
object BoMaxAdapter : MaxAdapterProvider()
object ResultMaxAdapter : MaxAdapterProvider()
object ApplyMaxAdapter : MaxAdapterProvider()
object GreetingMaxAdapter : MaxAdapterProvider()
object FinishMaxAdapter : MaxAdapterProvider()
object TestMaxAdapter : MaxAdapterProvider()
object IconListMaxAdapter : MaxAdapterProvider()
