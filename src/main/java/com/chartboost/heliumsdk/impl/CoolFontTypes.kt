package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Item

/** The host contract of the unlock sheet. */
interface s16 {
    fun applyResource()
    fun setResourceListener(listener: lr4?)
    fun unlockResource()
    fun getUnlockedTitle(): String
    fun getEmbeddedAd(): i71
    fun getUnlockAd(): yw1
}

/** Download progress of a resource. */
interface lr4 {
    fun onStartDownload()
    fun onProgress(progress: Int)
    fun onDownloaded()
}

/** Taps in the cool font preview grid: [a] a letter cell, [b] the status cell. */
interface t24 {
    fun a(letter: ef0?)
    fun b(status: jf0)
}

/** Status of a cool font: free to get, needs unlock, downloading, ready to apply. */
enum class jf0 { ADD, LOCKED, DOWNLOADING, APPLY }

/** A preview letter: [plain] as typed, [styled] as the font writes it. */
class ef0(private val plain: String, val styled: String) : Item {
    fun b() = plain
}

