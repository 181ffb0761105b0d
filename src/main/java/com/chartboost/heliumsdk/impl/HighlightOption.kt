package com.chartboost.heliumsdk.impl

/** One selectable highlight option: image url, key and title. */
class HighlightOption(val url: String, val key: String, val title: String) {
    var isSelected = false
}
