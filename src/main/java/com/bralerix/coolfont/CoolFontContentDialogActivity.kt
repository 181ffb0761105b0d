package com.bralerix.coolfont

/** The cool font detail screen in a dialog window (theme in the manifest, layout by the helper). */
class CoolFontContentDialogActivity : CoolFontContentActivity()
