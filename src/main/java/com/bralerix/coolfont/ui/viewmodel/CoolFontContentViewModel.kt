/*
 * Backs the cool font detail screen. attachResource loads a font into the LiveData fields and
 * computes its status, which later calls recompute from the stored keys, the limit state and the
 * subscription. unlockCoolFont stores the key and starts downloadCoolFont, which streams progress
 * and, on success, stores the downloaded key so that the status becomes APPLY. The status,
 * download, unlock and apply methods do nothing until attachResource has run, while the report
 * methods read the font from the intent instead.
 */
package com.bralerix.coolfont.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitStatusHolder
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.event.app.EventReporter
import com.bralerix.modularization.CoolFont
import com.chartboost.heliumsdk.impl.AppContextProvider
import com.chartboost.heliumsdk.impl.CoolFontLetter
import com.chartboost.heliumsdk.impl.CoolFontStatus
import com.chartboost.heliumsdk.impl.Event
import com.chartboost.heliumsdk.impl.FileDownloader
import com.chartboost.heliumsdk.impl.UserVipManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.io.File
import kotlinx.coroutines.launch

/**
 * State of the cool font detail screen. Unlocked and downloaded font keys and the applied font are
 * kept in [CoolFont.prefs]; the font file comes from the app's server.
 */
class CoolFontContentViewModel : ViewModel() {
    private val app = AppContextProvider.getInstance().context
    val coolFontTitle = MutableLiveData<String>()
    val coolFontHint = MutableLiveData<String>()
    val coolFontContents = MutableLiveData<List<Item>>()
    /** 0..100 while downloading, 100 once done, -1 on failure. */
    val downloadingProgress = MutableLiveData<Int>()
    val coolFontStatus = MutableLiveData<CoolFontStatus>()
    val coolFontApplied = MutableLiveData<Event<String>>()
    var coolFontResource: CoolFontResouce? = null
        private set
    private var downloading = false
    private val prefs = CoolFont.prefs(app)

    fun attachResource(res: CoolFontResouce) {
        coolFontResource = res
        coolFontTitle.value = res.title
        coolFontHint.value = res.hint
        // The letters keep the LinkedHashMap's order, so the preview shows them in the font's
        // order.
        coolFontContents.value = res.letters.map { (plain, styled) -> CoolFontLetter(plain, styled) }
        refreshCoolFontStatus()
    }

    /** Recomputes the status from the stored state, the limit and the subscription. */
    fun refreshCoolFontStatus() {
        val res = coolFontResource ?: return
        // The first match wins: a running download beats everything, and a stored, downloaded file
        // beats any lock. For example, a locked font with a downloaded key and an existing file
        // shows APPLY even while the limit is on, but if the file is deleted it falls through to
        // LOCKED or ADD.
        coolFontStatus.value = when {
            downloading -> CoolFontStatus.DOWNLOADING
            res.key in keys(CoolFont.KEY_DOWNLOADED) && fontFile(res).exists() -> CoolFontStatus.APPLY
            (res.locked || LimitStatusHolder.instance.isLimitLocked) && res.key !in keys(CoolFont.KEY_UNLOCKED) &&
                !UserVipManager.isVip() -> CoolFontStatus.LOCKED
            else -> CoolFontStatus.ADD
        }
    }

    fun updateStatusIfSubscribed() {
        // Without a subscription this does nothing, so the status is left as it was.
        if (UserVipManager.isVip()) refreshCoolFontStatus()
    }

    fun updateStatusIfLimitLocked() = refreshCoolFontStatus()

    fun updateStatusIfLimitOverTime() = refreshCoolFontStatus()

    /** Downloads the font file; one download at a time. */
    fun downloadCoolFont() {
        val res = coolFontResource ?: return
        // A second call during a download is ignored; the flag is cleared after the download
        // returns, whatever its result.
        if (downloading) return
        downloading = true
        coolFontStatus.value = CoolFontStatus.DOWNLOADING
        downloadingProgress.value = 0
        viewModelScope.launch {
            // The base url and the font path are joined with no separator added between them.
            val url = app.getString(R.string.server_base_url) + res.fontPath
            // 100 is posted only once the file is stored, so it always means "done".
            val ok = FileDownloader.download(url, fontFile(res)) { downloadingProgress.postValue(it.coerceAtMost(99)) }
            // Cleared before the refresh, so the status can leave DOWNLOADING.
            downloading = false
            if (ok) putKey(CoolFont.KEY_DOWNLOADED, res.key)
            refreshCoolFontStatus()
            // After a failed download of an unlocked font, the status falls back to ADD and the
            // progress becomes -1.
            downloadingProgress.postValue(if (ok) 100 else -1)
        }
    }

    /** Remembers the unlock, then downloads. */
    fun unlockCoolFont() {
        val res = coolFontResource ?: return
        // The unlock is stored before the download, so a failed download still leaves the font
        // unlocked.
        putKey(CoolFont.KEY_UNLOCKED, res.key)
        downloadCoolFont()
    }

    fun applyCurrentCoolFont() {
        val res = coolFontResource ?: return
        CoolFont.apply(app, res)
        coolFontApplied.value = Event(res.key)
    }

    fun buildTrackSpec(intent: Intent) = TrackSpec().apply {
        source = intent.getStringExtra("key_source")
        page = "CoolFontContentActivity"
        key = coolFontResource?.key
    }

    fun reportShow(intent: Intent) = report("show", intent)
    fun reportApplied(intent: Intent) = report("applied", intent)
    fun reportResShareClick(intent: Intent) = report("share_click", intent)
    fun reportTryEditClick(intent: Intent) = report("try_edit_click", intent)
    fun reportUnlockClick(intent: Intent) = report("unlock_click", intent)
    fun reportResLetterClick(intent: Intent) = report("letter_click", intent)
    fun reportUnlockedForFree(intent: Intent) = report("unlocked_free", intent)
    fun reportApplyClick(intent: Intent) = report("apply_click", intent)
    fun reportUnlocked(intent: Intent) = report("unlocked", intent)

    /** Reports [action] with the source and font key read from [intent]'s extras. */
    private fun report(action: String, intent: Intent) {
        // Reads the font from the intent, not from the attached resource; a missing source or key
        // is reported as an empty string.
        val res = intent.getSerializableExtra("key_resource") as? CoolFontResouce
        val extra = EventReporter.newExtra().put("source", intent.getStringExtra("key_source") ?: "")
            .put("key", res?.key ?: "")
        EventReporter.report(app, "cool_font", action, "", extra)
    }

    private fun keys(name: String): Set<String> = prefs.getStringSet(name, null) ?: emptySet()

    /**
     * Writes a new set made of the old one plus the key, instead of changing the stored set;
     * adding a key that is already present leaves the set the same.
     */
    private fun putKey(name: String, key: String) = prefs.edit().putStringSet(name, keys(name) + key).apply()

    /**
     * The name is the key, an underscore and the last path segment of fontPath: key "neon" with
     * fontPath "fonts/neon.ttf" gives coolfont/neon_neon.ttf under filesDir.
     */
    private fun fontFile(res: CoolFontResouce) =
        File(app.filesDir, "coolfont/${res.key}_" + res.fontPath.substringAfterLast('/'))
}
