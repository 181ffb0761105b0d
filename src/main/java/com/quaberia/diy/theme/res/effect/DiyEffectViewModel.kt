/*
 * Fetches a list of button effects when the view model is created, puts a no-effect entry first
 * and publishes the list, loading and error flags through LiveData. downloadEffectItem fetches one
 * item's zip, unpacks it and points every listed entry with that name at the unpacked file. Only
 * one download runs at a time, and each outcome is reported on downloadItems.
 */
package com.quaberia.diy.theme.res.effect

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.ButtonEffectFiles
import com.chartboost.heliumsdk.impl.DiyResourceApi
import com.chartboost.heliumsdk.impl.DiyResourceCache
import com.chartboost.heliumsdk.impl.FileDownloader
import com.quaberia.diy.theme.res.model.DiyResourceApiData
import com.quaberia.diy.theme.res.model.getAllItems
import com.quaberia.diy.theme.res.model.toDiyButtonEffectList
import com.bralerix.app.data.model.common.Lock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class DiyEffectViewModel(application: Application) : AndroidViewModel(application) {

    private val application: Application = application
    private val control = ButtonEffectFiles()

    /**
     * True while a download coroutine runs. downloadEffectItem returns early while it is set, and
     * it is cleared by loadButtonFailed or at the end of a successful download.
     */
    private var hasAlreadyDownload = false
    
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _effects = MutableLiveData<List<ButtonEffectItem>>()
    val effects: LiveData<List<ButtonEffectItem>> = _effects

    /**
     * Carries the item name paired with true after a successful unpack, or with false when the
     * download or the unpack fails.
     */
    private val _downloadItems = MutableLiveData<Pair<String, Boolean>>()
    val downloadItems: LiveData<Pair<String, Boolean>> = _downloadItems

    private var downloadUrl = ""

    init {
        fetchEffects()
    }

    private fun fetchEffects() {
        // Loading is raised before the coroutine starts and is lowered on both the success path
        // and the error path.
        _loading.value = true
        viewModelScope.launch {
            val effects = mutableListOf<ButtonEffectItem>()
            val defaultEffect = getEmptyItem()

            val items = getEffectList()
            // The no-effect entry sits at index 0, ahead of the fetched effects. With none fetched
            // the list stays empty and the error flag is raised.
            if (items.isNotEmpty()) {
                effects.add(defaultEffect)
                effects.addAll(items)
                // The cache receives only the fetched items, without the no-effect entry.
                DiyResourceCache.effects = items
            }

            if (effects.isEmpty()) {
                _error.value = true
            } else {
                _effects.value = effects
            }
            _loading.value = false
        }
    }

    private suspend fun getEffectList(): List<ButtonEffectItem> {
        // The request runs in the calling coroutine's context; only the mapping and file lookups
        // move to Dispatchers.Default.
        val effectData = DiyResourceApi.get<DiyResourceApiData>("diy_effect")
        return withContext(Dispatchers.Default) {
            val effectList = effectData.sections.getAllItems().toDiyButtonEffectList()
            updateItemList(effectList)
            effectList
        }
    }

    private fun getEmptyItem(): ButtonEffectItem {
        return ButtonEffectItem().apply {
            name = "NotEffect"
            categoryId = 0
            dynamicId = 0
            isFree = true
            itemLock = Lock(0)
        }
    }
    
    private fun loadButtonFailed(name: String) {
        _downloadItems.value = name to false
        hasAlreadyDownload = false
    }

    private fun syncItemButtonEffectFile(item: ButtonEffectItem, file: File) {
        // Items are matched by name rather than by identity, so a separate object with the same
        // name still gets the file. With no list published, nothing changes.
        val items = effects.value ?: return
        items.forEach {
            if (it.name == item.name) {
                it.localFile = file
            }
        }
    }

    private fun updateItemList(itemList: List<ButtonEffectItem>) {
        itemList.forEach {
            val itemName = it.name
            // Sets each item's expected local path from its name, whether or not a download has
            // happened yet.
            it.localFile = control.file(application, itemName)
        }
    }

    fun downloadEffectItem(v: ButtonEffectItem) {
        if (hasAlreadyDownload) {
            return
        }
        downloadUrl = v.downloadUrl
        viewModelScope.launch {
            hasAlreadyDownload = true
            val name = v.name
            // An item named Bubble downloads to Bubble.zip, while its unpacked content is looked
            // up under Bubble.
            val zipFile: File = control.file(
                application,
                name + ".zip"
            )
            val downResult = downloadUrl.let { FileDownloader.download(it, zipFile) }
            if (!downResult) {
                loadButtonFailed(name)
                return@launch
            }

            // unpack the downloaded archive
            val unZipResult = control.unzip(application, v)
            if (!unZipResult) {
                loadButtonFailed(name)
                return@launch
            }
            val localFile = control.file(application, name)

            v.localFile = localFile
            syncItemButtonEffectFile(v, localFile)
            _downloadItems.value = name to true
            hasAlreadyDownload = false
        }
    }

    fun retry() {
        // The error flag is cleared first; fetchEffects sets it again if the new fetch also
        // returns nothing.
        _error.value = false
        fetchEffects()
    }

    companion object {
        private const val TAG = "DiyEffectViewModel"
    }
}
