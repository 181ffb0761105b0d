package com.chartboost.heliumsdk.impl

import android.Manifest
import android.os.Build

object GalleryPermissions {
    /** The permissions needed to save images to the gallery on this platform. */
    fun required(): Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()
}
