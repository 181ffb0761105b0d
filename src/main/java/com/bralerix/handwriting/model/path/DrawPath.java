/*
 * Wraps one stroke's ordered node list and moves it through a Parcel as a single typed list.
 * CREATOR rebuilds that list with DrawNode's creator, so the nodes keep their order across the
 * parcel.
 */
package com.bralerix.handwriting.model.path;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralerix.handwriting.model.node.DrawNode;

import java.util.List;

/** One stroke: its draw nodes in order. */
public final class DrawPath implements Parcelable {
    public static final Parcelable.Creator<DrawPath> CREATOR = new Parcelable.Creator<DrawPath>() {
        @Override
        public DrawPath createFromParcel(Parcel parcel) {
            return new DrawPath(parcel.createTypedArrayList(DrawNode.CREATOR));
        }

        @Override
        public DrawPath[] newArray(int size) {
            return new DrawPath[size];
        }
    };

    private final List<DrawNode> nodes;

    public DrawPath(List<DrawNode> nodes) {
        this.nodes = nodes;
    }

    public List<DrawNode> getNodes() {
        return nodes;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Only the node list is written, and createFromParcel reads back exactly this one list.
        out.writeTypedList(nodes);
    }
}
