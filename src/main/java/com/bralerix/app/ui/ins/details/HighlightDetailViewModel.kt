/*
 * Backs a highlight detail screen. It turns the highlight's configs into selectable options, and
 * turns the chosen options into unlock items held in `_unlockItems`. It unlocks those items one at
 * a time through a rewarded flow and saves their images to the gallery. `unlockByItem` records
 * `currentUnlockItem` and emits an event, and `onAdRewardResult` later applies the reward to that
 * item. Saving downloads each URL through Glide on the IO dispatcher, passes the file to
 * `GallerySaver`, and reports results through event and progress LiveData.
 */
package com.bralerix.app.ui.ins.details

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.AppFlags
import com.chartboost.heliumsdk.impl.Event
import com.chartboost.heliumsdk.impl.GallerySaver
import com.chartboost.heliumsdk.impl.HighlightOption
import com.chartboost.heliumsdk.impl.HighlightUnlockItem
import com.chartboost.heliumsdk.impl.UserVipManager
import kotlinx.coroutines.Dispatchers
import com.bralerix.app.data.model.highlight.HighlightItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HighlightDetailViewModel : ViewModel() {

    /**
     * 详情数据
     */
    var highlightItem: HighlightItem? = null

    /**
     * 解锁资源
     */
    private val _unlockItems = MutableLiveData<List<HighlightUnlockItem>>()
    /**
     * Filled only by `setSelectList`. Unlocking changes the `isUnlocked` flag of an item in place
     * without reassigning the list, so unlock changes reach observers through `unlockedItemEvent`.
     */
    val unlockItems: LiveData<List<HighlightUnlockItem>> get() = _unlockItems

    /**
     * 等待解锁状态
     */
    private var hasWaitUnlockItem = false

    /**
     * 当前触发点击的item
     */
    private var currentUnlockItem: HighlightUnlockItem? = null

    /**
     * 是否已完成解锁
     */
    private val unlockedArrays = HashSet<String>()

    /**
     * 已保存的item
     */
    private val savedArrays = HashSet<String>()

    /**
     * 开始loading事件
     */
    private val _showItemAdLoadingEvent = MutableLiveData<Event<String>>()
    val showItemAdLoadingEvent: LiveData<Event<String>> get() = _showItemAdLoadingEvent

    /**
     * 开始解锁事件
     */
    private val _unlockByItemEvent = MutableLiveData<Event<HighlightUnlockItem>>()
    val unlockByItemEvent: LiveData<Event<HighlightUnlockItem>> get() = _unlockByItemEvent

    /**
     * item单独解锁结果事件
     */
    private val _unlockedItemEvent =
        MutableLiveData<Event<Pair<String, Boolean>>>()
    /**
     * Carries the item URL and whether the reward was granted.
     */
    val unlockedItemEvent: LiveData<Event<Pair<String, Boolean>>> get() = _unlockedItemEvent

    /**
     * 单独保存私有资源
     */
    private val _saveItemStateEvent =
        MutableLiveData<Event<Pair<String, Boolean>>>()
    /**
     * Carries the URL and whether the gallery save returned a URI.
     */
    val saveItemStateEvent: LiveData<Event<Pair<String, Boolean>>> get() = _saveItemStateEvent


    /**
     * 下载进度
     */
    private val _downloadingProgress = MutableLiveData<Int>()
    /**
     * Percentage from 0 to 100, written only by `saveAllItems`.
     */
    val downloadingProgress: LiveData<Int> get() = _downloadingProgress

    private val _downloadFailed = MutableLiveData<Boolean>()
    val downloadFailed: LiveData<Boolean> get() = _downloadFailed

    private val _downloadSuccessful = MutableLiveData<Boolean>()
    val downloadSuccessful: LiveData<Boolean> get() = _downloadSuccessful

    /**
     * 解锁课选项
     */
    fun getOptionList(): List<HighlightOption> {
        val result = arrayListOf<HighlightOption>()
        // Returns an empty list when there is no item, and also when the content or its configs
        // are null, because the `forEach` then never runs.
        val item = this.highlightItem ?: return emptyList()
        item.highlightContent?.hlConfigs?.forEach {
            // One option per config, with null fields replaced by empty strings and every option
            // unselected.
            result.add(
                HighlightOption(
                    it.url.orEmpty(),
                    it.key.orEmpty(),
                    it.title.orEmpty()
                ).apply {
                    isSelected = false
                }
            )
        }
        return result
    }

    /**
     * 重置等待解锁状态
     */
    fun closeWaitUnlock() {
        this.hasWaitUnlockItem = false
    }

    fun getUnlockedSize(): Int {
        // Counts only reward unlocks, so VIP items are not included.
        return unlockedArrays.size
    }

    /**
     * 已解锁的数量
     */
    private fun getUnlockedItemSize(): Int {
        val items = _unlockItems.value ?: return 0
        // An item counts when it is either unlocked or VIP.
        return items.count { it.isUnlockedOrVip() }
    }

    /**
     * 是否已解锁完
     */
    fun hasUnlockAllItem(): Boolean {
        val items = _unlockItems.value ?: return false
        // A present but empty list gives 0 == 0 and returns true; a null list returns false.
        return items.size == getUnlockedItemSize()
    }

    /**
     * 是否有正在等待中的解锁
     */
    val hasWaitUnlock: Boolean
        get() = this.hasWaitUnlockItem

    /**
     * 广告解锁item
     */
    fun onAdRewardResult(hasReward: Boolean) {

        if (AppFlags.debug) {
            Log.i(
                TAG,
                "onAdRewardResult: hasReward = $hasReward , currentUnlockItem = $currentUnlockItem , unlockedArrays = $unlockedArrays"
            )
        }

        // Without a chosen item the result is dropped.
        val unlockItem = currentUnlockItem ?: return
        if (hasReward) {
            // A failed reward does not remove an earlier entry from the set, but the next line
            // still marks the item locked.
            unlockedArrays.add(unlockItem.url)
        }
        setUnlockItemState(unlockItem.url, hasReward)
        setItemUnlockResult(unlockItem.url, hasReward)
    }

    /**
     * 设置等待解锁状态
     */
    fun waitUnlock() {
        this.hasWaitUnlockItem = true
    }


    /**
     * 选择图片保存
     */
    private suspend fun saveItem(context: Context, url: String): Boolean {
        // Runs on IO because `download` blocks on the Glide future.
        return withContext(Dispatchers.IO) {
            try {
                val fileName = findFileName(context, url)
                // A failed download returns false before anything is written to the gallery.
                val resultFile = download(url, context) ?: return@withContext false
                val resultUri = GallerySaver.save(
                    resultFile,
                    context,
                    fileName,
                    RELATIVE_FILE_PATH
                )
                if (AppFlags.debug) {
                    Log.i(TAG, "saveItem: resultUri = $resultUri")
                }
                // Success means only that `GallerySaver` returned a non-null URI.
                return@withContext resultUri != null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@withContext false
        }
    }



    private fun download(url: String, context: Context): File? {

        // `submit().get()` blocks the calling thread until the file is ready. Any error becomes
        // null.
        return runCatching {
            Glide.with(context)
                .downloadOnly()
                .skipMemoryCache(true)
                .load(url)
                .submit()
                .get()
        }.getOrElse {
            it.printStackTrace()
            null
        }
    }

    /**
     * 根据url生成保存的文件名
     */
    private fun findFileName(context: Context, url: String): String {
        val items = _unlockItems.value ?: return DEFAULT_FILE_NAME
        val index = items.indexOfFirst { it.url == url }
        if (index != -1) {
            // Keeps the text after the last slash. For ".../img.png" the name is "img.png". For
            // ".../abc" there is no dot, so the formatted `highlight_file_name_text` for position
            // index + 1 is prefixed, with a dot, to "abc".
            var fileName = url.substring(url.lastIndexOf("/") + 1)
            if (!fileName.contains(".")) {
                fileName =
                    context.getString(
                        R.string.highlight_file_name_text,
                        (index + 1)
                    ) + "." + fileName
            }
            if (AppFlags.debug) {
                Log.i(TAG, "findFileName: url: $url , name: $fileName")
            }
            return fileName
        }
        // A URL not found in the list gets a fixed ".jpg" name, while a null list gives the bare
        // default name.
        return "${DEFAULT_FILE_NAME}_1.jpg"
    }

    /**
     * 根据用户选择的item创建
     */
    fun setSelectList(context: Context, list: List<HighlightOption>) {
        // An empty selection keeps the previous items and unlock state.
        if (list.isEmpty()) return
        val result = arrayListOf<HighlightUnlockItem>()
        // Despite its name, this holds the VIP status at selection time, and every new item's
        // `isVip` copies it.
        val adEnabled = UserVipManager.isVip()
        list.forEachIndexed { index, template ->
            result.add(HighlightUnlockItem(template.url,
                context.getString(R.string.highlight_detail_select_text, (index + 1))
            ).apply {
                isUnlocked = false
                isLoading = false
                isVip = adEnabled
            })
        }
        _unlockItems.value = result
        // Clears reward tracking so `getUnlockedSize` only reflects the new selection.
        unlockedArrays.clear()
    }

    /**
     * 单独保存资源
     */
    fun saveItemToGallery(context: Context, url: String) {
        viewModelScope.launch {
            // `saveItem` switches to IO, and the event is posted after returning to the scope's
            // dispatcher.
            val hasSuccess = saveItem(context, url)
            saveItemEvent(url, hasSuccess)
        }
    }

    fun saveAllItems(context: Context) {
        val items = _unlockItems.value ?: return
        // Only items the user may save, either unlocked or VIP, are downloaded.
        val needUnlockItems = items.filter { it.isUnlockedOrVip() }
        // Integer division: with 3 items the step is 33, giving progress 33, 66 and 99 before the
        // final 100.
        val stepProgress = 100 / needUnlockItems.size
        if (AppFlags.debug) {
            Log.i(TAG, "saveAllItems: ${needUnlockItems.size} , stepProgress = $stepProgress")
        }
        viewModelScope.launch {
            try {
                var allSaved = true
                needUnlockItems.forEachIndexed { index, it ->
                    val hasSuccess = saveItem(context, it.url)
                    allSaved = allSaved && hasSuccess
                    // Each item advances progress even when its save returns false. A false save
                    // or a thrown exception reports failure at the end.
                    updateDownloadProgress((index + 1) * stepProgress)
                    if (AppFlags.debug) {
                        Log.i(TAG, "saveAllItems: $it , hasSuccess = $hasSuccess")
                    }
                }
                updateDownloadProgress(100)
                // Exactly one of the two outcome flags is set per run.
                if (allSaved) _downloadSuccessful.value = true else _downloadFailed.value = true
            } catch (e: Exception) {
                e.printStackTrace()
                _downloadFailed.value = true
            }
        }
    }

    private fun updateDownloadProgress(it: Int) {
        _downloadingProgress.value = it
    }

    private fun saveItemEvent(url: String, hasSuccess: Boolean) {
        _saveItemStateEvent.value = Event(url to hasSuccess)
    }

    private fun setItemUnlockResult(key: String, hasSuccess: Boolean) {
        _unlockedItemEvent.value = Event(key to hasSuccess)
    }

    private fun setUnlockItemState(key: String, hasUnlocked: Boolean) {
        val items = _unlockItems.value ?: return
        items.forEach {
            // Matches by URL, so every item sharing that URL gets the same state.
            if (it.url == key) {
                it.isUnlocked = hasUnlocked
            }
        }
    }

    fun showItemAdLoadingEvent(url: String) {
        _showItemAdLoadingEvent.value = Event(url)
    }

    fun unlockByItem(item: HighlightUnlockItem) {
        // Recorded before the event is emitted, so the reward result that follows applies to this
        // item.
        this.currentUnlockItem = item
        _unlockByItemEvent.value = Event(item)
    }

    fun unlockByNext() {
        val items = _unlockItems.value ?: return
        // Picks the first item that is neither unlocked nor VIP; when none remains, nothing is
        // emitted.
        val first = items.firstOrNull { !it.isUnlockedOrVip() } ?: return
        unlockByItem(first)
    }

    companion object {
        private const val TAG = "HighlightDetailViewMode"
        /**
         * Relative folder passed to `GallerySaver` for every saved file.
         */
        private const val RELATIVE_FILE_PATH = "highlight"
        private const val DEFAULT_FILE_NAME = "highlight"
    }
}
