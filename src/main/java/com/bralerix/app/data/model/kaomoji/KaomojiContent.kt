package com.bralerix.app.data.model.kaomoji

import java.io.Serializable

/** A bio (kaomoji) content, known by its key. */
data class KaomojiContent(var key: String? = null) : Serializable
