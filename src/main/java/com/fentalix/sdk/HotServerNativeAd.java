package com.fentalix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fentalix.ad.AdResult;

import org.json.JSONObject;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * The ad server's ads of a placement on screen. A click on a registered view tells the listener,
 * then opens the ad: through the redirect kept for its package (mt table) when there is one,
 * otherwise after clicking through its offers (AdClickHandler) with a wait dialog up; without a
 * redirect the ad's store page opens.
 */
class HotServerNativeAd {
    private final SoftReference<Context> contextRef;
    private final String placementId;
    private ADListener listener;
    private Dialog dialog;

    HotServerNativeAd(SoftReference<Context> contextRef, String placementId) {
        this.contextRef = contextRef;
        this.placementId = placementId;
    }

    void setAdListener(ADListener listener) {
        this.listener = listener;
    }

    void registerViewForInteraction(final AD ad, View view) {
        if (ad == null || view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(ad);
            }
        });
    }

    void registerViewForInteraction(AD ad, List<View> views) {
        if (views != null) {
            for (View view : views) {
                registerViewForInteraction(ad, view);
            }
        }
    }

    private void click(AD ad) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (listener != null) {
            listener.onClick(ad, placementId);
        }
        HotServerAdEntity entity = AdDatabase.getInstance().getAdByAppInfoId(String.valueOf(ad.getApp_info_id()));
        if (entity == null) {
            entity = new HotServerAdEntity();
            entity.setPackage_name(ad.getPackage_name());
        }
        String cachedRv = AdDatabase.getInstance().getCachedRv(context, entity.getPackage_name());
        if (!TextUtils.isEmpty(cachedRv)) {
            entity.setRv(cachedRv);
            entity.setSuccess(true);
            onAdShown(ad, entity);
            return;
        }
        showDialog(context);
        final ClickStateUpdater updater = new ClickStateUpdater(this, entity, ad);
        new AdClickHandler(this, entity).startClick(new AdResultGetter() {
            @Override
            public AdResult getResult(HotServerAdEntity entity, OfferEntity offer) {
                String url = offer != null && !TextUtils.isEmpty(offer.url) ? offer.url : entity.getClick_temp();
                HttpRequestResult response = HttpRequesterFactory.createPortability().requestGet(SdkUtils.formatUrl(url), null, null);
                if (response == null || !response.isHttpOk() || TextUtils.isEmpty(response.result)) {
                    return null;
                }
                try {
                    return new AdResult(response.result, new JSONObject(response.result).optString("rv"));
                } catch (Exception e) {
                    return new AdResult(response.result, "");
                }
            }

            @Override
            public void onFinished(HotServerAdEntity entity) {
                if (entity.isSuccess()) {
                    updater.onAdReceived(entity);
                } else {
                    updater.onNoAd();
                }
            }
        });
        // Without click addresses no click runs (click_state stays as it was): open the ad now.
        if (entity.click_state != 1) {
            onAdShown(ad, entity);
        }
    }

    /**
     * The click is over: the redirect opens (and is kept for the package), or the store page.
     */
    void onAdShown(AD ad, HotServerAdEntity entity) {
        hideDialog();
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        String packageName = !TextUtils.isEmpty(entity.getPackage_name()) ? entity.getPackage_name() : ad.getPackage_name();
        String url;
        if (entity.isSuccess() && !TextUtils.isEmpty(entity.getRv())) {
            url = entity.getRv();
            AdDatabase.getInstance().syncDownloadRecord(packageName, url,
                    entity.getClick_temp() != null ? entity.getClick_temp() : "", String.valueOf(System.currentTimeMillis()));
        } else if (!TextUtils.isEmpty(packageName)) {
            url = "market://details?id=" + packageName;
        } else {
            return;
        }
        entity.isclick = true;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            SdkLogger.error("open ad: " + e);
        }
    }

    private void showDialog(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            hideDialog();
            dialog = ProgressDialog.show(context, null, null, true);
        }
    }

    void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        dialog = null;
    }

    void onDestory() {
        listener = null;
    }
}
