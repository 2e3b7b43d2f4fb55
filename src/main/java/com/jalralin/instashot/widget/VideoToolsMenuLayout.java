package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.jalralin.model.BundleItem;

/**
 * The editor's row of tools. Each tool in the layout carries its menu id as its tag (the ids
 * VideoEditPresenter.handleSwitchMenuEvent takes: 10 trim, 9 crop, 16 canvas, 18 speed, 3 filter,
 * 13 music, 14 flip, 15 rotate); a tap hands the listener a BundleItem of that id.
 */
public class VideoToolsMenuLayout extends HorizontalScrollView implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onMenuClick(BundleItem item);
    }

    private OnMenuClickListener mListener;

    public VideoToolsMenuLayout(Context context) {
        super(context);
    }

    public VideoToolsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoToolsMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewGroup tools = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tools.getChildCount(); i++) {
            View tool = tools.getChildAt(i);
            if (tool.getTag() != null) {
                tool.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View tool) {
        if (mListener != null) {
            mListener.onMenuClick(new BundleItem(Integer.parseInt(tool.getTag().toString())));
        }
    }
}
