/*
 * Starts the AdMob, AppLovin and TopOn SDKs, registers per-placement native view and adapter
 * factories, and stores an ad config chosen from a remote string or a bundled raw resource by
 * version. `init` runs the SDK starts first, then the three registries, then the config, and
 * returns at once on later calls after one has finished. Each SDK completion sets its own flag and
 * calls `notifyInitListeners`, which fires queued listeners only when all three flags are set.
 * Listeners added after that point are called at once. After `registerRemoteListener`, remote
 * config callbacks launch a coroutine on the shared scope that replaces the stored config only
 * when the new version is higher.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.gson.Gson
import com.kk.adpack.config.AdConfig
import com.bralerix.app.consts.PageStyleConfig
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 广告系统的统一入口，负责初始化各第三方 SDK、管理配置与生命周期回调
 */
object AdManager {
    /**
     * Set only after the config is stored at the end of init, so only a finished init makes later
     * calls return early.
     */
    private var isInitialized = false
    /**
     * Each SDK flag is set from that SDK's completion path. AdMob and AppLovin set theirs in
     * asynchronous callbacks, and TopOn sets its flag synchronously inside init.
     */
    private var hasAdmobInit = false
    private var hasApplovinInit = false
    private var hasTopOnInit = false
    /**
     * Stays false until init sets it from the DEV flag or an installed package. It gates most Log
     * calls and is what isDebug returns.
     */
    private var debugEnabled = false
    /**
     * Listeners waiting for all three SDKs. Entries are not removed after notification; only
     * removeInitListener takes them out.
     */
    private val initListeners = ArrayList<AdInitListener>(2)
    /**
     * Built on the first getScope call by ScopeProvider.
     */
    private val scope = lazy(ScopeProvider)

    /**
     * One Gson with snake_case field naming, shared by readLocalConfig and getGson.
     */
    private val gson = lazy(GsonProvider)

    /**
     * TopOn's flag is set inside init, but AdMob's and AppLovin's wait on SDK callbacks, so this
     * can still be false when init returns.
     */
    private fun isAllInitialized(): Boolean {
        return hasAdmobInit && hasApplovinInit && hasTopOnInit
    }

    private fun getScope(): CoroutineScope {
        return scope.value
    }

    /**
     * When every SDK is ready, onComplete runs synchronously on the caller's thread and the
     * listener is not stored. Otherwise it is queued once, with equality deciding duplicates.
     */
    fun addInitListener(listener: AdInitListener) {
        if (isAllInitialized()) {
            listener.onComplete()
            if (debugEnabled) {
                Log.i(
                    "AdPack",
                    " AdManager:  addInitCompleteListener:  listener = $listener"
                )
            }
        } else {
            if (!initListeners.contains(listener)) {
                initListeners.add(listener)
            }
        }
    }

    /**
     * Does nothing for a listener that was never queued, such as one that addInitListener called
     * immediately.
     */
    fun removeInitListener(listener: AdInitListener) {
        initListeners.remove(listener)
    }

    /**
     * Suspends because getAdConfig switches to Dispatchers.IO. The SDK starts before it run on the
     * caller's context.
     */
    suspend fun init(context: Context) {
        if (isInitialized) {
            return
        }
        // Computed first because AdSettings, DebugSwitch, TopOn network logging and the config
        // logs all read it.
        debugEnabled = BuildConfigFlags.DEV || hasTopActivityPackage(context)
        AdConfigStore.setSetting(
            AdSettings(debugEnabled)
        )
        DebugSwitch.setDebug(debugEnabled)

        initAdMob(context)
        initAppLovin(context)
        initTopOn(context)

        // The registries are registered before applyConfig stores the config.
        setupAdRegistries()
        val adConfig = getAdConfig()
        applyConfig(adConfig)
        isInitialized = true
    }

