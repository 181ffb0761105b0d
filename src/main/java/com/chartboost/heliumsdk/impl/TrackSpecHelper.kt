package com.chartboost.heliumsdk.impl

import android.content.Intent
import com.bralerix.app.track.TrackSpec

/** TrackSpec helpers. */
object TrackSpecHelper {
    const val EXTRA_TRACK_SPEC = "key_track_spec"

    /** The intent's TrackSpec, or null. */
    @JvmStatic
    fun fromIntent(intent: Intent) = intent.getSerializableExtra(EXTRA_TRACK_SPEC) as? TrackSpec

    /** Copies [source]'s fields into [target]; a null source leaves it as it is. */
    @JvmStatic
    fun copy(target: TrackSpec, source: TrackSpec?) {
        source ?: return
        target.source = source.source
        target.page = source.page
        target.key = source.key
    }
}
