/*
 * Builds the Gson that AdManager lazily shares, mapping snake_case JSON keys to camelCase fields.
 */
package com.chartboost.heliumsdk.impl

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonProvider : () -> Gson {
    override fun invoke(): Gson {
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
    }
}
