/*
 * Shows one cool font's detail screen. It reads a serialized resource from the launching intent,
 * hands it to a view model and draws the title, hint, preview letters and status in a seven-column
 * grid. Observers pass view-model changes to the grid adapter and to a download listener that an
 * unlock sheet registers through setResourceListener. Taps on status cells open that sheet, start
 * a download or apply the font, and applying closes this screen and opens a keyboard try-out. The
 * keyboard setup screen and the letter screen share one result launcher, and banner, entry and
 * exit ads are preloaded on every resume.
 */
package com.bralerix.coolfont

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.chartboost.heliumsdk.impl.ActivityStarter
import com.chartboost.heliumsdk.impl.CoolFontApplyInterstitialAd
import com.chartboost.heliumsdk.impl.CoolFontBoNativeAd
import com.chartboost.heliumsdk.impl.CoolFontDetailNativeAd
import com.chartboost.heliumsdk.impl.CoolFontEnterInterstitialAd
import com.chartboost.heliumsdk.impl.CoolFontExitInterstitialAd
import com.chartboost.heliumsdk.impl.CoolFontFeedNativeBannerAd
import com.chartboost.heliumsdk.impl.CoolFontLetter
import com.chartboost.heliumsdk.impl.CoolFontLetterNativeAd
import com.chartboost.heliumsdk.impl.CoolFontStatus
import com.chartboost.heliumsdk.impl.CoolFontTryoutState
import com.chartboost.heliumsdk.impl.CoolFontUnlockNativeAd
import com.chartboost.heliumsdk.impl.CoolFontUnlockRewardedAd
import com.chartboost.heliumsdk.impl.EntryExtras
import com.chartboost.heliumsdk.impl.KeyboardSetupState
import com.chartboost.heliumsdk.impl.NativeAdPlacement
import com.chartboost.heliumsdk.impl.OnPreviewItemClickListener
import com.chartboost.heliumsdk.impl.ResourceDownloadListener
import com.chartboost.heliumsdk.impl.ResourceUnlockPage
import com.chartboost.heliumsdk.impl.RewardedAdPlacement
import com.chartboost.heliumsdk.impl.SetupWizardExtras
import com.chartboost.heliumsdk.impl.SetupWizardSource
import com.chartboost.heliumsdk.impl.ShareUtils
import com.chartboost.heliumsdk.impl.UiUtils
import com.chartboost.heliumsdk.impl.ViewUtils
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.limit.LimitStatusHolder
import com.bralerix.coolfont.binding.CoolFontBindingHelper
import com.bralerix.coolfont.binding.CoolFontContentViewBinding
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.preview.CoolFontPreviewListAdapter
import com.bralerix.coolfont.ui.viewmodel.CoolFontContentViewModel
import com.bralerix.modularization.CoolFont
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Cool font detail screen. It shows the preview grid and the try-out input, and drives unlock,
 * download and apply through the ResourceUnlockPage callbacks.
 */
open class CoolFontContentActivity : BindingActivity<CoolFontContentViewBinding>(), ResourceUnlockPage {

    companion object {
        /**
         * Builds the launch intent, with CoolFontBindingHelper.isDialogMode() choosing the target
         * class. The extra keys "key_resource" and "key_source" must match what initViews reads,
         * and a null source is read back there as "".
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(
            context: Context,
            coolFontResource: CoolFontResouce,
            source: String? = null
        ): Intent {
            val clazz = if (CoolFontBindingHelper.isDialogMode()) {
                CoolFontContentDialogActivity::class.java
            } else {
                CoolFontContentActivity::class.java
            }
            val intent = Intent(context, clazz)
            intent.putExtra("key_resource", coolFontResource)
            intent.putExtra("key_source", source)
            return intent
        }

        /**
         * Delay in milliseconds before showIMERunnable runs, passed to postDelayed.
         */
        private const val SHOW_KEYBOARD_DELAYED = 200L
        /**
         * Number of grid columns; the span lookup gives action cells 2 of these and letter cells
         * 1.
         */
        private const val SPAN_COUNT = 7
    }

