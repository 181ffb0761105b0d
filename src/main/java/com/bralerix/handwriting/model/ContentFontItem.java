/*
 * Pairs a font key with its FontInfo and exposes both through BaseFontItem so the item can travel
 * between Android components as a Parcelable. The typeface is not stored: each call looks it up
 * from HandwritingFonts by the key. The sticker background and color keys are read through
 * FontInfo's optional extra and its sticker design info, and are null when either is missing.
 * Parceling writes the key string and then FontInfo's own parcel data, and the nested Creator
 * reads them back in that same order.
 */
package com.bralerix.handwriting.model;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.chartboost.heliumsdk.impl.HandwritingFonts;
import kotlin.jvm.internal.Intrinsics;
import com.bralerix.handwriting.model.path.FontInfo;
import com.bralerix.handwriting.model.path.FontInfoExtra;

public final class ContentFontItem implements BaseFontItem, Parcelable {

    public static final Parcelable.Creator<ContentFontItem> CREATOR = new ContentFontItem.Creator();

    private final String fontKey;
    private final FontInfo fontInfo;
    /**
     * Mutable edit flag that is not written to the parcel, so an item rebuilt by Creator starts
     * with false.
     */
    private boolean isEdit;

    public ContentFontItem(String fontKey, FontInfo fontInfo) {
        Intrinsics.checkNotNullParameter(fontKey, "fontKey");
        Intrinsics.checkNotNullParameter(fontInfo, "fontInfo");
        this.fontKey = fontKey;
        this.fontInfo = fontInfo;
    }


    public int describeContents() {
        return 0;
    }

    public final FontInfo getFontInfo() {
        return this.fontInfo;
    }

    public final String getFontKey() {
        return this.fontKey;
    }

    @Override
    public String getKey() {
        return this.fontKey;
    }

    @Override
    public String getStickerFontBgKey() {
        StickerDesignInfo stickerDesignInfo;
        FontInfoExtra extra = this.fontInfo.getExtra();
        // Null when FontInfo has no extra or the extra has no sticker design info. The assignment
        // inside the condition runs only after the null check on extra has passed.
        if (extra != null && (stickerDesignInfo = extra.getStickerDesignInfo()) != null) {
            return stickerDesignInfo.getBgKey();
        }
        return null;
    }

    @Override
    public String getStickerFontColorKey() {
        StickerDesignInfo stickerDesignInfo;
        FontInfoExtra extra = this.fontInfo.getExtra();
        // Same lookup as the background key, reading the color key from the same sticker design
        // info.
        if (extra != null && (stickerDesignInfo = extra.getStickerDesignInfo()) != null) {
            return stickerDesignInfo.getColorKey();
        }
        return null;
    }

    public Typeface getTypeface() {
        return HandwritingFonts.getTypeface(this.fontKey);
    }


    public final boolean isEdit() {
        return this.isEdit;
    }

    public final void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.fontKey);
        // Must stay after the key string: createFromParcel reads the string first and then hands
        // the rest of the parcel to FontInfo.CREATOR.
        this.fontInfo.writeToParcel(parcel, flags);
    }

    public static final class Creator implements Parcelable.Creator<ContentFontItem> {

        @Override
        public final ContentFontItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ContentFontItem(parcel.readString(), FontInfo.CREATOR.createFromParcel(
                    parcel));
        }

        @Override
        public final ContentFontItem[] newArray(int size) {
            return new ContentFontItem[size];
        }
    }
}
