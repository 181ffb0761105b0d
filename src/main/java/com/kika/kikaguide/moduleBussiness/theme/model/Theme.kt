package com.kika.kikaguide.moduleBussiness.theme.model

import java.io.Serializable

/** A keyboard theme from the theme server (snake_case JSON). */
class Theme(
    val id: String = "",
    val name: String = "",
    val type: String = "",
    val userId: String = "",
    val designer: String = ""
) : Serializable

class ThemeList(val themes: List<Theme> = emptyList())

class Designer(val userId: String = "", val name: String = "")
