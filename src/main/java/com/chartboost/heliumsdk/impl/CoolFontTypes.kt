package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Item

/** The host contract of the unlock sheet. */
interface ResourceUnlockPage {
    fun applyResource()
    fun setResourceListener(listener: ResourceDownloadListener?)
    fun unlockResource()
    fun getUnlockedTitle(): String
    fun getEmbeddedAd(): NativeAdPlacement
    fun getUnlockAd(): RewardedAdPlacement
}

/** Download progress of a resource. */
interface ResourceDownloadListener {
    fun onStartDownload()
    fun onProgress(progress: Int)
    fun onDownloaded()
}

/** Taps in the cool font preview grid: [onLetterClick] a letter cell, [onStatusClick] the status cell. */
interface OnPreviewItemClickListener {
    fun onLetterClick(letter: CoolFontLetter?)
    fun onStatusClick(status: CoolFontStatus)
}

/** Status of a cool font: free to get, needs unlock, downloading, ready to apply. */
enum class CoolFontStatus { ADD, LOCKED, DOWNLOADING, APPLY }

/** A preview letter: [plain] as typed, [styled] as the font writes it. */
class CoolFontLetter(val plain: String, val styled: String) : Item

