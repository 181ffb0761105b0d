package com.bralerix.ui

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens. */
open class BaseActivity : AppCompatActivity() {
    /** Posts to the main thread. */
    @JvmField
    protected val mHandler = Handler(Looper.getMainLooper())

    open fun getPageName(): String = javaClass.simpleName

    open fun getPageItemId(): String? = null
}
