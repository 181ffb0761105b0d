package com.bralerix.app.main.keyboard.unlock

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.e86
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.s16
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Unlock/download sheet over an [s16] host. Mode 0: the unlock button shows the rewarded ad and
 * unlocks on reward; mode 1: the host has started the download. Progress comes in as [lr4]; when
 * done, Apply applies the resource and closes the sheet.
 */
class UnlockBottomSheetFragment : BottomSheetDialogFragment(), lr4 {
    private var title: TextView? = null
    private var progress: ProgressBar? = null
    private var button: Button? = null

    private val page get() = requireActivity() as s16

    override fun getTheme() = R.style.KeyboardUnlockDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_unlock_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        title = view.findViewById(R.id.tv_unlock_title)
        progress = view.findViewById(R.id.pb_unlock)
        button = view.findViewById(R.id.btn_unlock)
        Log.d(TAG, "show ${requireArguments().getSerializable(ARG_SPEC)}")
        page.setResourceListener(this)
        page.getEmbeddedAd().g(view.findViewById<FrameLayout>(R.id.fl_unlock_ad), requireActivity())
        if (requireArguments().getInt(ARG_MODE) == 0) {
            title?.setText(R.string.cool_font_unlock_title)
            e86.a(progress!!)
            button?.setText(R.string.cool_font_locked)
            button?.setOnClickListener { page.getUnlockAd().j(requireActivity()) { page.unlockResource() } }
        } else {
            onStartDownload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? s16)?.setResourceListener(null)
        title = null
        progress = null
        button = null
    }

    override fun onStartDownload() {
        title?.setText(R.string.cool_font_downloading_title)
        progress?.let { it.progress = 0; e86.c(it) }
        button?.let(e86::a)
    }

    override fun onProgress(progress: Int) {
        this.progress?.progress = progress
    }

    override fun onDownloaded() {
        title?.text = page.getUnlockedTitle()
        button?.run {
            setText(R.string.cool_font_apply)
            e86.c(this)
            setOnClickListener {
                page.applyResource()
                dismissAllowingStateLoss()
            }
        }
    }

    class Builder(private val mode: Int) {
        private var spec: TrackSpec? = null

        fun trackSpec(spec: TrackSpec) = apply { this.spec = spec }

        fun build(page: FragmentActivity): UnlockBottomSheetFragment = UnlockBottomSheetFragment().apply {
            require(page is s16) { "the host must be an s16" }
            arguments = Bundle().apply {
                putInt(ARG_MODE, mode)
                putSerializable(ARG_SPEC, spec)
            }
        }
    }

    companion object {
        private const val TAG = "UnlockBottomSheet"
        private const val ARG_MODE = "mode"
        private const val ARG_SPEC = "track_spec"

        fun builder(mode: Int) = Builder(mode)

        /** Shows [fragment] unless a sheet is already shown; safe after the state is saved. */
        fun show(fragment: UnlockBottomSheetFragment, fm: FragmentManager) {
            if (fm.isDestroyed || fm.findFragmentByTag(TAG) != null) return
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        }
    }
}
