/*
 * Serves as the base for video preview screens. It inflates a shared layout, binds ButterKnife
 * fields and keeps the host AppCompatActivity. It logs lifecycle steps under each subclass's tag.
 * createDialogListener builds a DialogOptions whose button, cancel and report listeners call back
 * into this fragment's dismiss, onCancelled and the report flow, which subclasses can override.
 */
package com.jalralin.instashot.fragment.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.DialogFactory;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.LocaleHelper;
import com.jalralin.instashot.app.AppSettings;

import videoeditor.videomaker.editorvideoforfriends.R;

public abstract class BasePreviewFragment extends Fragment {

  /**
   * Built in the constructor from the application context, so it is usable before the fragment is
   * attached to an activity.
   */
  protected Context        context;
  protected AppCompatActivity activity;
  protected Unbinder          unbinder;

  public BasePreviewFragment() {
    Context newContext = InstashotApplication.getAppContext();
    // Context localized to the language chosen in the app settings
    context = LocaleHelper.wrapContext(newContext,
            AppUtils.getLocaleByIndex(newContext, AppSettings.getLanguageIndex(newContext)));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException if the host is not an AppCompatActivity;
    // ReportClickListener later passes this field to the feedback email.
    this.activity = (AppCompatActivity) activity;
    Logger.e(getLogTag(), "attach to activity");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_video_preview_layout, container, false);
    // Binds this fragment's annotated fields to views in the inflated layout and keeps the
    // Unbinder that can clear them.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.e(getLogTag(), "onDestroyView");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.e(getLogTag(), "onDestroy");
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Supplies the tag used by every Logger call here and in BaseMvpPreviewFragment.
   */
  protected abstract String getLogTag();

  protected static void reportOpened() {
  }

  /**
   * Does nothing here; DismissClickListener calls it when the dialog button is clicked, so
   * subclasses override it to react.
   */
  protected void dismiss() {
  }

  /**
   * Does nothing here; CancelListener calls it when the dialog is cancelled.
   */
  protected void onCancelled() {
  }

  protected final DialogFactory.DialogOptions createDialogListener() {
    // Each call creates a new listener set tied to this fragment.
    return new PreviewDialogListener(this);
  }

}
