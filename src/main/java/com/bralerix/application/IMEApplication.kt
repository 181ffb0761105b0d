/*
 * Sets up shared singletons before any activity runs. It publishes itself as the static instance
 * and as the app context, registers the sound service, starts the remote config fetch and
 * initializes ads. Ad init runs on a background coroutine while the remote listener is registered
 * at once on the main thread, so those two can happen in either order. An inner lifecycle callback
 * counts the live activities.
 */
package com.bralerix.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.chartboost.heliumsdk.impl.AdManager
import com.chartboost.heliumsdk.impl.AppContextProvider
import com.chartboost.heliumsdk.impl.HalloweenHelper
import com.chartboost.heliumsdk.impl.RemoteConfigManager
import com.kika.kikaguide.moduleBussiness.sound.LocalSoundService
import com.kika.modulesystem.SystemContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMEApplication : Application() {
    private var activeActivityCount = 0

    fun getActiveActivityCount() = activeActivityCount

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run by the calls below can use getInstance; before onCreate,
        // getInstance throws because the lateinit field is unset.
        instance = this
        AppContextProvider.getInstance().context = this
        registerActivityLifecycleCallbacks(ActivityCounter())
        SystemContext.getInstance().registerService("kika_sound", LocalSoundService(this))
        RemoteConfigManager.instance().fetch()
        CoroutineScope(Dispatchers.Default).launch { AdManager.init(this@IMEApplication) }
        AdManager.registerRemoteListener()
        HalloweenHelper.init()
    }

    /** Counts the activities that are alive, from created to destroyed. */
    private inner class ActivityCounter : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Counts created minus destroyed, so stopped activities still in the back stack are
            // counted.
            activeActivityCount++
        }

        override fun onActivityDestroyed(activity: Activity) {
            activeActivityCount--
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object {
        private lateinit var instance: IMEApplication

        @JvmStatic
        fun getInstance() = instance
    }
}
