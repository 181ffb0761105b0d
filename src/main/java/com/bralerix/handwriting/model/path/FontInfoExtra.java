/*
 * Wraps a font's optional sticker design, which FontInfo writes to a parcel as the sticker's two
 * keys.
 */
package com.bralerix.handwriting.model.path;

import com.bralerix.handwriting.model.StickerDesignInfo;

/** Optional data of a handwriting font. */
public final class FontInfoExtra {
    private final StickerDesignInfo stickerDesignInfo;

    public FontInfoExtra(StickerDesignInfo stickerDesignInfo) {
        this.stickerDesignInfo = stickerDesignInfo;
    }

    public StickerDesignInfo getStickerDesignInfo() {
        return stickerDesignInfo;
    }
}
