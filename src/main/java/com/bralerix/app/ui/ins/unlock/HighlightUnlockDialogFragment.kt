/*
 * Shows a bottom sheet listing highlight items that can be unlocked, and a summary header that
 * tracks how many are unlocked. The list, unlock actions and saves all go through the
 * HighlightDetailViewModel it shares with the host activity; the fragment observes that model's
 * LiveData and one-shot events and redraws the list and header. When an item unlocks it is saved
 * to the gallery at once if storage permission is held; otherwise its url is parked until the
 * permission callback fires. VIP users get a download-all button that shows a progress bar until a
 * success or failure signal arrives.
 */
package com.bralerix.app.ui.ins.unlock

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingBottomSheetDialogFragment
import com.chartboost.heliumsdk.impl.ActivityStarter
import com.chartboost.heliumsdk.impl.AppFlags
import com.chartboost.heliumsdk.impl.GalleryPermissions
import com.chartboost.heliumsdk.impl.HighlightUnlockItem
import com.chartboost.heliumsdk.impl.HighlightUnlockRewardedAd
import com.chartboost.heliumsdk.impl.HighlightUnlockTrack
import com.chartboost.heliumsdk.impl.PermissionHelper
import com.chartboost.heliumsdk.impl.StoragePermissionRequest
import com.chartboost.heliumsdk.impl.UserVipManager
import com.chartboost.heliumsdk.impl.ViewUtils
import com.bralerix.app.ui.ins.details.HighlightDetailViewModel
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.qisiemoji.inputmethod.databinding.DialogHighlightUnlockBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HighlightUnlockDialogFragment : BindingBottomSheetDialogFragment<DialogHighlightUnlockBinding>() {

    // 整体解锁
    private val viewModel by activityViewModels<HighlightDetailViewModel>()
    /**
     * Created in initUnlockListView; every other use goes through ?. so calls made before then do
     * nothing.
     */
    private var listAdapter: HighlightUnlockListAdapter? = null
    private var permissionBridge: StoragePermissionRequest? = null
    /**
     * Together with pendingSaveUrl, this holds the one save waiting on permission; both are
     * cleared after the save runs and in onDestroyView.
     */
    private var hasPendingSave = false
    private var pendingSaveUrl = ""

    private fun initUnlockListView() {
        val context = requireActivity()
        val binder = binding.proDownload
        // The progress panel gets its label here but stays hidden until onSaveAllItems shows it.
        binder.progressText.text = getString(R.string.downloading)
        ViewUtils.gone(binder.root)
        listAdapter = HighlightUnlockListAdapter(context)
        binding.recyclerList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // With no animator, per-item state changes redraw in place without change animations.
            itemAnimator = null
            listAdapter?.setOnUnlockClick { item ->
                onItemUnlock(item)
            }
            adapter = listAdapter
        }
    }

    /**
     * Each new item list replaces the adapter data and then recomputes the header from the view
     * model's counts.
     */
    private fun setUnlockView(items: List<HighlightUnlockItem>) {
        listAdapter?.setData(items)
        refreshUnlockedView()
    }

    private fun onItemUnlock(item: HighlightUnlockItem) {
        viewModel.unlockByItem(item)
    }

    /**
     * first is the item url and second is whether the unlock worked; a failed unlock only updates
     * the list and header.
     */
    private fun setUnlockedItemState(data: Pair<String, Boolean>) {
        val url = data.first
        val isSuccessful = data.second
        listAdapter?.setUnlockItemState(url, isSuccessful)
        refreshUnlockedView()
        // 这个url已经解锁，保存到相册中
        if (isSuccessful) {
            val context = requireActivity().applicationContext
            // If this check fails, the url is kept and permissionBridge.request() is called; the
            // callback passed to g in initObservers later saves it. Only one url is held, so a
            // newer one replaces an older pending url.
            if (PermissionHelper.hasAll(context, GalleryPermissions.required())) {
                viewModel.saveItemToGallery(context, url)
            } else {
                hasPendingSave = true
                pendingSaveUrl = url
                permissionBridge?.request()
            }
        }
    }

    private fun onSavePendingItem() {
        // If nothing is pending, for example a grant arriving after onDestroyView has reset the
        // url to empty, the flag is cleared and nothing is saved.
        if (!hasPendingSave || pendingSaveUrl.isEmpty()) {
            hasPendingSave = false
            return
        }
        val context = requireActivity()
        viewModel.saveItemToGallery(context, pendingSaveUrl)
        hasPendingSave = false
        pendingSaveUrl = ""
    }

    /**
     * Result of a single-item gallery save: true shows the saved toast, false the save-error
     * toast.
     */
    private fun saveItemState(result: Pair<String, Boolean>) {
        if (result.second) {
            Toast.makeText(requireActivity(), R.string.highlight_saved_toast_text, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(requireContext(), R.string.error_custom_theme_save, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 刷新界面
     */
    private fun refreshUnlockedView() {
        // Returns without touching the views while the item list has not been posted yet, so the
        // header keeps its layout defaults.
        val count = viewModel.unlockItems.value?.size ?: return
        val unlockedSize = viewModel.getUnlockedSize()
        if (AppFlags.debug) Log.i(TAG, "refreshUnlockedView: count = $count , unlockedSize = $unlockedSize")
        // This branch is tested first, so it wins over any unlock count. It is the only state that
        // calls ViewUtils.visible on btnDownload.
        if (UserVipManager.isVip()) {
            ViewUtils.visible(binding.btnDownload)
            ViewUtils.gone(binding.llUnlockGroup)
            ViewUtils.gone(binding.btnOk)
            ViewUtils.gone(binding.proDownload.root)
            binding.ivUnlockState.setImageResource(R.drawable.ic_diy_unlock_complete)
            binding.tvUnlockTitle.text = getString(R.string.highlight_detail_unlock_complete)
        } else if (viewModel.hasUnlockAllItem()) { // 全部解锁
            ViewUtils.visible(binding.btnOk)
            ViewUtils.gone(binding.llUnlockGroup)
            ViewUtils.gone(binding.proDownload.root)
            ViewUtils.gone(binding.btnDownload)
            binding.ivUnlockState.setImageResource(R.drawable.ic_diy_unlock_complete)
            binding.tvUnlockTitle.text = getString(R.string.highlight_detail_unlock_complete)
        } else if (unlockedSize >= 1) { // 部分解锁
            ViewUtils.visible(binding.llUnlockGroup)
            ViewUtils.gone(binding.proDownload.root)
            ViewUtils.gone(binding.btnDownload)
            ViewUtils.gone(binding.btnOk)
            binding.llUnlockNext.setContent("$unlockedSize/$count")
            binding.ivUnlockState.setImageResource(R.drawable.ic_diy_unlock_progress)
            binding.tvUnlockTitle.text = getString(R.string.diy_unlock_title_start_text)
        } else { // 未解锁
            ViewUtils.visible(binding.llUnlockGroup)
            ViewUtils.gone(binding.proDownload.root)
            ViewUtils.gone(binding.btnDownload)
            ViewUtils.gone(binding.btnOk)
            binding.llUnlockNext.setContent(getString(R.string.unlock_all))
            binding.ivUnlockState.setImageResource(R.drawable.ic_highlight_unlock_start)
            binding.tvUnlockTitle.text = getString(R.string.diy_unlock_title_start_text)
        }
    }

    /**
     * Shows the progress panel and hides every button before starting, so the user cannot start a
     * second download; the outcome comes back through downloadFailed or downloadSuccessful.
     */
    private fun onSaveAllItems() {
        // 显示下载进度
        ViewUtils.visible(binding.proDownload.root)
        ViewUtils.gone(binding.btnDownload)
        ViewUtils.gone(binding.llUnlockGroup)
        ViewUtils.gone(binding.btnOk)

        val context = requireActivity().applicationContext
        viewModel.saveAllItems(context)
    }

    /**
     * Restores the download button so the user can retry and writes the error into the title;
     * realBinding?. skips the view changes when it is null.
     */
    private fun onSaveAllItemFailed() {
        Toast.makeText(requireContext(), R.string.error_custom_theme_save, Toast.LENGTH_LONG).show()
        realBinding?.apply {
            ViewUtils.visible(btnDownload)
            tvUnlockTitle.text = getString(R.string.error_custom_theme_save)
            ViewUtils.gone(proDownload.root)
            ViewUtils.gone(btnOk)
            ViewUtils.gone(llUnlockGroup)
        }
    }

    /**
     * Leaves only the OK button visible, which dismisses the dialog.
     */
    private fun onSaveAllItemSuccessful() {
        realBinding?.apply {
            ViewUtils.visible(btnOk)
            tvUnlockTitle.text = getString(R.string.highlight_detail_unlock_complete)
            ViewUtils.gone(btnDownload)
            ViewUtils.gone(binding.proDownload.root)
            ViewUtils.gone(llUnlockGroup)
        }
    }

    override fun initViews() {
        super.initViews()
        initUnlockListView()
    }

    override fun initObservers() {
        super.initObservers()
        // The bridge is built only when an activity is attached; on grant it runs
        // onSavePendingItem to finish the parked save.
        activity?.let { permissionBridge = StoragePermissionRequest(it).onGranted { onSavePendingItem() } }
        viewModel.unlockItems.observe(viewLifecycleOwner, Observer { setUnlockView(it) })
        // 展示动画
        viewModel.showItemAdLoadingEvent.observe(viewLifecycleOwner, EventObserver {
            // Tells the adapter which item should show its ad-loading state.
            listAdapter?.showAdLoading(it)
        })
        // unlock state
        viewModel.unlockedItemEvent.observe(viewLifecycleOwner, EventObserver {
            setUnlockedItemState(it)
        })
        viewModel.saveItemStateEvent.observe(viewLifecycleOwner, EventObserver {
            saveItemState(it)
        })
        // Both download observers ignore the value and treat any emission as the final result of
        // onSaveAllItems.
        viewModel.downloadFailed.observe(viewLifecycleOwner, Observer { onSaveAllItemFailed() })
        viewModel.downloadSuccessful.observe(viewLifecycleOwner, Observer { onSaveAllItemSuccessful() })
        viewModel.downloadingProgress.observe(viewLifecycleOwner, Observer {
            // Values outside 0..100 are dropped, so the bar never gets an out-of-range progress.
            if (it in 0..100) binding.proDownload.progressDownload.progress = it
        })
        binding.llUnlockVip.setOnClickListener {
            val spec = HighlightUnlockTrack.subscribeSpec()
            // Opens the subscription screen with the tracking spec for this dialog.
            ActivityStarter.start(this, SubscribeActivity.newIntent(requireActivity(), spec))
        }
        // Asks the view model to unlock the next item; the result arrives through
        // unlockedItemEvent.
        binding.llUnlockNext.setOnClickListener { viewModel.unlockByNext() }
        binding.btnOk.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnDownload.setOnClickListener { onSaveAllItems() }
        // Draws the header once from current state, so a list the shared view model already holds
        // is reflected without waiting for a new emission.
        refreshUnlockedView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogHighlightUnlockBinding {
        return DialogHighlightUnlockBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless window with the unlock dialog style.
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any parked save so a later permission grant cannot save a url from a destroyed
        // view.
        hasPendingSave = false
        pendingSaveUrl = ""
    }

    override fun onResume() {
        super.onResume()
        // Preloads the rewarded ad on every resume, including returning from the subscription
        // screen.
        HighlightUnlockRewardedAd.preload(requireActivity())
    }

    companion object {
        private const val TAG = "HighlightUnlockDialog"
    }
}
