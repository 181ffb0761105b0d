package com.quaberia.diy.theme.res.effect

import android.app.Application
import com.quaberia.diy.theme.res.awaitMain
import com.quaberia.diy.theme.res.StubServerRule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiyEffectViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val stub = StubServerRule()

    private fun loaded() = DiyEffectViewModel(app).also { vm -> awaitMain { vm.loading.value == false } }

    @Test
    fun listsServerEffectsAndDownloadsOneAtATime() {
        val vm = loaded()
        val effects = vm.effects.value!!
        assertEquals(listOf("NotEffect", "bubble", "stars"), effects.map { it.name })
        assertEquals(File(app.filesDir, "button_effect/bubble"), effects[1].localFile)
        vm.downloadEffectItem(effects[1])
        vm.downloadEffectItem(effects[2])
        awaitMain { vm.downloadItems.value != null }
        assertEquals("bubble" to true, vm.downloadItems.value)
        assertTrue(File(app.filesDir, "button_effect/bubble/effect.json").isFile)
        assertFalse(File(app.filesDir, "button_effect/bubble.zip").exists())
        assertFalse(File(app.filesDir, "button_effect/stars").exists())
    }

    @Test
    fun badUrlReportsFailureAndAllowsAnotherDownload() {
        val vm = loaded()
        vm.downloadEffectItem(ButtonEffectItem().apply { name = "gone"; downloadUrl = "http://127.0.0.1:8765/diy/effect/gone.zip" })
        awaitMain { vm.downloadItems.value != null }
        assertEquals("gone" to false, vm.downloadItems.value)
        vm.downloadEffectItem(vm.effects.value!![2])
        awaitMain { vm.downloadItems.value?.first == "stars" }
        assertEquals("stars" to true, vm.downloadItems.value)
    }

    @Test
    fun serverDownRaisesError() {
        stub.server.stop(0)
        val vm = loaded()
        assertEquals(true, vm.error.value)
        assertNull(vm.effects.value)
    }
}
