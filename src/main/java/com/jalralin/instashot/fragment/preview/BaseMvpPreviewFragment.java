/*
 * Ties a preview fragment to a presenter through the view lifecycle. A new presenter is created in
 * onViewCreated and given this fragment as its view. It receives onCreate in onActivityCreated
 * with the activity's intent, the arguments and the saved state. It also gets restore and save
 * calls and is released in onDestroy. Event bus registration runs from onViewCreated to
 * onDestroyView, so events reach this fragment only while its view exists.
 */
package com.jalralin.instashot.fragment.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.mvp.base.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseMvpPreviewFragment<V, P extends BasePresenter<V>>
    extends BasePreviewFragment {

  /**
   * Replaced on every view creation; it can still hold a presenter from an earlier view when the
   * fragment outlives its view.
   */
  protected P presenter;

  protected abstract P createPresenter();

  public BaseMvpPreviewFragment() {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBusManager.getInstance().register(this);
    // Releases a presenter left by an earlier view before creating a new one, so two presenters
    // never serve the same fragment.
    if (presenter != null) {
      presenter.release();
    }
    presenter = createPresenter();
    // The cast is unchecked, so nothing here verifies that the subclass implements V.
    presenter.setView((V) this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Depends on presenter having been set in onViewCreated, which runs before this callback. The
    // intent is null when onAttach(Activity) never set activity.
    presenter.onCreate(
        activity != null ? activity.getIntent() : null,
        getArguments(), savedInstanceState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    Logger.e(getLogTag(), "onViewStateRestored");
    // Restore runs only when the system supplies saved state, not on a first launch.
    if (savedInstanceState != null) {
      presenter.onRestoreInstanceState(savedInstanceState);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (presenter != null) {
      presenter.isBlockingBack();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.e(getLogTag(), "onSaveInstanceState");
    presenter.onSaveInstanceState(outState);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      presenter.isBlockingHome();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Matches the register call in onViewCreated, so a view created again registers again without
    // a leftover registration.
    EventBusManager.getInstance().unregister(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.release();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Subscribe
  public void onEvent(Object event) {
  }

}
