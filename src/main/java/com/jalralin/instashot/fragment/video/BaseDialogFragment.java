package com.jalralin.instashot.fragment.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Base of the small dialogs: keeps the host context and activity for their buttons, shows no
 * title, and closes without the state check.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context mContext;
    protected AppCompatActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
