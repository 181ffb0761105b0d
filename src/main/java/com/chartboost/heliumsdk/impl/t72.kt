package com.chartboost.heliumsdk.impl

/** One selectable highlight option: image url, key and title. */
class t72(private val url: String, val key: String, val title: String) {
    var isSelected = false
        private set

    fun e(selected: Boolean) {
        isSelected = selected
    }

    fun d() = url
}
