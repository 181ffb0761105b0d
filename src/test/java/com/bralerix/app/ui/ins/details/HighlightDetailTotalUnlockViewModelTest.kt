/*
 * Checks the total-unlock view model against the startStub HTTP server. Unlocking bio content
 * records its key. Saving selected items writes them to the gallery with progress. Saving with the
 * server down ends in the failed state.
 */
package com.bralerix.app.ui.ins.details

import android.provider.MediaStore.Images.Media
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.ui.ins.details.HighlightDetailTotalUnlockViewModel.Companion.ITEM_STATE_DOWNLOADED as DOWNLOADED
import com.bralerix.app.ui.ins.details.HighlightDetailTotalUnlockViewModel.Companion.ITEM_STATE_DOWNLOADING as DOWNLOADING
import com.bralerix.app.ui.ins.details.HighlightDetailTotalUnlockViewModel.Companion.ITEM_STATE_DOWNLOAD_FAILED as FAILED
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.BioUnlockStore
import com.quaberia.diy.theme.res.startStub
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HighlightDetailTotalUnlockViewModelTest {
    private val server = startStub()

    @After
    fun tearDown() {
        // Glide is torn down too, so its shared state does not carry into the next test.
        server.stop(0)
        Glide.tearDown()
    }

    @Test
    fun unlocksBioAndSavesSelectedItems() {
        val context = RuntimeEnvironment.getApplication()
        val writes = galleryWrites(context)
        val vm = HighlightDetailTotalUnlockViewModel()
        vm.highlightItem = highlightItem(context)
        val options = vm.getOptionList()
        assertEquals(listOf("t1", "t2", "t3"), options.map { it.title })

        vm.bioContent = KaomojiContent("bio_7")
        vm.unlockBioContent()
        // await returns the first non-null value, so a false state ends the wait and fails this
        // assertion.
        assertTrue(await { vm.bioUnlockState.value })
        assertEquals(listOf("bio_7"), BioUnlockStore.getUnlockedKeys())

        val progress = mutableListOf<Int>()
        vm.downloadingProgress.observeForever { progress.add(it) }
        vm.unlockSelectedItems(options.drop(1))
        await { vm.itemState.value?.takeIf { it == DOWNLOADED } }
        // Options 2 and 3 make two saves: 50 after the first, 100 after the second, then a further
        // 100.
        assertEquals(listOf(50, 100, 100), progress)
        val inserts = shadowOf(context.contentResolver).insertStatements
        assertEquals(listOf("h2.png", "h3.png"), inserts.map { it.contentValues[Media.DISPLAY_NAME] })
        // The two inserts land on the first two registered URIs, 74 bytes each, and the third
        // stream stays empty.
        assertEquals(listOf(74, 74, 0), writes.map { it.size() })
    }

    @Test
    fun failedSavesEndInFailedState() {
        server.stop(0)
        val vm = HighlightDetailTotalUnlockViewModel()
        vm.highlightItem = highlightItem(RuntimeEnvironment.getApplication())
        vm.unlockSelectedItems(vm.getOptionList())
        // The filter skips DOWNLOADING and an unset state, so the wait ends on the first other
        // state.
        assertEquals(FAILED, await { vm.itemState.value?.takeIf { it != DOWNLOADING } })
    }
}
