/*
 * Relays ad callbacks to an AdLoadController: load results and errors update the controller's
 * fields and reach its handler as messages, while click and show events go straight to the
 * controller's own listener. onLoaded with a null or empty list changes nothing and sends no
 * message; otherwise it stores the list, sets fanStatus to 1 and sends what 3. onError sets
 * fanStatus to 0 and sends what 4 with the error as obj.
 */
package com.fentalix.sdk;

import android.os.Message;

import java.util.List;

class ForwardingAdListener implements ADListener {

    final AdLoadController controller;

    ForwardingAdListener(AdLoadController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoaded(List<AD> dataList, String pid) {
        SdkLog.formatMessage("----ad------onAdLoaded--------" + (dataList != null ? dataList.size() : ""));
        if (dataList != null && !dataList.isEmpty()) {
            this.controller.emptyAds = dataList;
            this.controller.fanStatus = 1;
            this.controller.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(ADError error, String pid) {
        SdkLog.error("----ad------onAdLoadFail--------" + pid + "::::" + (error == null ? "" : error.errorCode));
        this.controller.fanStatus = 0;
        Message msg = Message.obtain(this.controller.handler, 4, error);
        this.controller.handler.sendMessage(msg);
    }

    @Override
    public void onClick(AD ad, String pid) {

        // Read once into a local so that the null check and the call use the same listener.
        ADListener listener = this.controller.listener;
        if (listener != null) {
            listener.onClick(ad, pid);
        }
        SdkLog.formatMessage("----ad------onAdClick--------" + ((ad != null) ? ad
                .getTitle() : "") + ":::::" + listener);
    }

    @Override
    public void onShowed(AD ad, String pid) {
        ADListener l = this.controller.listener;
        SdkLog.formatMessage("----ad------onAdShowed--------" + ((ad != null) ? ad.getTitle() : "") + ":::::" + l);
        if (l != null) l.onShowed(ad, pid);
    }
}
