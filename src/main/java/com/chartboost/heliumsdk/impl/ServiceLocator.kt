package com.chartboost.heliumsdk.impl

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.util.concurrent.ConcurrentHashMap
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit on the server_base_url setting, and a cache of API proxies by interface name. */
class ServiceLocator private constructor() {
    val retrofit: Retrofit? = Retrofit.Builder()
        .baseUrl(AppContextProvider.getInstance().context.getString(R.string.server_base_url))
        .addConverterFactory(GsonConverterFactory.create(GsonProvider()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    val services: MutableMap<String, Any>? = ConcurrentHashMap()

    companion object {
        val instance by lazy { ServiceLocator() }
    }
}
