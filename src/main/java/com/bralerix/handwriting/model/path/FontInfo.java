/*
 * Holds a font's drawn characters plus optional extra data and flattens both into a Parcel. The
 * layout is the character list, then an int flag for extra, then, when extra is present, an int
 * flag for the sticker followed by its background and colour keys. CREATOR reads these fields in
 * the order writeToParcel writes them, so a change must touch both.
 */
package com.bralerix.handwriting.model.path;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralerix.handwriting.model.StickerDesignInfo;

import java.util.List;

/** A handwriting font: its drawn characters and optional extra data. */
public final class FontInfo implements Parcelable {
    public static final Parcelable.Creator<FontInfo> CREATOR = new Parcelable.Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel parcel) {
            List<CharInfo> fonts = parcel.createTypedArrayList(CharInfo.CREATOR);
            FontInfoExtra extra = null;
            // A flag of 0 means no extra was written, so nothing more is read and extra stays
            // null.
            if (parcel.readInt() != 0) {
                extra = new FontInfoExtra(parcel.readInt() != 0
                        ? new StickerDesignInfo(parcel.readString(), parcel.readString()) : null);
            }
            return new FontInfo(fonts, extra);
        }

        @Override
        public FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    };

    private final List<CharInfo> fonts;
    private final FontInfoExtra extra;

    public FontInfo(List<CharInfo> fonts, FontInfoExtra extra) {
        this.fonts = fonts;
        this.extra = extra;
    }

    public List<CharInfo> getFonts() {
        return fonts;
    }

    public FontInfoExtra getExtra() {
        return extra;
    }

    /** True when no character has been drawn. */
    public boolean isEmpty() {
        return fonts.isEmpty();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(fonts);
        // Example: an extra with a null sticker writes 1 then 0 and no strings, while no extra
        // writes only 0.
        out.writeInt(extra != null ? 1 : 0);
        if (extra != null) {
            StickerDesignInfo sticker = extra.getStickerDesignInfo();
            out.writeInt(sticker != null ? 1 : 0);
            if (sticker != null) {
                out.writeString(sticker.getBgKey());
                out.writeString(sticker.getColorKey());
            }
        }
    }
}
