package com.jalralin.instashot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.billing.BillingManager;
import com.jalralin.dialog.AppExitHelper;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;

/**
 * Base of every screen: speaks the chosen language, binds the views of its X_ViewBinder when the
 * content is set, registers for billing and keeps AppContextHolder.currentActivity, which the ad
 * managers read. The report dialog calls the three dialog hooks unless the screen must go back to
 * the home screen first.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Unbinder mUnbinder;
    private final BaseActivityListener mBillingListener = new BaseActivityListener(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase,
                AppUtils.getLocaleByIndex(newBase, AppSettings.getLanguageIndex(newBase))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager.getInstance(this).setListener(mBillingListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContextHolder.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppContextHolder.currentActivity == this) {
            AppContextHolder.currentActivity = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * True when the screen has lost what it shows (for example its clips after a restart), so
     * the dialog buttons lead back to the home screen instead of the hooks below.
     */
    public boolean shouldReturnToMain() {
        return false;
    }

    public void returnToMain() {
        new AppExitHelper(getApplicationContext()).backToHome(this);
    }

    public void onDialogOk() {
    }

    public void onDialogCancel() {
    }

    public void onDialogReport() {
    }
}
