/*
 * Rebuilds a GraphicsRectF from a Parcel by reading originalCoords and then coords into arrays the
 * new instance already holds. The writer must use the same order, and the parcelled lengths must
 * match those arrays.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.os.Parcel;
import android.os.Parcelable;

final class GraphicsRectFCreator
    implements Parcelable.Creator
{

    GraphicsRectFCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        GraphicsRectF graphicsrectf = new GraphicsRectF();
        parcel.readFloatArray(graphicsrectf.originalCoords);
        parcel.readFloatArray(graphicsrectf.coords);
        return graphicsrectf;
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new GraphicsRectF[i];
    }
}