    // Uses the remote config only when its version is newer than the bundled one.
    private suspend fun getAdConfig(): AdConfig {
        return withContext(Dispatchers.IO) {
            val remoteConfigStr = RemoteConfigManager.instance().getString("ad_config")
            // With no remote string, the bundled resource is used, or AdConfig.empty() if reading
            // or parsing it fails.
            if (remoteConfigStr.isNullOrEmpty()) {
                val localConfig = readLocalConfig().orDefaultConfig()
                if (debugEnabled) {
                    Log.i(
                        "AdPack",
                        " AdManager:  getAdConfig: use local config version: ${localConfig.version}"
                    )
                }
                return@withContext localConfig
            } else {
                val parseRemote = AdConfigParser.parse(getGson(), remoteConfigStr)
                val localConfig = readLocalConfig()
                // A config that failed to parse counts as version 0. For example, remote 5 against
                // local 3 picks remote. Remote 3 against local 3 picks local. If both are missing,
                // 0 is not greater than 0, so the empty config is used.
                val remoteVersion = parseRemote?.version ?: 0
                val localVersion = localConfig?.version ?: 0
                val adConfig =
                    if (remoteVersion > localVersion) parseRemote ?: localConfig.orDefaultConfig() else localConfig.orDefaultConfig()
                if (debugEnabled) {
                    Log.i(
                        "AdPack",
                        " AdManager:  getAdConfig: remoteVersion = $remoteVersion , localVersion = $localVersion"
                    )
                }
                return@withContext adConfig
            }
        }
    }

    /**
     * Turns a missing config into AdConfig.empty(), so callers never store null.
     */
    private fun AdConfig?.orDefaultConfig(): AdConfig {
        return this ?: AdConfig.empty()
    }

    /**
     * Registers three registries in one list: native view factories by placement, ad adapter
     * factories by placement, and the impression listener.
     */
    private fun setupAdRegistries() {
        AdConfigStore.registerAdapters(
            listOf(
                buildPrimaryRegistry(),
                buildAdFactoryRegistry(),
                createImpressionRegistry()
            )
        )
    }

    /**
     * Each placement list is paired with one view factory in buildPrimaryRegistry and one adapter
     * factory in buildAdFactoryRegistry. A key added to or moved between lists changes both
     * pairings.
     */
    private val unlockPlacements =
        listOf(
            "kb_feed_na", "widget_unlock_na",
            "dl_bo_na", "cf_bo_na",
            "diy_unlock_na", "ttf_unlock_na",
            "tp_feed_na", "diy_ta_result_na", "hashtag_detail_na"
        )

    private val detailPlacements = listOf(
        "kb_detail_na",
        "kb_unlock_na", "kb_activate_na", "wp_unlock_na", "ic_unlock_na",
        "cf_unlock_na", "km_unlock_na", "ta_unlock_na", "qt_unlock_na",
        "wp_set_na", "cf_detail_na", "cf_letter_na",
        "km_letter_na", "ta_letter_na", "qt_letter_na", "km_detail_na",
        "ta_detail_na", "qt_detail_na", "ttf_detail_na",
        "diy_detail_na",
        "ins_unlock_na", "bio_unlock_na", "story_unlock_na",
        "hashtag_unlock_na"
    )

    private val featurePlacements =
        listOf(
            "fo_create_bo_nab", "fo_share_nab",
            "kb_set_nab", "tp_preview_bo_nab", "ic_set_na",
            "km_feed_nab", "ta_feed_nab", "qt_feed_nab",
        )

    private val feedPlacements =
        listOf("fo_feed_nab", "cf_feed_nab", "stay_popup_nab", "hashtag_list_nab")

    private val widgetSetPlacements =
        listOf(
            "widget_set_na",
        )

    private val boPlacements =
        listOf(
            "dl_bo_nab",
            "fo_bo_nab"
        )

    private val resultPlacements =
        listOf(
            "fo_result_nab",
        )

    private val applyPlacements =
        listOf(
            "apply_in_nab",
        )

