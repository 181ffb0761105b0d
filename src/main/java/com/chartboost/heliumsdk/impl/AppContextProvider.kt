package com.chartboost.heliumsdk.impl

import android.content.Context

/** The one application-context holder; the Application sets it first thing. */
class AppContextProvider private constructor() {
    lateinit var context: Context

    companion object {
        private val INSTANCE = AppContextProvider()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
