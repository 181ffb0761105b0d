package com.chartboost.heliumsdk.impl

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object wy0 {
    /** The context for blocking I/O. */
    @JvmStatic
    fun b(): CoroutineContext = Dispatchers.IO
}
