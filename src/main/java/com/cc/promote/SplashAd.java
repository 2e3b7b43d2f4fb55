/*
 * Base splash activity. onCreate asks AdPolicy whether the splash is enabled, and if not it jumps
 * straight to the subclass's next screen. Otherwise it shows the subclass layout, records a splash
 * check and may start an ad load, then posts message 0 to SplashHandler after a delay. Subclasses
 * supply the next intent, layout, ad placement and whether ads are wanted.
 */
package com.cc.promote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.cc.promote.k.AdPolicy;
import com.cc.promote.utils.AdStats;

public abstract class SplashAd extends AppCompatActivity {

	/**
	 * The handler is given this activity, and the delayed message 0 sent from onCreate goes to it.
	 */
	private Handler handler = new SplashHandler(this);

	/**
	 * Set to true when the splash is skipped, before moving on.
	 */
	boolean finished = false;

	/**
	 * Synchronized on the activity so overlapping calls start the next screen one at a time.
	 * finish() removes the splash from the back stack.
	 */
	synchronized final void launchNext() {
		startActivity(getNextIntent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AdPolicy.getInstance().isSplashEnabled(this)) {
			try {
				// This must run before setContentView. Both Exception and Error are caught so a
				// failure to go fullscreen does not stop the splash.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			setContentView(getLayoutId());
			if (shouldShowAd() && AdPolicy.getInstance().canShowAd(this)) {
				if (AdPolicy.getInstance().hasAd(this)) {
					Log.e("splash ads", "check has ad");
					AdStats.getInstance().onSplashCheck();
					// An ad is already available, so the wait is a fixed 1000 ms rather than the
					// policy's splash delay.
					handler.sendEmptyMessageDelayed(0, 1000L);
				} else {
					Log.e("splash ads", "check no ad - load");
					AdStats.getInstance().onSplashCheck();
					AdPolicy.getInstance().loadAd(this, getAdPlacement());
					// The load starts now, and the wait uses the policy's splash delay.
					handler.sendEmptyMessageDelayed(0, AdPolicy.getInstance().getSplashDelay(this));
				}
			} else {
				handler.sendEmptyMessageDelayed(0, AdPolicy.getInstance().getSplashDelay(this));
			}
		} else {
			finished = true;
			launchNext();
		}
	}

	public abstract Intent getNextIntent();
	public abstract int getLayoutId();

	public abstract String getAdPlacement();
	public abstract boolean shouldShowAd();
}
