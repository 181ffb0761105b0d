package com.kk.widget.model

/** A widget: its background image URL for each size; null skips the background. */
data class Widget(val bgS: String?, val bgM: String?, val bgL: String?)

enum class WidgetSize { SMALL, MEDIUM, LARGE }
