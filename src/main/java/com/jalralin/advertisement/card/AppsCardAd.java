/*
 * Layout that shows one cross-promotion entry taken from the CrossPromoManager singleton, and
 * hides itself when the manager reports no ads. Construction inflates the layout, attaches one
 * shared AppsCardClickListener to every child view, and fills text and cover from the manager's
 * current entry. A tap reports the current package name to the ClickListener, advances the manager
 * to its next entry and rebinds. Each tap therefore moves the card on to a new entry.
 */
package com.jalralin.advertisement.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.advertisement.CrossPromoManager;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.dialog.ViewUtils;

import videoeditor.videomaker.editorvideoforfriends.R;

public class AppsCardAd extends LinearLayout {
    CrossPromoManager crossPromoManager;
    /**
     * While null, AppsCardClickListener ignores every click, so the card neither reports a package
     * nor advances.
     */
    ClickListener clickListener;
    private ImageView coverView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView detailDescriptionView;
    private TextView actionButton;
    private LinearLayout textLayout;
    private ImageView signView;
    private CardView cardView;
    /**
     * Shared by all eight child views, so a tap anywhere on the card takes the same path.
     */
    final View.OnClickListener clickHandler;

    public AppsCardAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be created before initViews, which attaches it to the children; assigning it
        // afterwards would attach null.
        clickHandler = new AppsCardClickListener(this);
        crossPromoManager = CrossPromoManager.getInstance();
        initViews(context);
    }

    public AppsCardAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        clickHandler = new AppsCardClickListener(this);

        crossPromoManager = CrossPromoManager.getInstance();
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.inshot_apps_ad_layout, this);
        titleView = (TextView) findViewById(R.id.ad_title);
        cardView = (CardView) findViewById(R.id.ad_card_view);
        coverView = (ImageView) findViewById(R.id.ad_image_cover);
        actionButton = (TextView) findViewById(R.id.ad_action_button);
        textLayout = (LinearLayout) findViewById(R.id.ad_card_text_layout);
        descriptionView = (TextView) findViewById(R.id.ad_description);
        detailDescriptionView = (TextView) findViewById(R.id.ad_detail_description);
        signView = (ImageView) findViewById(R.id.ad_sign);

        titleView.setOnClickListener(clickHandler);
        cardView.setOnClickListener(clickHandler);
        coverView.setOnClickListener(clickHandler);
        actionButton.setOnClickListener(clickHandler);
        textLayout.setOnClickListener(clickHandler);
        descriptionView.setOnClickListener(clickHandler);
        detailDescriptionView.setOnClickListener(clickHandler);
        signView.setOnClickListener(clickHandler);

        // With no ads, the whole card is hidden and the child views keep their inflated defaults.
        if (crossPromoManager.hasAds()) {
            bindData();
        } else {
            ViewUtils.setVisible(this, false);
        }
    }

    /**
     * Package-private so AppsCardClickListener can rebind after advancing. The manager's title
     * goes into descriptionView and its description into detailDescriptionView; titleView and
     * signView are not updated here.
     */
    final void bindData() {
        String title = crossPromoManager.getTitle();
        if (descriptionView != null) {
            descriptionView.setText(title);
        }
        String description = crossPromoManager.getDescription();
        if (detailDescriptionView != null) {
            detailDescriptionView.setText(description);
        }
        String buttonTitle = crossPromoManager.getButtonText();
        if (actionButton != null) {
            actionButton.setText(buttonTitle);
        }
        Bitmap image = crossPromoManager.getCoverBitmap();
        // If the bitmap fails the validity check, the cover keeps whatever image it showed before.
        if (coverView != null && BitmapUtils.isValid(image)) {
            coverView.setImageBitmap(image);
        }
    }

    /**
     * Receives the package name of the entry the user tapped.
     */
    public interface ClickListener {
        void onAction(String packageName);
    }
}
