/*
 * Launcher home screen that, on creation, shows a single TextView holding the home title string as
 * its whole content.
 */
package com.bralerix.ikeyboarduirestruct

import android.os.Bundle
import android.widget.TextView
import com.bralerix.ui.BaseActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The home screen the launcher opens. */
class NavigationActivityNew : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.home_title) })
    }
}
