/*
 * Saves a highlight's selected images to the gallery and tracks the progress, and separately marks
 * a bio item as unlocked. unlockSelectedItems runs on viewModelScope and calls the Context
 * extension saveItem once per item. saveItem switches to the IO dispatcher to name the file, fetch
 * it through Glide with download, and hand it to GallerySaver. Progress and the final state are
 * posted through LiveData for the screen to observe. highlightItem must be set before
 * getOptionList returns anything, and bioContent must be set before unlockBioContent.
 */
package com.bralerix.app.ui.ins.details

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.AppContextProvider
import com.chartboost.heliumsdk.impl.AppFlags
import com.chartboost.heliumsdk.impl.BioUnlockStore
import com.chartboost.heliumsdk.impl.ContentEvents
import com.chartboost.heliumsdk.impl.GallerySaver
import com.chartboost.heliumsdk.impl.HighlightOption
import com.chartboost.heliumsdk.impl.ListHelper
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class HighlightDetailTotalUnlockViewModel : ViewModel() {

    companion object {

        private const val TAG = "HighlightDetailViewMode"
        private const val DEFAULT_FILE_NAME = "highlight"
        private const val RELATIVE_FILE_PATH = "highlight"

        /**
         * Values published through itemState; unlockSelectedItems sets DOWNLOADING, then
         * DOWNLOADED or DOWNLOAD_FAILED.
         */
        const val ITEM_STATE_LOCK = 1
        const val ITEM_STATE_DOWNLOADING = 2
        const val ITEM_STATE_DOWNLOAD_FAILED = 3
        const val ITEM_STATE_DOWNLOADED = 4
    }

    var highlightItem: HighlightItem? = null

    var bioContent: KaomojiContent? = null
    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress: LiveData<Int> = _downloadingProgress

    private val _itemState = MutableLiveData<Int>()
    val itemState: LiveData<Int> = _itemState

    private val _bioUnlockState = MutableLiveData<Boolean>()
    val bioUnlockState: LiveData<Boolean> = _bioUnlockState

    /**
     * The call blocks on future.get() until Glide finishes the download. It must run off the main
     * thread, as it does inside saveItem's IO context. Any Throwable is logged and turned into
     * null.
     */
    private fun download(url: String, context: Context): File? {
        return try {
            val glideUrl = url
            val future = Glide.with(context)
                .downloadOnly()
                .skipMemoryCache(true)
                .load(glideUrl)
                .submit()
            future.get()
        } catch (e: Throwable) {
            Log.e(TAG, "download: ", e)
            null
        }
    }

    // Names without an extension get a numbered prefix from resources.
    private fun getFileName(context: Context, url: String, index: Int): String {
        var name = url.substring(url.lastIndexOf("/") + 1)
        if (!name.contains(".")) {
            // Index 0 passes 1 to the format, so the numbering shown to users starts at one.
            name = "${context.getString(R.string.highlight_file_name_text, index + 1)}.$name"
        }
        if (AppFlags.debug) {
            Log.i(TAG, "findFileName: url: $url , name: $name")
        }
        return name
    }

    private suspend fun Context.saveItem(url: String, index: Int): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val name = this@HighlightDetailTotalUnlockViewModel.getFileName(this@saveItem, url, index)
                // The name is worked out before the download, and a null file ends the save with
                // false without calling GallerySaver.
                val file = download(url, this@saveItem) ?: return@withContext false
                val resultUri = GallerySaver.save(file, this@saveItem, name, RELATIVE_FILE_PATH)
                if (AppFlags.debug) {
                    Log.i(TAG, "saveItem: resultUri = $resultUri")
                }
                // Success means only that GallerySaver.save returned a non-null URI.
                return@withContext resultUri != null
            } catch (e: Exception) {
                Log.e(TAG, "saveItem: ", e)
                return@withContext false
            }
        }
    }

    private fun updateDownloadProgress(progress: Int) {
        // Uses setValue, so it must be called on the main thread; viewModelScope's coroutine runs
        // there between saveItem calls.
        _downloadingProgress.value = progress
    }


    fun getOptionList(): List<HighlightOption> {
        val listItem = ArrayList<HighlightOption>()
        // Returns an empty list when no highlight is set. Null config fields become empty strings,
        // and every option starts unselected.
        val item = highlightItem ?: return emptyList()
        item.highlightContent?.hlConfigs?.forEach {
            listItem.add(HighlightOption(it.url.orEmpty(), it.key.orEmpty(), it.title.orEmpty()).apply {
                isSelected = false
            })
        }
        return listItem
    }

    fun unlockBioContent() {
        viewModelScope.launch {
            val key = bioContent?.key ?: ""
            val unlockList = BioUnlockStore.getUnlockedKeys()
            // The key is passed to ListHelper.addIfAbsent on the fetched list and then to
            // BioUnlockStore.addUnlockedKey, before the event is reported and the state becomes
            // true.
            ListHelper.addIfAbsent(unlockList, key)
            BioUnlockStore.addUnlockedKey(key)
            ContentEvents.report("unlock", key)
            _bioUnlockState.value = true
        }
    }

    fun unlockSelectedItems(items: List<HighlightOption>) {
        viewModelScope.launch {
            // Integer division, so items must not be empty. With 3 items each step is 33.
            val stepProgress = 100 / items.size
            if (AppFlags.debug) {
                Log.i(TAG, "saveAllItems: ${items.size} , stepProgress = $stepProgress")
            }
            _itemState.value = ITEM_STATE_DOWNLOADING
            try {
                var allSaved = true
                items.forEachIndexed { index, item ->
                    val result = AppContextProvider.getInstance().context.saveItem(item.url, index)
                    allSaved = allSaved && result
                    // Progress grows in equal steps: 3 items give 33, 66 and 99. Items are saved
                    // one after another, and every item is attempted even after a failure.
                    val progress = (index + 1) * stepProgress
                    updateDownloadProgress(progress)
                    delay(100)
                    if (AppFlags.debug) {
                        Log.i(TAG, "saveAllItems: $item , hasSuccess = $result")
                    }
                }
                // Forces 100 because integer steps can stop short, as with the 99 above.
                updateDownloadProgress(100)
                // A save that returns false, like a thrown exception, leads to the failed state.
                _itemState.value = if (allSaved) ITEM_STATE_DOWNLOADED else ITEM_STATE_DOWNLOAD_FAILED
            } catch (e: Exception) {
                Log.e(TAG, "unlockSelectedItems: ", e)
                // A thrown exception also leaves progress wherever the loop had reached.
                _itemState.value = ITEM_STATE_DOWNLOAD_FAILED
            }
        }

    }
}
