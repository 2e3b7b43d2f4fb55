package com.jalralin.instashot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.DialogFactory;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.FilterConstants;
import com.jalralin.instashot.widget.FolderSelector;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The settings screen, opened from the home screen: the video codec, the language, the save
 * folder, feedback by mail with the logs, the rate dialog and web pages. The rate dialogs know
 * they were opened here (DialogFactory checks for this class) and leave the rate prompt's
 * counters alone.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The radio group of the codec dialog last shown; CodecSelectListener reads it.
     */
    RadioGroup codecRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.setting_codec).setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);
        findViewById(R.id.setting_savepath).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_rate).setOnClickListener(this);
        findViewById(R.id.setting_privacy_policy).setOnClickListener(this);
        updateCodecText();
        ((TextView) findViewById(R.id.setting_language_text)).setText(
                FilterConstants.languages[getLanguageIndex()]);
    }

    /**
     * The save folder may have been changed in FolderSelector.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.setting_savepath_text)).setText(AppSettings.getSavePath(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_codec) {
            showCodecDialog();
        } else if (id == R.id.setting_language) {
            showLanguageDialog();
        } else if (id == R.id.setting_savepath) {
            startActivity(new Intent(this, FolderSelector.class));
        } else if (id == R.id.setting_feedback) {
            DialogFactory.showFeedbackDialog(this);
        } else if (id == R.id.setting_rate) {
            DialogFactory.showEnjoyUsingAppDialog(this);
        } else if (id == R.id.setting_privacy_policy) {
            openWebPage(R.string.setting_privacy_policy_title, R.string.setting_privacy_policy_url);
        }
    }

    /**
     * H264 (codec 0) is checked unless MPEG4 (codec 1) was chosen. OK saves the checked one.
     */
    private void showCodecDialog() {
        View layout = getLayoutInflater().inflate(R.layout.activity_setting_codec, null);
        codecRadioGroup = (RadioGroup) layout.findViewById(R.id.codec_radio_group);
        codecRadioGroup.check(AppSettings.getVideoCodec(this) == 0 ? R.id.btn_codec_1 : R.id.btn_codec_2);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.setting_codec_title)
                .setView(layout)
                .setPositiveButton(R.string.ok, new CodecSelectListener(this))
                .setNegativeButton(R.string.cancel, new DismissClickListener(this))
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                updateCodecText();
            }
        });
        dialog.show();
    }

    private void updateCodecText() {
        ((TextView) findViewById(R.id.setting_codec_text)).setText(AppSettings.getVideoCodec(this) == 0
                ? R.string.setting_codec_h264 : R.string.setting_codec_mpeg4);
    }

    /**
     * The menu entry of the language in use, also when it follows the system.
     */
    private int getLanguageIndex() {
        return AppUtils.getLanguageIndex(this, AppUtils.getLocaleByIndex(this, AppSettings.getLanguageIndex(this)));
    }

    /**
     * Another language is stored and the home screen is started again, so that it and the
     * screens opened from it speak the new language.
     */
    private void showLanguageDialog() {
        final int current = getLanguageIndex();
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_language_title)
                .setSingleChoiceItems(FilterConstants.languages, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (which != current) {
                            AppSettings.setLanguageIndex(SettingActivity.this, which);
                            returnToMain();
                        }
                    }
                })
                .show();
    }

    private void openWebPage(int titleId, int urlId) {
        Intent intent = new Intent(this, SettingWebViewActivity.class);
        intent.putExtra(SettingWebViewActivity.KEY_TITLE, getString(titleId));
        intent.putExtra(SettingWebViewActivity.KEY_URL, getString(urlId));
        startActivity(intent);
    }

    /**
     * The home screen is still below this one.
     */
    void goBack() {
        finish();
    }
}
