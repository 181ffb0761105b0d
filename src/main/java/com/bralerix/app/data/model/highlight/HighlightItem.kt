package com.bralerix.app.data.model.highlight

import java.io.Serializable

/** A highlight set: its images with their keys and titles. */
data class HighlightItem(var highlightContent: HighlightContent? = null) : Serializable

data class HighlightContent(var hlConfigs: List<HighlightConfig>? = null) : Serializable

data class HighlightConfig(var url: String? = null, var key: String? = null, var title: String? = null) : Serializable
