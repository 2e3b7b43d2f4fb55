/*
 * Content panel for a floating action menu, built from the ws_more_content_view layout with three
 * options: take video, take photo and use recent. Each option has a main layout and a frame layout
 * that share one Integer tag, taken from consecutive values of the inherited viewTagIndex counter.
 * Both views use this view as their click listener and are added to clickableViews, so click
 * handling can map either view to the same option by its tag. In the layout editor only the
 * inflation runs.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import videoeditor.videomaker.editorvideoforfriends.R;

public class WSMoreContentView extends FloatingActionContentView {

    private CircleView useRecentImage;

    private View takeVideoLayout;
    private View takePhotoLayout;
    private View useRecentLayout;

    public WSMoreContentView(Context context) {
        super(context);
        initView(context);
    }

    public WSMoreContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ws_more_content_view, this);
        // The layout editor gets only the inflated layout; the lookups, tags and listeners are
        // skipped there.
        if (!isInEditMode()) {
            takeVideoLayout = findViewById(R.id.ws_more_take_video_layout);
            // Each tag is taken before viewTagIndex is incremented, so the three options get three
            // consecutive values in this order.
            takeVideoLayout.setTag(Integer.valueOf(viewTagIndex++));
            takeVideoLayout.setOnClickListener(this);

            View takeVideoFrameLayout = findViewById(R.id.select_take_video_frame_layout);
            takeVideoFrameLayout.setOnClickListener(this);
            // The frame layout copies its option's tag, so a click on either view resolves to the
            // same option.
            takeVideoFrameLayout.setTag(takeVideoLayout.getTag());

            // Both views join clickableViews, keeping the pairs together in option order.
            clickableViews.add(takeVideoLayout);
            clickableViews.add(takeVideoFrameLayout);

            takePhotoLayout = findViewById(R.id.ws_more_take_photo_layout);
            takePhotoLayout.setTag(Integer.valueOf(viewTagIndex++));
            takePhotoLayout.setOnClickListener(this);

            View takePhotoFrameLayout = findViewById(R.id.select_take_photo_frame_layout);
            takePhotoFrameLayout.setOnClickListener(this);
            takePhotoFrameLayout.setTag(takePhotoLayout.getTag());

            clickableViews.add(takePhotoLayout);
            clickableViews.add(takePhotoFrameLayout);

            useRecentLayout = findViewById(R.id.ws_more_use_recent_layout);
            useRecentLayout.setTag(Integer.valueOf(viewTagIndex++));
            useRecentLayout.setOnClickListener(this);

            View useRecentFrameLayout = findViewById(R.id.select_use_recent_frame_layout);
            useRecentFrameLayout.setOnClickListener(this);
            useRecentFrameLayout.setTag(useRecentLayout.getTag());

            clickableViews.add(useRecentLayout);
            clickableViews.add(useRecentFrameLayout);

            // Only the use-recent image is kept, as a CircleView; the three option layouts are
            // stored in fields.
            useRecentImage = (CircleView) findViewById(R.id.ws_more_use_recent_img);
        }
    }
}
