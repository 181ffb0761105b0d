/*
 * Loads a combined list of sound items when the view model is created and publishes loading, error
 * and list state through LiveData, and downloads one sound at a time on request. fetchSounds
 * builds the list on the IO dispatcher and stores it in DiyResourceCache.sounds before reporting
 * either an error or the list. downloadSoundItem reports each finished attempt as a name and a
 * success flag through downloadItems. retry clears the error and reloads.
 */
package com.quaberia.diy.theme.res.sound

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.DiyResourceApi
import com.chartboost.heliumsdk.impl.DiyResourceCache
import com.chartboost.heliumsdk.impl.DownloadedSounds
import com.chartboost.heliumsdk.impl.FileDownloader
import com.chartboost.heliumsdk.impl.SoundFileControl
import com.kika.kikaguide.moduleBussiness.sound.SoundService
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.kika.modulesystem.SystemContext
import com.quaberia.diy.theme.res.model.getAllItems
import com.quaberia.diy.theme.res.model.toDiySoundList
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.bralerix.app.data.model.common.Lock
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiySoundViewModel(
    application: Application
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "DiySoundViewModel"
    }

    /**
     * Set when a download coroutine starts and cleared on both success and failure; while it is
     * true, downloadSoundItem returns without doing anything.
     */
    private var hasAlreadyDownload = false

    private val control: SoundFileControl = SoundFileControl()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _sounds = MutableLiveData<List<DiySoundItem>>()
    val sounds: LiveData<List<DiySoundItem>> = _sounds

    /**
     * Pairs a sound's name with whether its download, verification and recording all passed.
     */
    private val _downloadItems = MutableLiveData<Pair<String, Boolean>>()
    val downloadItems: LiveData<Pair<String, Boolean>> = _downloadItems

    private var downloadUrl = ""

    init {
        fetchSounds()
    }

    private fun fetchSounds() {
        // LiveData.value may only be set on the main thread, so fetchSounds must be called from
        // it.
        _loading.value = true
        viewModelScope.launch {
            val soundList = getSoundList()
            // The cache is given the list even when it is empty.
            DiyResourceCache.sounds = soundList
            // When the list is empty, sounds keeps its previous value and only error changes.
            if (soundList.isEmpty()) {
                _error.value = true
            } else {
                _sounds.value = soundList
            }
            _loading.value = false
        }
    }

    // Combines local sounds, installed sounds and the remote "diy_sound" resources; the first one is selected.
    private suspend fun getSoundList(): List<DiySoundItem> {
        // This request is made on the calling dispatcher, before the switch to IO.
        val localSoundList = DiyResourceApi.get("diy_sound")
        return withContext(Dispatchers.IO) {
            val list = arrayListOf<DiySoundItem>()
            val soundService =
                SystemContext.getInstance().getSystemService("kika_sound") as? SoundService
            var sounds = soundService?.querySoundsFromLocal()
            if (sounds != null && sounds.isNotEmpty()) {
                for (sound in sounds) {
                    sound.title = sound.name
                    // A type of 1 gives Lock(0) and any other type gives Lock(1); a sound with
                    // type 2 gets Lock(1).
                    list.add(DiySoundItem(sound, Lock(if (sound.type == 1) 0 else 1)))
                }
            }
            // Every downloaded sound gets Lock(0).
            sounds = DownloadedSounds.list()
            if (sounds != null && sounds.isNotEmpty()) {
                for (sound in sounds) {
                    sound.title = sound.name
                    list.add(DiySoundItem(sound, Lock(0)))
                }
            }
            (localSoundList.sections.getAllItems()).toDiySoundList().let {
                if (it.isNotEmpty()) {
                    list.addAll(it)
                }
            }
            // Service sounds come first, then downloaded sounds, then remote ones. If the service
            // returns nothing and two sounds are downloaded, the first downloaded one is selected.
            // An empty list selects nothing.
            list.getOrNull(0)?.sound?.setSelect(true)
            list
        }
    }

    private fun loadSoundFailed(name: String) {
        _downloadItems.value = Pair(name, false)
        // Clearing the flag lets a later call start a new download.
        hasAlreadyDownload = false
    }

    fun downloadSoundItem(item: Sound) {
        if (hasAlreadyDownload) {
            return
        }

        downloadUrl = item.download_url
        viewModelScope.launch {
            hasAlreadyDownload = true
            val name = item.name
            val localFile: File = File(DownloadedSounds.filePath(item))
            var isSuccess: Boolean = FileDownloader.download(downloadUrl, localFile)
            if (!isSuccess) {
                loadSoundFailed(name)
                return@launch
            }
            // Steps run in order: download the file, then control.verify, then control.record. If either of
            // the first two fails, the name is reported with false and no later step runs.
            isSuccess = control.verify(item)
            if (!isSuccess) {
                loadSoundFailed(name)
                return@launch
            }
            // The result of record is not checked, so success is reported after it in every case.
            control.record(item)
            _downloadItems.value = Pair(name, true)
            hasAlreadyDownload = false
        }
    }

    fun retry() {
        // Error is reset to false first, so observers see it cleared before the reload can set it
        // again.
        _error.value = false
        fetchSounds()
    }
}
