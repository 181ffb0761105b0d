package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object a84 {
    /** True when every one of [perms] is granted. */
    @JvmStatic
    fun a(context: Context, perms: Array<String>) =
        perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
