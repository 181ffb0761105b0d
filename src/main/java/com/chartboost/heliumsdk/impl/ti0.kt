package com.chartboost.heliumsdk.impl

import android.Manifest
import android.os.Build

class ti0 {
    /** The permissions needed to save images to the gallery on this platform. */
    fun c(): Array<String> =
        if (Build.VERSION.SDK_INT < 29) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()

    companion object {
        @JvmField
        val a_4 = ti0()
    }
}
