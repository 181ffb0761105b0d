package com.bralerix.app.consts

import com.chartboost.heliumsdk.impl.RemoteConfigManager

/** Page-style switches from remote config, re-read after each remote update. */
object PageStyleConfig {
    /** Cool font detail opens as a dialog (remote key cool_font_dialog_mode, "true"/"false"). */
    @Volatile
    var coolFontDialogMode = false
        private set

    fun refresh() {
        coolFontDialogMode = RemoteConfigManager.instance().getString("cool_font_dialog_mode", "false").toBoolean()
    }
}
