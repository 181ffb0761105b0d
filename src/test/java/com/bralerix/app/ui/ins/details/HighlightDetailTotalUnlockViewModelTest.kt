package com.bralerix.app.ui.ins.details

import android.content.Context
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.e72
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class HighlightDetailTotalUnlockViewModelTest {
    private val server = StubServer.start(8765)
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        server.stop(0)
        Glide.tearDown()
    }

    @Test
    fun unlocksBioAndSavesSelectedItems() {
        val writes = galleryWrites(context)
        val vm = HighlightDetailTotalUnlockViewModel()
        assertTrue(vm.getOptionList().isEmpty())
        vm.highlightItem = highlightItem(context)
        val options = vm.getOptionList()
        assertEquals(listOf("t1", "t2", "t3"), options.map { it.title })

        vm.bioContent = KaomojiContent("bio_7")
        vm.unlockBioContent()
        vm.unlockBioContent()
        assertTrue(await { vm.bioUnlockState.value })
        assertEquals(listOf("bio_7"), e72.b())

        val progress = mutableListOf<Int>()
        vm.downloadingProgress.observeForever { progress.add(it) }
        vm.unlockSelectedItems(options.drop(1))
        assertEquals(HighlightDetailTotalUnlockViewModel.ITEM_STATE_DOWNLOADING, vm.itemState.value)
        await { vm.itemState.value?.takeIf { it == HighlightDetailTotalUnlockViewModel.ITEM_STATE_DOWNLOADED } }
        assertEquals(listOf(50, 100, 100), progress)
        val names = shadowOf(context.contentResolver).insertStatements.map { it.contentValues.getAsString("_display_name") }
        assertEquals(listOf("h2.png", "h3.png"), names)
        assertEquals(listOf(74, 74, 0), writes.map { it.size() })
    }
}
