package com.quaberia.diy.theme.res.sound

import android.app.Application
import com.chartboost.heliumsdk.impl.DownloadedSounds
import com.kika.kikaguide.moduleBussiness.sound.SoundService
import com.kika.modulesystem.SystemContext
import com.quaberia.diy.theme.res.awaitMain
import com.quaberia.diy.theme.res.StubServerRule
import com.quaberia.diy.theme.res.startStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiySoundViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val stub = StubServerRule()

    private fun DiySoundViewModel.names() = sounds.value!!.map { it.sound.name }

    @Test
    fun joinsSoundsAndDownloadsOne() {
        val vm = DiySoundViewModel(app)
        awaitMain { vm.loading.value == false }
        assertEquals(listOf("Default", "Click", "Typewriter", "drum", "bell"), vm.names())
        assertTrue(vm.sounds.value!![0].sound.isSelect)
        assertEquals(listOf(0, 0, 1, 0, 1), vm.sounds.value!!.map { it.lock.type })
        vm.downloadSoundItem(vm.sounds.value!![3].sound)
        awaitMain { vm.downloadItems.value != null }
        assertEquals("drum" to true, vm.downloadItems.value)
        assertEquals(listOf("drum"), DownloadedSounds.list().map { it.name })
        vm.retry()
        awaitMain { vm.loading.value == false }
        assertEquals(listOf("Default", "Click", "Typewriter", "drum", "drum", "bell"), vm.names())
    }

    @Test
    fun emptyListSetsErrorAndRetryFetchesAgain() {
        stub.server.stop(0)
        SystemContext.getInstance().registerService("kika_sound", object : SoundService {
            override fun querySoundsFromLocal() = null
        })
        val vm = DiySoundViewModel(app)
        awaitMain { vm.loading.value == false }
        assertEquals(true, vm.error.value)
        assertNull(vm.sounds.value)
        stub.server = startStub()
        vm.retry()
        assertEquals(false, vm.error.value)
        awaitMain { vm.loading.value == false }
        assertEquals(listOf("drum", "bell"), vm.names())
        assertEquals(false, vm.error.value)
    }
}
