/*
 * A FrameLayout that inflates a warning bar holding three duration markers, for 6000, 10000 and
 * 15000 ms, and tints the markers' icons with one color at construction. On each size change it
 * sets every marker's left margin to its time position along the bar, less a fixed offset.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.dialog.AppUtils;

import videoeditor.videomaker.editorvideoforfriends.R;

public class TimeLineView extends FrameLayout {
    private static int vineDuration = 6000;
    private static int snapchatDuration = 10000;
    private static int instagramDuration = 15000;
    private TextView cutTimeText;
    private View snapchatView;
    private View vineView;
    private View instagramView;
    private View snapchatDot;
    private View vineDot;
    private View instagramDot;
    private ImageView snapchatImage;
    private ImageView vineImage;
    private ImageView instagramImage;
    private View leftWarnBar;
    private View rightWarnBar;
    private View warnBar;
    private Context context;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // "layout_inflater" is the inflater service name. Inflating with this as root attaches the
        // layout's views directly to this frame.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.video_cut_warn_bar, this);
        this.context = context;
        this.snapchatView = this.findViewById(R.id.timeline_snapchat);
        this.vineView = this.findViewById(R.id.timeline_vine);
        this.instagramView = this.findViewById(R.id.timeline_instagram);
        this.snapchatImage = (ImageView)this.findViewById(R.id.timeline_snapchat_img);
        this.vineImage = (ImageView)this.findViewById(R.id.timeline_vine_img);
        this.instagramImage = (ImageView)this.findViewById(R.id.timeline_instagram_img);
        this.snapchatDot = this.findViewById(R.id.snapchat_dot_view);
        this.vineDot = this.findViewById(R.id.vine_dot_view);
        this.instagramDot = this.findViewById(R.id.instagram_dot_view);
        this.warnBar = this.findViewById(R.id.video_cut_warnbar);
        // The three markers are brought in front of their siblings so they draw over the warning
        // bar.
        this.snapchatView.bringToFront();
        this.vineView.bringToFront();
        this.instagramView.bringToFront();
        this.leftWarnBar = this.findViewById(R.id.left_warnbar);
        this.rightWarnBar = this.findViewById(R.id.right_warnbar);
        this.cutTimeText = (TextView)this.findViewById(R.id.video_cut_time);
        // Uses the normal color resource as one shared tint for all three icons.
        int color = this.context.getResources().getColor(R.color.video_cut_warn_img_normal_color);
        this.snapchatImage.setColorFilter(color);
        this.vineImage.setColorFilter(color);
        this.instagramImage.setColorFilter(color);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The offset is half of 16 dp in pixels. It is subtracted so each marker's left edge sits
        // that far before its time point.
        int offset = AppUtils.dpToPx(this.context, 16.0F) / 2;
        // Positions use the warning bar's measured width, not w. Storing it as a long keeps the
        // multiplications in long arithmetic.
        long totalWidth = this.warnBar.getMeasuredWidth();
        // the bar's full width stands for 16000 ms
        int vineLeft = (int)(vineDuration * totalWidth / 16000L - offset);
        // Example at density 2 with an 800 px bar: the 6000 ms marker goes to 6000*800/16000 - 16
        // = 284, and the 10000 ms marker to 484.
        int snapchatLeft = (int)(snapchatDuration * totalWidth / 16000L - offset);
        int instagramLeft = (int)(totalWidth * instagramDuration / 16000L - offset);
        AppUtils.setLeftMargin(this.vineView, this.vineView.getLayoutParams(), vineLeft);
        AppUtils.setLeftMargin(this.snapchatView, this.snapchatView.getLayoutParams(), snapchatLeft);
        AppUtils.setLeftMargin(this.instagramView, this.instagramView.getLayoutParams(), instagramLeft);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
