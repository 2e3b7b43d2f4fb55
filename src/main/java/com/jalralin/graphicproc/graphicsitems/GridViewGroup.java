/*
 * Extends SquareRelativeLayout to hold grid cell state: a list of GridItemState entries, a
 * reusable bounds rectangle and one GridItemClickListener bound to this group. Both constructors
 * only call the superclass.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class GridViewGroup extends SquareRelativeLayout {

    private Rect bounds = new Rect();

    private ArrayList<GridItemState> childViews = new ArrayList<GridItemState>();

    /**
     * One listener instance per group, created with a reference to this group, is meant to be
     * shared by its children.
     */
    private View.OnClickListener childClickListener = new GridItemClickListener(this);

    public interface GridCallback{

    }

    public GridViewGroup(Context context, AttributeSet attrs){

        super(context, attrs);

    }

    public GridViewGroup(Context context, AttributeSet attrs, int defStyleAttr){

        super(context, attrs, defStyleAttr);

    }


    GridCallback listener;


}
