package com.chartboost.heliumsdk.impl

/** A LiveData event whose content is handed out once. */
class Event<T>(private val content: T) {
    private var handled = false

    /** The content the first time, then null. */
    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