    private val viewModel: CoolFontContentViewModel by viewModels()

    private lateinit var previewAdapter: CoolFontPreviewListAdapter
    /**
     * Registered as a property initializer because result launchers must exist before the activity
     * starts. The setup keyboard screen and the letter screen both launch through it, so both
     * return to onBackActivityResult.
     */
    private val openSetupKeyboardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onBackActivityResult(it)
    }
    /**
     * Filled from "key_source" in initViews and passed on to the letter screen and the try-out
     * screen.
     */
    private var reportPageName = ""
    /**
     * Turns touch-mode focus back on before requesting focus, because initObservers switches it
     * off on the input field.
     */
    private val showIMERunnable = Runnable {
        binding.editInput.run {
            isFocusableInTouchMode = true
            requestFocus()
            UiUtils.showSoftInput(this@CoolFontContentActivity, this)
        }
    }

    /**
     * Set by the unlock sheet through setResourceListener; while it is null, progress and
     * completion updates are dropped.
     */
    private var resourceDownloadListener: ResourceDownloadListener? = null

    override fun getViewBinding(): CoolFontContentViewBinding = CoolFontBindingHelper.createBinding(this)

    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        viewModel.coolFontTitle.observe(this) {
            binding.tvCoolFontTitle.text = it
        }

        viewModel.coolFontContents.observe(this) {
            setCoolFontPreview(it)
        }

        viewModel.coolFontHint.observe(this) {
            binding.editInput.hint = it
        }

        // Values from 0 to 100 go to onProgress, and values of 100 or more go to onDownloaded. So
        // 100 triggers onProgress(100) and then onDownloaded(), 120 triggers only onDownloaded(),
        // and negative values are ignored.
        viewModel.downloadingProgress.observe(this) {
            if (it in 0..100) {
                resourceDownloadListener?.onProgress(it)
            }
            if (it >= 100) {
                resourceDownloadListener?.onDownloaded()
            }
        }

        viewModel.coolFontStatus.observe(this) {
            onCoolFontStatusChanged(it)
        }

        // finish() only marks the activity to close, so the try-out start and the applied report
        // still run here with this activity's intent.
        viewModel.coolFontApplied.observe(this, EventObserver {
            finish()
            startActivity(
                TryoutKeyboardActivity.buildIntent(
                    this,
                    10,
                    reportPageName
                )
            )
            viewModel.reportApplied(intent)
        })

        // Mode 1 updates the status for a locked limit and mode 3 for an expired limit. Other
        // modes and already-handled events change nothing.
        LimitStatusHolder.instance.limitStatus.observe(this) {
            it.getContentIfNotHandled()?.let {
                if (it.mode == 1) {
                    viewModel.updateStatusIfLimitLocked()
                } else if (it.mode == 3) {
                    viewModel.updateStatusIfLimitOverTime()
                }
            }
        }

        binding.ivClose.setOnClickListener { finishActivity() }
        binding.ivShare.setOnClickListener {
            ShareUtils.shareText(
                this,
                getString(R.string.cool_font_share_content)
            )
            viewModel.reportResShareClick(intent)
        }
        // With touch-mode focus off, a tap reaches the click listener instead of focusing the
        // field. This lets the setup check run before the keyboard can appear.
        binding.editInput.isFocusableInTouchMode = false
        binding.editInput.setOnClickListener {
            viewModel.reportTryEditClick(intent)
            showKeyboardOnUserClick(binding.editInput)
        }

        // Back follows the same path as the close button, so CoolFontExitInterstitialAd.show runs before finishing.
        onBackPressedDispatcher.addCallback { finishActivity() }

        // If no ad is available the container is hidden; otherwise the banner is shown inside it.
        AdCoverManager.load(
            this,
            object : AdCoverManager.Listener {
                override fun onNoAd() {
                    ViewUtils.gone(binding.adContainer)
                }

                override fun onAdLoaded() {
                    CoolFontBindingHelper.bannerAd().show(
                        binding.adContainer,
                        this@CoolFontContentActivity,
                        true
                    )
                }

            })
    }

    override fun initViews() {
        binding.initStyleDisplay()
        // Without a resource the screen closes before the view model, reports, entry ad or grid
        // are set up.
        val resouce = intent.getSerializableExtra("key_resource") as CoolFontResouce?
        if (resouce == null) {
            finish()
            return
        }
        reportPageName = intent.getStringExtra("key_source") ?: ""
        viewModel.attachResource(resouce)
        viewModel.reportShow(intent)
        // The entry interstitial is skipped when EntryExtras.skipEntryAd reports it for this
        // intent.
        if (!EntryExtras.skipEntryAd(intent)) {
            CoolFontEnterInterstitialAd.show(this)
        }
        initCoolFontLetters()
        CoolFont.coolFontDetailResource = resouce
    }

    /**
     * Runs when the user returns from another activity, such as the letter or setup screen, so the
     * status is read again in case it changed while this screen was stopped.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.refreshCoolFontStatus()
    }

    /**
     * Each resume refreshes the banner, rechecks the subscription state and preloads every ad
     * placement again.
     */
    override fun onResume() {
        super.onResume()
        CoolFontBindingHelper.bannerAd().refresh(binding.adContainer, this)
        viewModel.updateStatusIfSubscribed()
        preloadAds()
    }

    override fun onStart() {
        super.onStart()
        // CoolFontTryoutState.visible is true only between onStart and onStop of this screen.
        CoolFontTryoutState.visible = true
    }

    override fun onStop() {
        super.onStop()
        CoolFontTryoutState.visible = false
    }

    /**
     * The close button and the back callback both come here, so the exit interstitial is requested
     * before every finish.
     */
    private fun finishActivity() {
        CoolFontExitInterstitialAd.show(this)
        finish()
    }

    private fun initCoolFontLetters() {
        previewAdapter = CoolFontPreviewListAdapter(this)
        previewAdapter.setOnItemClickListener(object : OnPreviewItemClickListener {
            override fun onLetterClick(letter: CoolFontLetter?) {
                onClickItemLetter(letter)
            }

            override fun onStatusClick(status: CoolFontStatus) {
                onClickItemAction(status)
            }
        })
        val gridLayoutManager = GridLayoutManager(this, SPAN_COUNT)
        // For example, one action cell plus five letters fill one row of 7 columns.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (previewAdapter.getItemViewType(position) == CoolFontPreviewListAdapter.TYPE_ACTION) {
                    2
                } else {
                    1
                }
            }
        }
        binding.recyclerList.apply {
            layoutManager = gridLayoutManager
            adapter = previewAdapter
        }
    }

    /**
     * Results other than RESULT_OK are ignored. After an OK result, the keyboard is shown once
     * setup is complete, and otherwise the field loses focus so the keyboard stays hidden.
     */
    private fun onBackActivityResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        if (!KeyboardSetupState.needsSetup(this)) {
            showKeyboard()
        } else {
            binding.editInput.clearFocus()
        }
    }

    /**
     * ADD opens the sheet and starts the download, LOCKED opens the unlock sheet built with 0, and
     * DOWNLOADING does nothing. Every other status applies the font.
     */
    private fun onClickItemAction(status: CoolFontStatus) {
        when (status) {
            CoolFontStatus.ADD -> showDownloadDialog()
            CoolFontStatus.LOCKED -> {
                val fragment = UnlockBottomSheetFragment.builder(0)
                    .trackSpec(viewModel.buildTrackSpec(intent))
                    .build(this)
                UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
                viewModel.reportUnlockClick(intent)
            }
            CoolFontStatus.DOWNLOADING -> {
                // Prevent click event
            }
            else -> {
                applyResource()
            }
        }
    }

    /**
     * Nothing happens when the letter is null or the view model holds no resource yet.
     */
    private fun onClickItemLetter(letter: CoolFontLetter?) {
        letter ?: return
        val letterValue = letter.plain
        val coolFontResource = viewModel.coolFontResource ?: return
        // The letter screen is not opened when UiUtils.isFinishingOrDestroyed(this) is true.
        if (UiUtils.isFinishingOrDestroyed(this)) return
        val intent = CoolFontLetterActivity.buildIntent(
            this,
            coolFontResource,
            reportPageName,
            letterValue
        )
        // The letter screen goes through the shared launcher, so an OK result from it also reaches
        // onBackActivityResult.
        ActivityStarter.launch(openSetupKeyboardLauncher, intent)
        viewModel.reportResLetterClick(intent)
    }

    private fun onCoolFontStatusChanged(status: CoolFontStatus) {
        previewAdapter.onCoolFontStatusChanged(status)
    }

    private fun preloadAds() {
        CoolFontUnlockNativeAd.preload(this)
        CoolFontUnlockRewardedAd.preload(this)
        CoolFontDetailNativeAd.preload(this)
        CoolFontLetterNativeAd.preload(this)
        CoolFontBindingHelper.bannerAd().preload(this)
        CoolFontEnterInterstitialAd.preload(this)
        CoolFontExitInterstitialAd.preload(this)
        CoolFontBoNativeAd.preload(this)
        CoolFontFeedNativeBannerAd.preload(this)
        CoolFontApplyInterstitialAd.preload(this)
    }

    private fun setCoolFontPreview(coolFontPreview: List<Item>) {
        previewAdapter.setPreviews(coolFontPreview)
    }

    /**
     * Unlike the locked path, this builds the sheet with 1 and starts the download right away. It
     * also reports both an unlock click and a free unlock.
     */
    private fun showDownloadDialog() {
        val fragment = UnlockBottomSheetFragment.builder(1)
            .trackSpec(viewModel.buildTrackSpec(intent))
            .build(this)
        UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
        viewModel.downloadCoolFont()
        viewModel.reportUnlockClick(intent)
        viewModel.reportUnlockedForFree(intent)
    }

    private fun showKeyboard() {
        // The runnable is posted on the input view, and it runs only if the view is still attached
        // after the delay.
        binding.editInput.postDelayed(showIMERunnable, SHOW_KEYBOARD_DELAYED)
    }

    private fun showKeyboardOnUserClick(editInput: EditText) {
        // When KeyboardSetupState.needsSetup(this) is true, the setup screen opens instead. Its RESULT_OK return lands in
        // onBackActivityResult.
        if (KeyboardSetupState.needsSetup(this)) {
            // The "ownfont" feature source and two empty strings are passed to the setup wizard as
            // given.
            val bundle = SetupWizardExtras.bundle(SetupWizardSource.feature("ownfont"), "", "")
            val intent = SetupKeyboardActivity.newIntent(this@CoolFontContentActivity, bundle)
            ActivityStarter.launch(openSetupKeyboardLauncher, intent)
        } else {
            editInput.requestFocus()
            showKeyboard()
        }
    }

    /**
     * Exposes this activity as a FragmentActivity for code that needs a host page.
     */
    fun getResourcePage(): FragmentActivity = this

    override fun getPageName() = "CoolFontContentActivity"

    override fun applyResource() {
        viewModel.reportApplyClick(intent)
        viewModel.applyCurrentCoolFont()
    }

    /**
     * Passing null detaches the current listener, and later progress updates are then dropped.
     */
    override fun setResourceListener(listener: ResourceDownloadListener?) {
        this.resourceDownloadListener = listener
    }

    /**
     * After the unlock and its report, the listener is told that the download is starting. Further
     * progress then arrives through the downloadingProgress observer.
     */
    override fun unlockResource() {
        viewModel.unlockCoolFont()
        viewModel.reportUnlocked(intent)
        resourceDownloadListener?.onStartDownload()
    }

    override fun getUnlockedTitle(): String =
        getString(R.string.unlock_successfully)

    /**
     * Native ad placement shown inside the unlock sheet; it is also preloaded in preloadAds.
     */
    override fun getEmbeddedAd(): NativeAdPlacement = CoolFontUnlockNativeAd

    /**
     * Rewarded placement used to unlock the font; it is also preloaded on every resume.
     */
    override fun getUnlockAd(): RewardedAdPlacement = CoolFontUnlockRewardedAd
}
