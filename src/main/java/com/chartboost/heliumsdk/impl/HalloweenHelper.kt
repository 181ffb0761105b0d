/*
 * Holds festival state for the keyboard and serves lists of festival items from local stores. init
 * runs updateConfig and registers a remote config callback, so every config completion or update
 * runs it again. updateConfig sets the enabled flag and festival name on a background coroutine,
 * reads the per-festival animation flag from preferences and reloads the older local list. The
 * list methods merge items from HalloweenStore, reversed, with matching items from that older
 * list, and getCategoryList keeps category items per language for an hour. unlocked and delete
 * change the stores and then post true to refreshLiveData so observers reload.
 */
package com.chartboost.heliumsdk.impl

import androidx.lifecycle.MutableLiveData
import com.bralerix.app.data.model.common.Category
import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalItem
import halloween.data.module.FestivalViewItem
import halloween.data.module.HalloweenConfig
import halloween.data.module.HalloweenItem
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The festival name is appended to this prefix, so each festival keeps its own shown flag;
 * festival "christmas" gives the key PREFIX + "christmas".
 */
private const val PREFIX = "pref_show_halloween_keyboard_anim"

object HalloweenHelper {
    var enabled = false

    private var config: HalloweenConfig? = null
    var festival: String = ""

    var keyboardAnimShown = false
    /**
     * One timestamp is shared by every language in categoryCache, so a fetch for one language also
     * resets the expiry for the others.
     */
    private var lastFetchTime = 0L
    private val defaultLanguage = "en"
    var festivalItem: FestivalItem? = null
        private set

    private val LanguageNames = lazy(LanguageNameMap)
    private val LanguageCodes = lazy(LanguageCodeMap)
    /** Replaced whole, never changed in place, so a reader on another thread keeps a whole list. */
    @Volatile
    private var localItems: List<HalloweenItem> = emptyList()
    /**
     * Keyed by the language code from getLanguage.
     */
    private val categoryCache = hashMapOf<String, List<FestivalCategoryItem>>()
    private val categories = arrayListOf<Category>()
    private var selectedItem: FestivalViewItem? = null

    val refreshLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val remoteConfigCallback = object : RemoteConfigManager.RemoteConfigCallback {
        override fun onComplete() {
            updateConfig()
        }

        override fun onUpdate() {
            updateConfig()
        }
    }

    fun updateConfig() {
        GlobalScope.launch(Dispatchers.Default) {
            // The config is built here with enable true and a fixed festival name, so the let
            // block below always runs.
            config = HalloweenConfig(true, "christmas")

            config?.let {
                festival = it.festival.orEmpty()
                enabled = it.enable
                if (enabled) {
                    if (festival.isNotEmpty()) {
                        // The flag is read only when enabled and a festival name is set; otherwise
                        // it keeps its previous value.
                        keyboardAnimShown = PrefHelper.getBoolean(
                            AppContextProvider.getInstance().context,
                            buildAnimPrefKey(),
                            false
                        )
                    }
                }
            }
            // Runs after the config step whether or not the feature is enabled.
            initOldLocal()
        }
    }

    private fun buildAnimPrefKey(): String = PREFIX + festival

    fun isArabic(from: String?) = "ar" == from

    // always answers with the default language
    fun getLanguage(input: Boolean): String {
        return defaultLanguage
    }

    /**
     * Only the titles "Halloween" and "Dia das Bruxas" give results; any other title gives an
     * empty list. Items match when their key starts with lan.
     */
    private fun filterLocalHalloween(lan: String, title: String): List<FestivalViewItem> = mutableListOf<FestivalViewItem>().apply {
        when (title) {
            "Halloween", "Dia das Bruxas" ->
                localItems.filter { it.key.startsWith(lan) }
                    .map { FestivalViewItem(it.key, title, lan, it.content, true) }
                    .also { addAll(it) }
        }
    }

    suspend fun getAllLocalList(): List<FestivalViewItem> = mutableListOf<FestivalViewItem>().apply {
        val data = HalloweenStore.getAll()

        // The store list is reversed in place before mapping; a null result adds nothing, and the
        // older items are then appended with an empty title and language.
        data?.also { Collections.reverse(it) }
            ?.map { FestivalViewItem.fromFestivalItem(it, true) }
            ?.also { addAll(it) }

        // old data
        localItems.forEach { add(FestivalViewItem(it.key, "", "", it.content, true)) }
    }

