/*
 * Reads a cool font and a letter from its intent and closes at once if either one is missing.
 * Otherwise it shows that letter, styled by the font, with a try button. buildIntent writes the
 * extras this screen reads, plus a source name that it does not read.
 */
package com.bralerix.coolfont

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.ui.BaseActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Shows one letter of a cool font; "try" returns RESULT_OK so the caller opens the keyboard. */
class CoolFontLetterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null for a missing or wrong-typed extra, which the check below turns
        // into an immediate finish with no result set.
        val resource = intent.getSerializableExtra(KEY_RESOURCE) as? CoolFontResouce
        val letter = intent.getStringExtra(KEY_LETTER)
        if (resource == null || letter == null) {
            finish()
            return
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(this@CoolFontLetterActivity).apply {
                // Falls back to the plain letter when the font has no mapping for it: a font
                // without "q" shows a plain "q".
                text = resource.letters[letter] ?: letter
                textSize = 96f
            })
            addView(Button(this@CoolFontLetterActivity).apply {
                setText(R.string.cool_font_try)
                setOnClickListener {
                    // The caller learns of the try only through RESULT_OK; pressing back gives the
                    // default canceled result.
                    setResult(RESULT_OK)
                    finish()
                }
            })
        })
    }

    companion object {
        private const val KEY_RESOURCE = "key_resource"
        private const val KEY_LETTER = "key_letter"

        fun buildIntent(context: Context, coolFontResource: CoolFontResouce, reportPageName: String, letter: String) =
            Intent(context, CoolFontLetterActivity::class.java)
                .putExtra(KEY_RESOURCE, coolFontResource)
                .putExtra("key_source", reportPageName)
                .putExtra(KEY_LETTER, letter)
    }
}
