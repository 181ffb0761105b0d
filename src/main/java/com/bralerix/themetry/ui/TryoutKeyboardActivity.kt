/*
 * Try-out screen that builds, in code, a vertical layout with an input field above a large preview
 * text. After every edit the whole input goes through CoolFont.style, which reads the applied
 * font's letter map from preferences, and the preview shows the result. buildIntent packs a type
 * and a page name into the intent.
 */
package com.bralerix.themetry.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.bralerix.modularization.CoolFont
import com.bralerix.ui.BaseActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Try-out screen: what is typed shows below in the applied cool font. */
class TryoutKeyboardActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preview = TextView(this).apply { textSize = 24f }
        val input = EditText(this).apply {
            setHint(R.string.cool_font_tryout_hint)
            // The changed text can be null, and then an empty string is styled, which leaves the
            // preview blank.
            doAfterTextChanged { preview.text = CoolFont.style(this@TryoutKeyboardActivity, it ?: "") }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(preview)
        })
        // Focus goes to the input once the layout is set, so typing starts there.
        input.requestFocus()
    }

    companion object {
        private const val KEY_TYPE = "key_type"
        private const val KEY_PAGE = "key_page"

        /** [type] 10 is a cool font; [pageName] is the page the try-out comes from. */
        fun buildIntent(context: Context, type: Int, pageName: String) =
            Intent(context, TryoutKeyboardActivity::class.java).putExtra(KEY_TYPE, type).putExtra(KEY_PAGE, pageName)
    }
}
