package com.bralerix.app.track

import java.io.Serializable

/** Where a screen was entered from, carried in intents and added to its events. */
class TrackSpec : Serializable {
    var source: String? = null
    var page: String? = null
    var key: String? = null

    override fun toString() = "TrackSpec(source=$source, page=$page, key=$key)"
}
