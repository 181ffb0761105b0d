package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Soft keyboard and activity state helpers. */
object UiUtils {
    /** Shows the soft keyboard for [view]. */
    @JvmStatic
    fun showSoftInput(context: Context, view: View) {
        context.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** True when [activity] is finishing or destroyed. */
    @JvmStatic
    fun isFinishingOrDestroyed(activity: Activity) = activity.isFinishing || activity.isDestroyed
}

/** Sharing. */
object ShareUtils {
    /** Shares [text] as plain text through the system chooser. */
    @JvmStatic
    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(send, null)
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}

/** Entry extras. */
object EntryExtras {
    /** Boolean extra set by entries that must not show the entry interstitial. */
    const val EXTRA_SKIP_ENTRY_AD = "key_skip_entry_ad"

    @JvmStatic
    fun skipEntryAd(intent: Intent) = intent.getBooleanExtra(EXTRA_SKIP_ENTRY_AD, false)
}

/** Setup-wizard source of a feature. */
object SetupWizardSource {
    @JvmStatic
    fun feature(name: String) = "feature_$name"
}

/** Setup-wizard extras. */
object SetupWizardExtras {
    @JvmStatic
    fun bundle(source: String, page: String, item: String) = Bundle().apply {
        putString("key_source", source)
        putString("key_page", page)
        putString("key_item", item)
    }
}

/** Whether the cool font try-out page is in front; the keyboard side reads it. */
object CoolFontTryoutState {
    @Volatile
    var visible = false
}
