package com.bralerix.handwriting.model;

/** Sticker design of a handwriting font: background and colour keys, each may be null. */
public final class StickerDesignInfo {
    private final String bgKey;
    private final String colorKey;

    public StickerDesignInfo(String bgKey, String colorKey) {
        this.bgKey = bgKey;
        this.colorKey = colorKey;
    }

    public String getBgKey() {
        return bgKey;
    }

    public String getColorKey() {
        return colorKey;
    }
}
