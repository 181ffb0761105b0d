/*
 * Contract for a font item: a key, optional sticker background and color keys, and a typeface.
 */
package com.bralerix.handwriting.model;

import android.graphics.Typeface;

import com.bralerix.app.data.model.common.Item;

public interface BaseFontItem extends Item {
    String getKey();

    String getStickerFontBgKey();

    String getStickerFontColorKey();

    Typeface getTypeface();
}
