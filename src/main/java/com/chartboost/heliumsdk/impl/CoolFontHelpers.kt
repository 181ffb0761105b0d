package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Soft keyboard and activity state helpers. */
object v60 {
    /** Shows the soft keyboard for [view]. */
    @JvmStatic
    fun z(context: Context, view: View) {
        context.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** True when [activity] is finishing or destroyed. */
    @JvmStatic
    fun y(activity: Activity) = activity.isFinishing || activity.isDestroyed
}

/** Sharing. */
object n55 {
    /** Shares [text] as plain text through the system chooser. */
    @JvmStatic
    fun h(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(send, null)
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}

/** Entry extras. */
object il2 {
    /** Boolean extra set by entries that must not show the entry interstitial. */
    const val EXTRA_SKIP_ENTRY_AD = "key_skip_entry_ad"

    @JvmStatic
    fun s(intent: Intent) = intent.getBooleanExtra(EXTRA_SKIP_ENTRY_AD, false)
}

/** Setup-wizard source of a feature. */
object m60 {
    @JvmStatic
    fun a(name: String) = "feature_$name"
}

/** Setup-wizard extras. */
object l03 {
    @JvmStatic
    fun a(source: String, page: String, item: String) = Bundle().apply {
        putString("key_source", source)
        putString("key_page", page)
        putString("key_item", item)
    }
}

/** Whether the cool font try-out page is in front; the keyboard side reads it. */
object xv5 {
    @Volatile
    var visible = false
        private set

    @JvmStatic
    fun e(visible: Boolean) {
        this.visible = visible
    }
}
