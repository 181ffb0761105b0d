/*
 * Builds a new map from language codes to codes on each call; "in" and "id" both give "id".
 */
package com.chartboost.heliumsdk.impl

import java.util.HashMap

object LanguageCodeMap : Function0<HashMap<String, String>> {
    override fun invoke() = hashMapOf(
        "es" to "es",
        "id" to "id",
        "in" to "id",
        "pt" to "pt",
        "ar" to "ar"
    )
}
