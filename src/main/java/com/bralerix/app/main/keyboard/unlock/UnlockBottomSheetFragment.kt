/*
 * Drives the unlock-then-download flow of its host activity, which build requires to be a
 * ResourceUnlockPage. On view creation the sheet registers itself as the host's resource listener,
 * shows the host's embedded ad, and then either offers the unlock button (mode 0) or goes straight
 * to the download view. The host then calls onStartDownload, onProgress and onDownloaded, and each
 * of these only touches views that are still set. The listener is cleared in onDestroyView, so the
 * host stops calling into a sheet whose view is gone.
 */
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
import com.chartboost.heliumsdk.impl.ResourceDownloadListener
import com.chartboost.heliumsdk.impl.ResourceUnlockPage
import com.chartboost.heliumsdk.impl.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Unlock/download sheet over an [ResourceUnlockPage] host. Mode 0: the unlock button shows the rewarded ad and
 * unlocks on reward; mode 1: the host has started the download. Progress comes in as [ResourceDownloadListener]; when
 * done, Apply applies the resource and closes the sheet.
 */
class UnlockBottomSheetFragment : BottomSheetDialogFragment(), ResourceDownloadListener {
    private var title: TextView? = null
    private var progress: ProgressBar? = null
    private var button: Button? = null

    /**
     * Casts again on each read; requireActivity throws once the fragment has no host, so this is
     * read only from callbacks that run while attached.
     */
    private val page get() = requireActivity() as ResourceUnlockPage

    override fun getTheme() = R.style.KeyboardUnlockDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_unlock_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        title = view.findViewById(R.id.tv_unlock_title)
        progress = view.findViewById(R.id.pb_unlock)
        button = view.findViewById(R.id.btn_unlock)
        Log.d(TAG, "show ${requireArguments().getSerializable(ARG_SPEC)}")
        page.setResourceListener(this)
        page.getEmbeddedAd().show(view.findViewById<FrameLayout>(R.id.fl_unlock_ad), requireActivity())
        // Any mode other than 0 is taken to mean that the host has already started the download.
        if (requireArguments().getInt(ARG_MODE) == 0) {
            title?.setText(R.string.cool_font_unlock_title)
            // The bar stays hidden until onStartDownload shows it and resets it.
            ViewUtils.gone(progress!!)
            button?.setText(R.string.cool_font_locked)
            // unlockResource runs in the callback handed to the unlock ad's show, not on the click
            // itself.
            button?.setOnClickListener { page.getUnlockAd().show(requireActivity()) { page.unlockResource() } }
        } else {
            onStartDownload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? ResourceUnlockPage)?.setResourceListener(null)
        title = null
        progress = null
        button = null
    }

    override fun onStartDownload() {
        title?.setText(R.string.cool_font_downloading_title)
        // Resets the bar to 0, so a repeated download starts from empty.
        progress?.let { it.progress = 0; ViewUtils.visible(it) }
        button?.let(ViewUtils::gone)
    }

    override fun onProgress(progress: Int) {
        this.progress?.progress = progress
    }

    /**
     * The button was hidden by onStartDownload; here it is shown again as Apply, with the title
     * taken from the host.
     */
    override fun onDownloaded() {
        title?.text = page.getUnlockedTitle()
        button?.run {
            setText(R.string.cool_font_apply)
            ViewUtils.visible(this)
            setOnClickListener {
                page.applyResource()
                // Allowing state loss lets the sheet close even if the host has already saved its
                // state.
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Mode and the optional track spec go into the arguments, so they survive recreation of the
     * fragment; the spec may be null.
     */
    class Builder(private val mode: Int) {
        private var spec: TrackSpec? = null

        fun trackSpec(spec: TrackSpec) = apply { this.spec = spec }

        fun build(page: FragmentActivity): UnlockBottomSheetFragment = UnlockBottomSheetFragment().apply {
            // A host that is not a ResourceUnlockPage throws IllegalArgumentException here, so the
            // sheet is never returned.
            require(page is ResourceUnlockPage) { "the host must be a ResourceUnlockPage" }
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
            // Looks up by TAG, so a second show is dropped while one sheet is attached; a
            // destroyed manager cannot run transactions.
            if (fm.isDestroyed || fm.findFragmentByTag(TAG) != null) return
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        }
    }
}
