package com.bralerix.app.ui.ins.unlock

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The "unlock next" button; its content is the unlock count or "Unlock all". */
class UnlockNextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setContent(text: String) {
        setText(text)
    }
}
