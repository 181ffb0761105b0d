/*
 * Holds one drawn character as its key string and its list of strokes, and moves it through an
 * Android Parcel. writeToParcel writes the key and then the strokes, and CREATOR reads them back
 * in that same order, so the two must change together.
 */
package com.bralerix.handwriting.model.path;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One drawn character of a handwriting font: its key (the character) and strokes. */
public final class CharInfo implements Parcelable {
    public static final Parcelable.Creator<CharInfo> CREATOR = new Parcelable.Creator<CharInfo>() {
        @Override
        public CharInfo createFromParcel(Parcel parcel) {
            // Reads in write order: the key first, then the stroke list rebuilt with DrawPath's
            // creator.
            return new CharInfo(parcel.readString(), parcel.createTypedArrayList(DrawPath.CREATOR));
        }

        @Override
        public CharInfo[] newArray(int size) {
            return new CharInfo[size];
        }
    };

    private final String key;
    private final List<DrawPath> paths;

    public CharInfo(String key, List<DrawPath> paths) {
        this.key = key;
        this.paths = paths;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the stored list itself, so changes made to it show in this character.
     */
    public List<DrawPath> toDrawPaths() {
        return paths;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeTypedList(paths);
    }
}
