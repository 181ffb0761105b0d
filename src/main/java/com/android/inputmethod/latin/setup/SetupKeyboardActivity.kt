package com.android.inputmethod.latin.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bralerix.ikeyboarduirestruct.NavigationActivity
import com.bralerix.ui.BaseActivity
import com.chartboost.heliumsdk.impl.KeyboardSetupState
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Keyboard setup: step 1 opens the system's keyboard settings to enable this keyboard, step 2 the
 * picker to make it the default. Returns RESULT_OK once both are done; opened by the launcher, with
 * no caller waiting for that, it goes on to NavigationActivity with its extras.
 */
class SetupKeyboardActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (24 * resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@SetupKeyboardActivity).apply { setText(R.string.setup_keyboard_title) })
            addView(Button(this@SetupKeyboardActivity).apply {
                setText(R.string.setup_keyboard_enable)
                setOnClickListener { startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)) }
            })
            addView(Button(this@SetupKeyboardActivity).apply {
                setText(R.string.setup_keyboard_select)
                setOnClickListener { getSystemService(InputMethodManager::class.java).showInputMethodPicker() }
            })
        })
    }

    override fun onResume() {
        super.onResume()
        if (!KeyboardSetupState.needsSetup(this)) {
            if (callingActivity == null) startActivity(Intent(this, NavigationActivity::class.java).putExtras(intent))
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, extras: Bundle): Intent =
            Intent(context, SetupKeyboardActivity::class.java).putExtras(extras)
    }
}
