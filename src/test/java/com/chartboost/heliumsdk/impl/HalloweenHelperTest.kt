/*
 * Checks HalloweenHelper's festival features against the app's real database and config. It covers
 * storing unlocked items, merging them with entries from an older store, deleting, logging a
 * keyboard pick once per festival for non-VIP users, and caching the category list.
 * HalloweenHelper keeps its state in static fields shared across tests. Each test therefore first
 * waits through settle for the Application's config load, and the cache test clears the caches by
 * reflection before it starts.
 */
package com.chartboost.heliumsdk.impl

import com.quaberia.diy.theme.res.awaitMain
import com.quaberia.diy.theme.res.startStub
import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalViewItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HalloweenHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Lets the Application's own config load finish. */
    private fun settle() {
        // The database file appearing shows the load has begun; the extra sleep lets its remaining
        // writes finish.
        awaitMain { app.getDatabasePath("festival.db").exists() }
        Thread.sleep(100)
    }

    private fun field(name: String) = HalloweenHelper::class.java.getDeclaredField(name).apply { isAccessible = true }

    @Test
    fun localListsUnlockAndDelete() = runBlocking {
        settle()
        assertEquals("christmas", HalloweenHelper.festival)
        assertTrue(HalloweenHelper.enabled)
        // A row written directly into the halloween table is the old-store entry that updateConfig
        // is then expected to pick up.
        FestivalDb(app).use { it.writableDatabase.execSQL("INSERT INTO halloween VALUES(?, ?)", arrayOf("en_old", "boo")) }
        HalloweenHelper.updateConfig()
        awaitMain { runBlocking { HalloweenHelper.getAllLocalList() }.isNotEmpty() }

        // Reset so the check below shows that unlocking sets the refresh flag to true.
        HalloweenHelper.refreshLiveData.value = false
        val a = FestivalViewItem("en_a", "Halloween", "en", "A", false)
        val b = a.copy(key = "en_b")
        HalloweenHelper.unlocked(a)
        HalloweenHelper.unlocked(b)
        assertEquals(true, HalloweenHelper.refreshLiveData.value)
        val old = FestivalViewItem("en_old", "", "", "boo", true)
        val stored = listOf(b.copy(local = true), a.copy(local = true))
        // The newest unlock comes first, stored items are marked local, and the old entry follows
        // with empty category and language. The per-category query fills those in from the
        // category asked for.
        assertEquals(stored + old, HalloweenHelper.getAllLocalList())
        assertEquals(stored + old.copy(category = "Halloween", lan = "en"), HalloweenHelper.getLocalList(FestivalCategoryItem("en", "Halloween")))

        HalloweenHelper.delete(a.copy(local = true))
        // Deleting an item that was never stored is expected to change nothing.
        HalloweenHelper.delete(a.copy(key = "en_c"))
        val left = listOf(b.copy(local = true))
        assertEquals(left + old, HalloweenHelper.getAllLocalList())
        assertEquals(left + old.copy(category = "Halloween", lan = "en"), HalloweenHelper.getLocalList(FestivalCategoryItem("en", "Halloween")))
        // Deleting the old entry also removes it from OldHalloweenStore.
        HalloweenHelper.delete(old)
        assertTrue(OldHalloweenStore.loadAll().isEmpty())
        assertEquals(left, HalloweenHelper.getAllLocalList())
    }

    @Test
    fun keyboardPickLogsOncePerFestivalForNonVip() {
        settle()
        HalloweenHelper.keyboardAnimShown = false
        UserVipManager.vip = true
        // Neither a VIP pick nor a non-VIP pick of a different festival may set keyboardAnimShown.
        HalloweenHelper.onKeyboardPicked("Christmas")
        UserVipManager.vip = false
        HalloweenHelper.onKeyboardPicked("halloween")
        assertFalse(HalloweenHelper.keyboardAnimShown)

        ShadowLog.clear()
        // Matching ignores case, and a second pick of the same festival logs nothing more. The
        // result is one Analytics entry and a pref flag with the festival name appended.
        HalloweenHelper.onKeyboardPicked("CHRISTMAS")
        HalloweenHelper.onKeyboardPicked("christmas")
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size)
        assertTrue(PrefHelper.getBoolean(app, "pref_show_halloween_keyboard_animchristmas", false))
        HalloweenHelper.keyboardAnimShown = false
        // With the pref set, a config update is expected to set keyboardAnimShown again.
        HalloweenHelper.updateConfig()
        awaitMain { HalloweenHelper.keyboardAnimShown }
    }

    @Test
    fun categoryListIsCachedForAnHour() = runBlocking {
        (field("categoryCache").get(null) as MutableMap<*, *>).clear()
        (field("categories").get(null) as MutableList<*>).clear()
        // Emptying both caches and zeroing lastFetchTime forces the next call to fetch; with no
        // server running, that fetch gives an empty list.
        field("lastFetchTime").setLong(null, 0L)
        assertTrue(HalloweenHelper.getCategoryList().isEmpty())

        val server = startStub()
        val items = try { HalloweenHelper.getCategoryList() } finally { server.stop(0) }
        assertEquals(FestivalCategoryItem("en", "Halloween"), items[0])
        // A second call within the hour returns the cached list even though the server has already
        // stopped.
        assertEquals(items, HalloweenHelper.getCategoryList())
        // Moving the last fetch back exactly one hour expires the cache, so with no server the
        // result is empty again.
        field("lastFetchTime").setLong(null, System.currentTimeMillis() - 3_600_000)
        assertTrue(HalloweenHelper.getCategoryList().isEmpty())
    }
}