    private val greetingPlacements =
        listOf(
            "greeting_detail_nab",
            "diy_cf_result_nab"
        )

    private val finishPlacements =
        listOf(
            "wp_bo_nab",
            "story_finish_nab"
        )

    private val testPlacements = listOf(
        "cf_detail_test",
        "cf_unlock_na_test",
        "ta_unlock_na_test", "qt_unlock_na_test",
        "km_unlock_na_test", "kb_unlock_na_test",
        "ins_unlock_na_test", "story_unlock_na_test",
        "bio_unlock_na_test", "ttf_unlock_na_test",
        "kb_activate_na_test", "ic_unlock_na_test",
    )

    /**
     * "wp_set_na" also appears in detailPlacements. It is put again with the same detail factory
     * in both registries, so its mapping does not change.
     */
    private val setPlacements = listOf(
        "wp_set_na",
        "diy_preview_na"
    )

    /**
     * Builds one view factory per layout and maps each placement string to one. Puts run in order,
     * so a key listed twice keeps the factory of its last put. Apply, greeting and finish report
     * layoutStyle 0, test reports 1 and icon list reports 3. The rest keep NativeViewFactory's own
     * layoutStyle.
     */
    private fun buildPrimaryRegistry(): PrimaryRegistry {
        val unlockViewFactory = object : NativeViewFactory {
            override fun createView(parent: ViewGroup) = UnlockNativeAdView.create(parent)
        }
        val detailViewFactory = object : NativeViewFactory {
            override fun createView(parent: ViewGroup) = DetailNativeAdView.create(parent)
        }
        val widgetBoViewFactory = object : NativeViewFactory {
            override fun createView(parent: ViewGroup) = WidgetBoNativeAdView.create(parent)
        }
        val featureViewFactory = object : NativeViewFactory {
            override fun createView(parent: ViewGroup) = FeatureNativeAdView.create(parent)
        }
        val feedViewFactory = object : NativeViewFactory {
            override fun createView(parent: ViewGroup) = FeedNativeAdView.create(parent)
        }
        val widgetSetViewFactory = object : NativeViewFactory {
            override fun createView(parent: ViewGroup) = WidgetSetNativeAdView.create(parent)
        }
        val boViewFactory = object : NativeViewFactory {
            override fun createView(parent: ViewGroup) = BoNativeAdView.create(parent)
        }
        val resultViewFactory = object : NativeViewFactory {
            override fun createView(parent: ViewGroup) = ResultNativeAdView.create(parent)
        }
        val applyViewFactory = object : NativeViewFactory {
            override fun layoutStyle(): Int = 0

            override fun createView(parent: ViewGroup) = ApplyNativeAdView.create(parent)
        }
        val greetingViewFactory = object : NativeViewFactory {
            override fun layoutStyle(): Int = 0

            override fun createView(parent: ViewGroup) = GreetingNativeAdView.create(parent)
        }
        val finishViewFactory = object : NativeViewFactory {
            override fun layoutStyle(): Int = 0

            override fun createView(parent: ViewGroup) = FinishNativeAdView.create(parent)
        }
        val testViewFactory = object : NativeViewFactory {
            override fun layoutStyle(): Int = 1

            override fun createView(parent: ViewGroup) = TestNativeAdView.create(parent)
        }
        val iconListViewFactory = object : NativeViewFactory {
            override fun layoutStyle(): Int = 3

            override fun createView(parent: ViewGroup) = IconListNativeAdView.create(parent)
        }
        val viewFactoryMap =
            ArrayMap<String, NativeViewFactory>().run {
                unlockPlacements.forEach {
                    put(it, unlockViewFactory)
                }
                detailPlacements.forEach {
                    put(it, detailViewFactory)
                }
                featurePlacements.forEach {
                    put(it, featureViewFactory)
                }
                feedPlacements.forEach {
                    put(it, feedViewFactory)
                }
                widgetSetPlacements.forEach {
                    put(it, widgetSetViewFactory)
                }
                boPlacements.forEach {
                    put(it, boViewFactory)
                }
                resultPlacements.forEach {
                    put(it, resultViewFactory)
                }
                applyPlacements.forEach {
                    put(it, applyViewFactory)
                }
                greetingPlacements.forEach {
                    put(it, greetingViewFactory)
                }
                finishPlacements.forEach {
                    put(it, finishViewFactory)
                }
                testPlacements.forEach {
                    put(it, testViewFactory)
                }
                // These two placements belong to no list and are mapped individually, in both this
                // map and the adapter map.
                put("ic_list_nab", iconListViewFactory)
                put("widget_bo_na", widgetBoViewFactory)
                setPlacements.forEach {
                    put(it, detailViewFactory)
                }
                this
            }
        // ImpressionAdValueHandler is passed with the map as the callback for AdMob paid values.
        return PrimaryRegistry(PrimaryRegistryBuilder(viewFactoryMap, ImpressionAdValueHandler))
    }