    suspend fun getCategoryList(isHardwareInput: Boolean = false): List<FestivalCategoryItem> {
        val language = getLanguage(isHardwareInput)
        val cache = categoryCache[language]
        // the cached lists expire after one hour
        val expired = System.currentTimeMillis() - lastFetchTime >= 3600000
        // Example: a fetch 30 minutes ago with a cached list returns that list without touching
        // the stores.
        if (!expired && !cache.isNullOrEmpty()) {
            return cache
        }

        // The category list is replaced only when the store returns a non-empty list, so a failed
        // refresh keeps the old categories.
        if (expired || categories.isEmpty()) {
            CategoryStore.getCategories().apply {
                if (isNotEmpty()) {
                    categories.clear()
                    categories.addAll(this)
                }
            }
        }
        if (categories.isEmpty()) {
            return arrayListOf()
        }

        // Only the first category's items are fetched.
        val key = categories[0].key
        return CategoryStore.getItems(key, language).also {
            // An empty result is neither cached nor counted as a fetch, so the next call tries the
            // stores again.
            if (it.isNotEmpty()) {
                lastFetchTime = System.currentTimeMillis()
                categoryCache[language] = it
            }
        }
    }

    fun getSelectedItem(key: String): FestivalViewItem? {
        // Gives null when no item is selected or its key differs.
        return selectedItem.takeIf { it?.key == key }
    }

    suspend fun getLocalList(item: FestivalCategoryItem?): List<FestivalViewItem> = mutableListOf<FestivalViewItem>().apply {
        item?.let {
            val oldItems = filterLocalHalloween(it.lan, it.title)

            val data = HalloweenStore.getByCategory(item.lan, item.title)

            // Store items come first, newest first after the reverse, followed by the older
            // matching items.
            data?.also { list -> Collections.reverse(list) }
                ?.map { FestivalViewItem.fromFestivalItem(it, true) }
                ?.also { addAll(it) }

            // old data
            addAll(oldItems)
        }
    }

    suspend fun getLocalList(categories: List<FestivalCategoryItem>?): List<FestivalViewItem> = mutableListOf<FestivalViewItem>().apply {
        categories?.forEach { item ->
            addAll(getLocalList(item))
        }
    }

    fun init() {
        updateConfig()
        // updateConfig only launches a coroutine, so the callback is registered before the first
        // config run may have finished.
        RemoteConfigManager.getInstance().addCallback(remoteConfigCallback)
    }

    fun onKeyboardPicked(from: String?) {
        val curFestival = festival
        // Names are compared ignoring case under the default locale; an empty festival or input
        // never matches.
        if (curFestival.isNotEmpty() && !from.isNullOrEmpty() &&
            from.lowercase(Locale.getDefault()) == festival.lowercase(Locale.getDefault())
        ) {
            // The event is logged and the flag saved at most once per festival, and never for VIP
            // users or while disabled.
            if (!keyboardAnimShown && enabled && !UserVipManager.isVip()) {
                Analytics.logEvent("keyboard_pick_halloween", festival)
                keyboardAnimShown = true
                PrefHelper.putBoolean(AppContextProvider.getInstance().context, buildAnimPrefKey(), true)
            }
        }
    }

    suspend fun unlocked(item: FestivalViewItem) {
        val unlockedItem = FestivalItem.fromViewItem(item)
        festivalItem = unlockedItem
        HalloweenStore.update(unlockedItem)
        postRefresh()
    }

    suspend fun delete(item: FestivalViewItem) {
        // An item found in the older list is removed from its store and the list is replaced by a
        // copy without it; otherwise the item is inserted into HalloweenStore with null fields
        // stored as empty strings.
        val index = localItems.indexOfFirst { item.key == it.key }
        localItems.getOrNull(index)?.also {
            OldHalloweenStore.remove(it)
            localItems = localItems - it
        } ?: HalloweenStore.insert(
            FestivalItem(
                item.key ?: "",
                item.lan,
                item.content ?: "",
                item.category ?: "",
                0
            )
        )
        postRefresh()
    }

    private fun postRefresh() {
        // LiveData.setValue must be called on the main thread, so unlocked and delete need to be
        // called there too.
        refreshLiveData.value = true
    }

    // init in old local halloween list
    private suspend fun initOldLocal() {
        val data = OldHalloweenStore.loadAll()
        // A null load becomes an empty list; a loaded list is reversed before it replaces
        // localItems whole.
        data?.also { Collections.reverse(it) }
        localItems = data.orEmpty()
    }
}
