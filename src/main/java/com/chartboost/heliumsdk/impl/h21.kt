package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

class h21 {
    /** The track spec of the highlight unlock sheet's subscribe entry. */
    fun e() = TrackSpec().apply {
        source = "highlight_unlock"
        page = "highlight"
    }

    companion object {
        @JvmField
        val a_4 = h21()
    }
}