    /**
     * Mirrors buildPrimaryRegistry's key layout with MAX adapter factories, so every placement
     * resolves to both a view and an adapter of the same kind.
     */
    private fun buildAdFactoryRegistry(): AdRegistry {
        val unlockFactory = object : AdapterFactory {
            override fun create() = UnlockMaxAdapter.create()
        }
        val detailFactory = object : AdapterFactory {
            override fun create() = DetailMaxAdapter.create()
        }
        val widgetBoFactory = object : AdapterFactory {
            override fun create() = WidgetBoMaxAdapter.create()
        }
        val featureFactory = object : AdapterFactory {
            override fun create() = FeatureMaxAdapter.create()
        }
        val feedFactory = object : AdapterFactory {
            override fun create() = FeedMaxAdapter.create()
        }
        val widgetSetFactory = object : AdapterFactory {
            override fun create() = WidgetSetMaxAdapter.create()
        }
        val boFactory = object : AdapterFactory {
            override fun create() = BoMaxAdapter.create()
        }
        val resultFactory = object : AdapterFactory {
            override fun create() = ResultMaxAdapter.create()
        }
        val applyFactory = object : AdapterFactory {
            override fun create() = ApplyMaxAdapter.create()
        }
        val greetingFactory = object : AdapterFactory {
            override fun create() = GreetingMaxAdapter.create()
        }
        val finishFactory = object : AdapterFactory {
            override fun create() = FinishMaxAdapter.create()
        }
        val testFactory = object : AdapterFactory {
            override fun create() = TestMaxAdapter.create()
        }
        val iconListFactory = object : AdapterFactory {
            override fun create() = IconListMaxAdapter.create()
        }
        val factoryMap =
            ArrayMap<String, AdapterFactory>().run {
                unlockPlacements.forEach {
                    put(it, unlockFactory)
                }
                detailPlacements.forEach {
                    put(it, detailFactory)
                }
                featurePlacements.forEach {
                    put(it, featureFactory)
                }
                feedPlacements.forEach {
                    put(it, feedFactory)
                }
                widgetSetPlacements.forEach {
                    put(it, widgetSetFactory)
                }
                boPlacements.forEach {
                    put(it, boFactory)
                }
                resultPlacements.forEach {
                    put(it, resultFactory)
                }
                applyPlacements.forEach {
                    put(it, applyFactory)
                }
                greetingPlacements.forEach {
                    put(it, greetingFactory)
                }
                finishPlacements.forEach {
                    put(it, finishFactory)
                }
                testPlacements.forEach {
                    put(it, testFactory)
                }
                put("ic_list_nab", iconListFactory)
                put("widget_bo_na", widgetBoFactory)
                setPlacements.forEach {
                    put(it, detailFactory)
                }
                this
            }
        // MaxRevenueHandler receives the revenue of ads served through these adapters.
        return AdRegistry(RegistryBuilder(factoryMap, MaxRevenueHandler))
    }

