package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

object HighlightUnlockTrack {
    /** The track spec of the highlight unlock sheet's subscribe entry. */
    fun subscribeSpec() = TrackSpec().apply {
        source = "highlight_unlock"
        page = "highlight"
    }
}
