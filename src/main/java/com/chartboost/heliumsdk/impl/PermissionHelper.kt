package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionHelper {
    /** True when every one of [perms] is granted. */
    @JvmStatic
    fun hasAll(context: Context, perms: Array<String>) =
        perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
