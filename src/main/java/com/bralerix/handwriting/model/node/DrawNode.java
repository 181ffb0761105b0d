/*
 * Base drawing node that carries only an integer type code; parceling writes that int and the
 * nested Creator reads it back into a new node.
 */
package com.bralerix.handwriting.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public class DrawNode implements Parcelable {

    /**
     * Fixed at construction and the only state that is parceled.
     */
    private final int type;

    public static final Parcelable.Creator<DrawNode> CREATOR = new DrawNode.Creator();

    public DrawNode(int type) {
        this.type = type;
    }

    public int describeContents() {
        return 0;
    }

    public final int getType() {
        return this.type;
    }

    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeInt(this.type);
    }

    public static final class Creator implements Parcelable.Creator<DrawNode> {

        @Override
        public final DrawNode createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DrawNode(parcel.readInt());
        }

        @Override
        public final DrawNode[] newArray(int size) {
            return new DrawNode[size];
        }
    }
}
