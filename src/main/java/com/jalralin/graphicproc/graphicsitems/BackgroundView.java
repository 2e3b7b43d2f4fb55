/*
 * Draws the current text editor item from ItemUtils on each draw pass, but only when ItemUtils
 * confirms that the returned item is a text editor item.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * view that draws the current text editor item
 */

public class BackgroundView extends View{


    public BackgroundView(Context context, AttributeSet attrs){

        super(context, attrs);

    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr){

        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        BackgroundItem item = ItemUtils.getTextEditor();
        // Only an item that passes this check is drawn, so any other result leaves this pass
        // drawing nothing.
        if(ItemUtils.isTextEditorItem(item))
            item.draw(canvas);
    }


}
