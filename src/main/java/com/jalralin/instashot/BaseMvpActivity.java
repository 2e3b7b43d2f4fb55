package com.jalralin.instashot;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.dialog.EventBusManager;
import com.jalralin.mvp.base.BasePresenter;

/**
 * A screen driven by a presenter: the presenter is made in onCreate, given this screen as its
 * view and the launching intent, saves its state with the screen and is released with it. The
 * screen is registered for EventBus events; subclasses unregister in onDestroy.
 */
public abstract class BaseMvpActivity extends BaseActivity {
    /**
     * Extra set by a screen that opens this one to add to its own work (the editor opening the
     * gallery); the home screen leaves it unset.
     */
    public static final String KEY_FROM_MAIN = "Key.From.Main";

    protected BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.setView(this);
        Intent intent = getIntent();
        presenter.onCreate(intent, intent != null ? intent.getExtras() : null, savedInstanceState);
        EventBusManager.getInstance().register(this);
    }

    public boolean isFromMain() {
        return getIntent() != null && getIntent().getBooleanExtra(KEY_FROM_MAIN, false);
    }

    /**
     * Leaves this screen for the home screen, cleared of what lies above it.
     */
    protected void return2MainActivity() {
        returnToMain();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Released while the views are still bound, since a release may update them.
        presenter.release();
        super.onDestroy();
    }
}
