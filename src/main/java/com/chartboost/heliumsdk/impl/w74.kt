package com.chartboost.heliumsdk.impl

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/** Asks for the gallery permissions of [ti0]; usable after the activity has started. */
class w74(private val activity: FragmentActivity) {
    private var onGranted: (() -> Unit)? = null
    private val launcher = activity.activityResultRegistry.register(
        "w74_storage", ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> if (result.values.all { it }) onGranted?.invoke() }

    fun g(callback: () -> Unit) = apply { onGranted = callback }

    fun d() {
        val perms = ti0.a_4.c()
        if (a84.a(activity, perms)) onGranted?.invoke() else launcher.launch(perms)
    }
}
