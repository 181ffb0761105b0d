/*
 * Sends theme requests through a ThemeApi taken from ServiceLocator and routes each Rx response to
 * the caller through a small observer. Every method looks the API up in the locator's services map
 * under ThemeApi's class name; on a miss it builds one with the locator's retrofit and stores it,
 * so later calls reuse it. Each request is composed with RxSchedulers.ioMain() and subscribed with
 * an observer that forwards success, error and the Disposable to the ResultCallback, except in
 * removeTheme, whose observer drops every event.
 */
package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.EmptyBean
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import java.util.HashMap

class ThemeRepository {

    /**
     * Posts the map via ThemeApi.upload; the callback receives the EmptyBean or an ApiException,
     * and it also gets the Disposable on subscribe, so it can cancel.
     */
    fun uploadTheme(map: HashMap<String, String>, callBack: ResultCallback<EmptyBean>) {
        val instance = ServiceLocator.instance
        // A null services map makes get return null and also skips the put, so in that case a
        // fresh ThemeApi is created on every call.
        val service = instance.services?.get(ThemeApi::class.java.name) ?: kotlin.run {
            var newService: Any? = null
            try {
                // When retrofit is null, the apply block is skipped and newService stays null, so
                // nothing is cached.
                instance.retrofit?.apply {
                    newService = this.create(ThemeApi::class.java)
                }
                if (newService != null) instance.services?.put(ThemeApi::class.java.name, newService!!)
            } catch (e: Exception) {
                // Exceptions from create or put are printed and not rethrown.
                e.printStackTrace()
            }
            newService
        }
        (service as ThemeApi)
                .upload(map)
                .compose(RxSchedulers.ioMain())
                .subscribe(
                        EmptyBeanObserver(
                                callBack
                        )
                )
    }

    /**
     * Fire-and-forget delete: DeleteThemeObserver ignores every event, so no caller learns whether
     * the delete succeeded or failed.
     */
    fun removeTheme(themeId: String) {
        val instance = ServiceLocator.instance
        val service = instance.services?.get(ThemeApi::class.java.name) ?: kotlin.run {
            var newService: Any? = null
            try {
                instance.retrofit?.apply {
                    newService = this.create(ThemeApi::class.java)
                }
                if (newService != null) instance.services?.put(ThemeApi::class.java.name, newService!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            newService
        }
        (service as ThemeApi)
                .deleteTheme(themeId)
                .compose(RxSchedulers.ioMain())
                .subscribe(
                        DeleteThemeObserver()
                )
    }

    /**
     * Fetches a Designer by user id and forwards it, or its error wrapped as ApiException, to
     * callBack.
     */
    fun fetchDesigner(userId: String, callBack: ResultCallback<Designer>) {
        val instance = ServiceLocator.instance
        val service = instance.services?.get(ThemeApi::class.java.name) ?: kotlin.run {
            var newService: Any? = null
            try {
                instance.retrofit?.apply {
                    newService = this.create(ThemeApi::class.java)
                }
                if (newService != null) instance.services?.put(ThemeApi::class.java.name, newService!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            newService
        }
        (service as ThemeApi)
                .designer(userId)
                .compose(RxSchedulers.ioMain())
                .subscribe(
                        DesignerObserver(
                                callBack
                        )
                )
    }

    /**
     * desc  :获取主题列表
     * **/
    fun fetchThemeList(type: String, callBack: ResultCallback<ThemeList>) {
        // Uses the same lookup-or-create of the cached ThemeApi as the other methods; the result
        // is delivered through ThemeListObserver.
        val instance = ServiceLocator.instance
        var service = instance.services?.get(ThemeApi::class.java.name) ?: kotlin.run {
            var newService: Any? = null
            try {
                instance.retrofit?.apply {
                    newService = create(ThemeApi::class.java)
                }
                if (newService != null) instance.services?.put(ThemeApi::class.java.name, newService!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            newService
        }
        (service as ThemeApi)
                .themeList(
                        type
                )
                .compose(RxSchedulers.ioMain())
                .subscribe(
                        ThemeListObserver(
                                callBack
                        )
                )
    }

    /**
     * Searches themes by keyword; results reach callBack through ThemeListCallObserver, which
     * forwards events the same way ThemeListObserver does.
     */
    fun searchThemeList(keyword: String, callBack: ResultCallback<ThemeList>) {
        val instance = ServiceLocator.instance
        val service = instance.services?.get(ThemeApi::class.java.name) ?: kotlin.run {
            var newService: Any? = null
            try {
                instance.retrofit?.apply {
                    newService = this.create(ThemeApi::class.java)
                }
                if (newService != null) instance.services?.put(ThemeApi::class.java.name, newService!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            newService
        }
        (service as ThemeApi)
                .searchTheme(keyword)
                .compose(RxSchedulers.ioMain())
                .subscribe(
                        ThemeListCallObserver(
                                callBack
                        )
                )
    }
}
