package com.bralerix.coolfont.model

import java.io.Serializable

/**
 * A cool font: [letters] maps plain letters to styled ones in preview order; [locked] fonts need an
 * unlock; [fontPath] is the font file's path on the app's server.
 */
data class CoolFontResouce(
    val key: String,
    val title: String,
    val hint: String,
    val letters: LinkedHashMap<String, String>,
    val locked: Boolean,
    val fontPath: String
) : Serializable
