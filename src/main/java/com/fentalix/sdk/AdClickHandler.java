package com.fentalix.sdk;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.fentalix.ad.AdResult;

class AdClickHandler {

	final HotServerNativeAd nativeAd;
	final HotServerAdEntity adEntity;

	public AdClickHandler(HotServerNativeAd hotServerNativeAd, HotServerAdEntity adEntity) {
		this.nativeAd = hotServerNativeAd;
		this.adEntity = adEntity;
	}

	/**
	 * Does nothing without an entity. isclick is reset before the template check, so an entity
	 * lacking either template still ends with isclick false.
	 */
	public void startClick(final AdResultGetter resultGetter) {

		if (adEntity == null) {
			return;
		}

		// 启动跳转标识置为false
		adEntity.isclick = false;

		if (TextUtils.isEmpty(adEntity.getClick_temp()) || TextUtils.isEmpty(adEntity.getImp_temp())) {
			return;
		}

		adEntity.setSuccess(false);
		adEntity.click_state = 1;

		AsyncTask<Void, Void, Void> task = new AdClickTask(this,resultGetter);
		if(Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(ThreadPools.getCachedExecutor());
		else
			task.execute();
	}
	
	/**
	 * True while neither a success nor a finished click has been recorded.
	 */
	final boolean shouldClick(){
		if (!adEntity.isSuccess() && !adEntity.isFinishClick())
			return true;
		return false;
	}
	
	/**
	 * The parameter adEntity shadows the field. Success needs both a non-empty result and a
	 * non-empty rv. The jump-start event is reported for any non-empty result, even when rv is
	 * empty.
	 */
	final void handleResponse(AdResult adResult,HotServerAdEntity adEntity,OfferEntity offerEntity){
		try {
			if (adResult != null && !TextUtils.isEmpty(adResult.getResult())){
				
				EventReporter.reportJumpStart(adResult);
				
				adEntity.setRv(adResult.getRv());
				adEntity.setSuccess(!TextUtils.isEmpty(adResult.getRv()));
			} else {
				adEntity.setSuccess(false);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			adEntity.setSuccess(false);
		}
	}
	
}
