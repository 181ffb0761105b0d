package com.chartboost.heliumsdk.impl

/** A LiveData event whose content is handed out once. */
class wc1<T>(private val content: T) {
    private var handled = false

    /** The content the first time, then null. */
    fun b(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
