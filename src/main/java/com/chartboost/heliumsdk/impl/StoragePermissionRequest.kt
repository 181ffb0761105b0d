package com.chartboost.heliumsdk.impl

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/** Asks for the gallery permissions of [GalleryPermissions]; usable after the activity has started. */
class StoragePermissionRequest(private val activity: FragmentActivity) {
    private var onGranted: (() -> Unit)? = null
    private val launcher = activity.activityResultRegistry.register(
        "storage_permission", ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> if (result.values.all { it }) onGranted?.invoke() }

    fun onGranted(callback: () -> Unit) = apply { onGranted = callback }

    fun request() {
        val perms = GalleryPermissions.required()
        if (PermissionHelper.hasAll(activity, perms)) onGranted?.invoke() else launcher.launch(perms)
    }
}
