/*
 * Logs the track spec it was opened with and shows a fixed unavailable message; newIntent is the
 * way to pass that spec in.
 */
package com.bralerix.app.ui.subscribe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.bralerix.app.track.TrackSpec
import com.bralerix.ui.BaseActivity
import com.chartboost.heliumsdk.impl.TrackSpecHelper
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Stand-in for the subscription page: nothing can be bought here, and it says so. */
class SubscribeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The spec is read back through TrackSpecHelper from the same extra that newIntent writes.
        Log.i("Subscribe", "open from ${TrackSpecHelper.fromIntent(intent)}")
        setContentView(TextView(this).apply {
            setText(R.string.subscribe_unavailable)
            // These paddings are raw pixels, not dp.
            setPadding(48, 48, 48, 48)
        })
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, spec: TrackSpec): Intent =
            Intent(context, SubscribeActivity::class.java).putExtra(TrackSpecHelper.EXTRA_TRACK_SPEC, spec)
    }
}