    /**
     * Passes an empty map. The listener sends each impression to analytics, the logger and two
     * tracker calls in that order, and hands them atAdInfo even when it is null.
     */
    private fun createImpressionRegistry(): ImpressionRegistry {
        val arrayMap = ArrayMap<String, Any>()
        val impressionListener = object : ImpressionListener {
            override fun onImpression(oid: String, atAdInfo: ATAdInfo?) {
                AdAnalytics.logImpression(oid, atAdInfo)
                AdLogger.logImpression(oid, atAdInfo)
                AdTracker.recordImpression(oid, atAdInfo)
                AdTracker.recordImpressionRevenue(atAdInfo)
            }
        }
        return ImpressionRegistry(ImpressionRegistryBuilder(arrayMap, impressionListener))
    }

    /**
     * Reads through AppContextProvider's context rather than the one given to init. Any Throwable
     * from reading or parsing is printed and turned into null, so callers fall back.
     */
    private fun readLocalConfig(): AdConfig? {
        try {
            val context = AppContextProvider.getInstance().context
            val rawResource = context.readRawResource(R.raw.ad_config)
            return AdConfigParser.parse(gson.value, rawResource)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    private fun applyConfig(adConfig: AdConfig) {
        AdConfigStore.put(adConfig)
    }

    /**
     * Both callbacks lead to the same refresh. The callback takes effect only after
     * registerRemoteListener adds it.
     */
    private val remoteConfigCallback = object : RemoteConfigManager.RemoteConfigCallback {
        override fun onComplete() {
            if (debugEnabled) {
                Log.i(
                    "AdPack",
                    " AdManager:  onComplete: remote -> success"
                )
            }

            onRemoteUpdate()
        }

        override fun onUpdate() {
            if (debugEnabled) {
                Log.i(
                    "AdPack",
                    " AdManager:  onUpdate: remoteConfig "
                )
            }
            onRemoteUpdate()
        }
    }

    /**
     * Each callback launches its own coroutine, so two quick updates can overlap. Within one
     * coroutine, the ad refresh finishes before PageStyleConfig.refresh runs.
     */
    private fun onRemoteUpdate() {
        getScope().launch {
            refreshAdOnRemoteUpdate()
            PageStyleConfig.refresh()
        }
    }

    /**
     * A null config keeps the current one. The version must be strictly higher: with 3 stored, a
     * new 3 is ignored and a new 4 replaces it.
     */
    private suspend fun refreshAdOnRemoteUpdate() {
        val newConfig = RemoteAdConfigLoader.loadAdConfig()
        if (newConfig == null) {
            if (debugEnabled) {
                Log.e(
                    "AdPack",
                    " AdManager:  onRemoteUpdate: remote AdConfig is null"
                )
            }
            return
        }
        val newVersion = newConfig.version
        val oldVersion = AdConfigStore.currentVersion()

        if (debugEnabled) {
            Log.i(
                "AdPack",
                " AdManager:  onRemoteUpdate: newVersion = $newVersion , oldVersion = $oldVersion"
            )
        }

        if (newVersion > oldVersion) {
            AdConfigStore.update(newConfig)
        }
    }

    /**
     * Creates the shared Gson on first use.
     */
    fun getGson(): Gson {
        return gson.value
    }

    /**
     * MobileAds.initialize returns before its callback runs. The test device configuration is set
     * right after the initialize call, whether or not the callback has fired.
     */
    private fun initAdMob(context: Context) {
        MobileAds.initialize(context) { initializationStatus ->
            onAdMobInitialized(initializationStatus)
        }
        configureAdMobTestDevices(context)
    }

    private fun onAdMobInitialized(statusMap: InitializationStatus) {
        if (BuildConfigFlags.DEV) {
            Log.i(
                "AdPack",
                "initAdMob: Initialized statusMap = $statusMap"
            )
        }
        hasAdmobInit = true
        notifyInitListeners()
    }

    /**
     * Applies only when the package checked by hasTopActivityPackage is installed. The uppercased
     * MD5 of the Android ID becomes the single test device ID. A blank ID is skipped, and any
     * exception is dropped, leaving the request configuration unchanged.
     */
    private fun configureAdMobTestDevices(context: Context) {
        if (hasTopActivityPackage(context)) {
            try {
                val androidId = DeviceIdProvider.getAndroidId(context)
                if (!androidId.isNullOrBlank()) {
                    val md5 = Md5Util.md5(androidId).uppercase()
                    val testDeviceIds = listOf(md5)
                    val requestConfiguration =
                        RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
                    MobileAds.setRequestConfiguration(requestConfiguration)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The mediation provider is set before initializeSdk. If any step throws, the error is dropped
     * and hasApplovinInit stays false, so queued init listeners are not notified.
     */
    private fun initAppLovin(context: Context) {
        try {
            val appLovinSdk = AppLovinSdk.getInstance(context)
            appLovinSdk.setMediationProvider("max")
            appLovinSdk.initializeSdk { configuration ->
                onAppLovinInitialized(
                    configuration
                )
            }
            appLovinSdk.settings.setVerboseLogging(BuildConfigFlags.DEV)
            appLovinSdk.settings.setCreativeDebuggerEnabled(BuildConfigFlags.DEV)
        } catch (e: Throwable) {
        }
    }

    private fun onAppLovinInitialized(configuration: AppLovinSdkConfiguration) {
        if (BuildConfigFlags.DEV) {
            Log.d("AdPack", "AppLovinSdk Initialized")
        }
        hasApplovinInit = true
        notifyInitListeners()
    }

    /**
     * Unlike the other two SDKs, the flag is set right after ATSDK.init returns rather than from a
     * callback. Network logging follows debugEnabled, while integration checking and test device
     * info run only in DEV builds.
     */
    private fun initTopOn(context: Context) {
        ATSDK.init(context, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY")
        ATSDK.setNetworkLogDebug(debugEnabled)
        if (BuildConfigFlags.DEV) {
            ATSDK.integrationChecking(context)
            ATSDK.testModeDeviceInfo(context) { deviceInfo -> logDeviceInfo(deviceInfo) }
        }
        hasTopOnInit = true
        notifyInitListeners()
    }

    private fun logDeviceInfo(deviceInfo: String) {
        Log.i("AdPack", "deviceInfo: $deviceInfo")
    }

    /**
     * Iterates over a copy of the list, so a listener can add or remove listeners inside
     * onComplete. Once all flags are set, each further call notifies every listener still
     * registered.
     */
    private fun notifyInitListeners() {
        if (debugEnabled) {
            Log.i(
                "AdPack",
                "notifyCallBack: hasAdmobInit = $hasAdmobInit , hasApplovinInit = $hasApplovinInit, hasTopOnInitialized: $hasTopOnInit"
            )
        }
        if (isAllInitialized()) {
            initListeners.toList().forEach {
                it.onComplete()
            }
        }
    }

    /**
     * Separate from init. Until this is called, remote config changes do not refresh the stored ad
     * config.
     */
    fun registerRemoteListener() {
        RemoteConfigManager.instance().addCallback(remoteConfigCallback)
    }

    /**
     * The result turns on debug mode in init and enables AdMob test device registration.
     */
    private fun hasTopActivityPackage(context: Context): Boolean {
        return PackageChecker.isInstalled(
            context,
            "com.willme.topactivity"
        )
    }

    /**
     * Returns before the call runs. The work starts on the Default scope and then switches to the
     * main thread for the TopOn call.
     */
    fun setTopOnGDPRLevel() {
        getScope().launch {
            val context = AppContextProvider.getInstance().context
            withContext(Dispatchers.Main) {
                ATSDK.setGDPRUploadDataLevel(context, 0)
            }
        }
    }

    /**
     * Reports false until init has run.
     */
    fun isDebug(): Boolean {
        return debugEnabled
    }
}
