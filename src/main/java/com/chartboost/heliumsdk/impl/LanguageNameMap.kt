/*
 * Builds a new map from language display names to their two-letter codes on each call.
 */
package com.chartboost.heliumsdk.impl

import java.util.HashMap

object LanguageNameMap : Function0<HashMap<String, String>> {
    override fun invoke() = hashMapOf(
        "Español" to "es",
        "Indonesia" to "id",
        "Português" to "pt",
        "العربية" to "ar"
    )
}
