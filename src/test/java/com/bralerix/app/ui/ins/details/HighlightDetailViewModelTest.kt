/*
 * Tests the highlight detail view model's reward and vip unlocks and its single and save-all
 * gallery writes. It also holds helpers shared with other highlight tests: a three-picture item
 * served by the startStub server, gallery output streams on the shadow content resolver, and a
 * polling await.
 */
package com.bralerix.app.ui.ins.details

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Images.Media
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.highlight.HighlightConfig
import com.bralerix.app.data.model.highlight.HighlightContent
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.UserVipManager
import com.quaberia.diy.theme.res.startStub
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A highlight item whose images the stub server serves. */
internal fun highlightItem(context: Context) = HighlightItem(HighlightContent((1..3).map {
    // Picture n gets the URL highlight/hn.png on the server base, key kn and title tn.
    HighlightConfig(context.getString(R.string.server_base_url) + "highlight/h$it.png", "k$it", "t$it")
}))

/**
 * The stream at index i catches writes to EXTERNAL_CONTENT_URI/i+1, so the first gallery insert
 * lands in index 0.
 */
internal fun galleryWrites(context: Context) = List(3) { ByteArrayOutputStream() }.onEachIndexed { i, out ->
    shadowOf(context.contentResolver).registerOutputStream(Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "${i + 1}"), out)
}

/**
 * Runs up to 200 rounds. Each round advances the main looper by 50 ms, returns the first non-null
 * value, or else sleeps 50 ms of real time for background work. After about 10 s of each it
 * throws.
 */
internal fun <T> await(get: () -> T?): T {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        get()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

@RunWith(RobolectricTestRunner::class)
class HighlightDetailViewModelTest {
    private val server = startStub()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test has its own view model and streams.
     */
    private val vm = HighlightDetailViewModel()
    private val writes = galleryWrites(context)

    @After
    fun tearDown() {
        server.stop(0)
        Glide.tearDown()
        // Vip is global state, so tests that set it must not leak it into later tests.
        UserVipManager.vip = false
    }

    private fun selectAll() = vm.apply { highlightItem = highlightItem(context) }
        .setSelectList(context, vm.getOptionList())

    @Test
    fun unlocksByRewardAndSavesToGallery() {
        // There is no highlight item yet, so there are no options.
        assertTrue(vm.getOptionList().isEmpty())
        selectAll()
        val rows = vm.unlockItems.value!!
        assertEquals((1..3).map { "Picture $it" }, rows.map { it.label })
        vm.unlockByNext()
        vm.onAdRewardResult(true)
        assertEquals(rows[0].url to true, vm.unlockedItemEvent.value!!.getContentIfNotHandled())
        vm.unlockByNext()
        // A failed reward still targets the next row, row 1, and leaves it locked.
        vm.onAdRewardResult(false)
        assertEquals(rows[1].url to false, vm.unlockedItemEvent.value!!.getContentIfNotHandled())
        assertEquals(listOf(true, false, false), rows.map { it.isUnlockedOrVip() })

        vm.saveItemToGallery(context, rows[0].url)
        assertEquals(rows[0].url to true, await { vm.saveItemStateEvent.value }.getContentIfNotHandled())
        val values = shadowOf(context.contentResolver).insertStatements.single().contentValues
        assertEquals("h1.png", values.getAsString(Media.DISPLAY_NAME))
        assertEquals("Pictures/highlight", values.getAsString(Media.RELATIVE_PATH))
        // The stub file path is relative to the test's working directory.
        assertArrayEquals(File("stubs/stubserver/data/highlight/h1.png").readBytes(), writes[0].toByteArray())
    }

    @Test
    fun saveAllReportsProgressThenSuccess() {
        selectAll()
        vm.unlockByNext()
        vm.onAdRewardResult(true)
        vm.unlockByItem(vm.unlockItems.value!![2])
        vm.onAdRewardResult(true)
        val progress = mutableListOf<Int>()
        vm.downloadingProgress.observeForever { progress.add(it) }
        vm.saveAllItems(context)
        assertTrue(await { vm.downloadSuccessful.value })
        // Only the unlocked rows 0 and 2 are saved: 50 after one of two, 100 after both, then 100
        // again, across two 74-byte streams.
        assertEquals(listOf(50, 100, 100), progress)
        assertEquals(listOf(74, 74, 0), writes.map { it.size() })
    }

    @Test
    fun saveAllFailsWhenNoItemCanBeSaved() {
        UserVipManager.vip = true
        selectAll()
        // With vip every row is unlocked, and the server stops before saving starts.
        server.stop(0)
        vm.saveAllItems(context)
        assertTrue(await { vm.downloadFailed.value })
        assertNull(vm.downloadSuccessful.value)
    }

    @Test
    fun vipRowsAreUnlockedAndInterruptedSaveAllFails() {
        UserVipManager.vip = true
        selectAll()
        assertTrue(vm.hasUnlockAllItem())
        vm.unlockByNext()
        assertNull(vm.unlockByItemEvent.value)
        vm.saveAllItems(context)
        // Cancelling the scope mid-save must still report failure and never success.
        vm.viewModelScope.cancel()
        assertTrue(await { vm.downloadFailed.value })
        assertNull(vm.downloadSuccessful.value)
    }
}
