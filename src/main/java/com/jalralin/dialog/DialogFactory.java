/*
 * Builds and shows the app's dialogs: the hashtag picker used before sharing, the rating prompt,
 * error, report and feedback dialogs, and the save-failure, low-space and permission dialogs. Most
 * builders inflate a layout through inflateLayout, create a title-less Dialog with a transparent
 * window background and show it. They then wire its buttons to small listener classes that dismiss
 * it and forward clicks to a caller-supplied listener or options object. The two OnUiThread
 * helpers queue error dialogs onto the UI thread and skip activities that are finishing.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.SettingActivity;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.ga.ErrorAnalytics;
import com.jalralin.instashot.widget.HashtagCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class DialogFactory {

    /**
     * Returns null without showing anything when AppUtils.isClipboardAvailable reports false or
     * the layout cannot be inflated; otherwise it returns the shown dialog. The given listener is
     * forwarded to by the copy, history, back-key and turn-off paths, but not by a tap on the tags
     * area, which only dismisses.
     */
    public static Dialog showTagsDialog(final Activity activity, View.OnClickListener listener, String key) {
        if (!AppUtils.isClipboardAvailable(activity)) {
            return null;
        }

        Dialog dialog = null;

        View layout = inflateLayout(activity, R.layout.show_tags_for_likes_dlg);
        if (layout != null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            // The activity must be a BaseResultActivity for its tracker. Any other Activity makes
            // this cast throw after the dialog is already showing.
            BaseResultActivity baseResultActivity = (BaseResultActivity) activity;
            AnalyticsTracker.trackEventWithLog(InstashotApplication.getAppContext(), baseResultActivity.getTracker(),
                    "ShareInstagram", "showTagsDialog");

            TextView countT = (TextView) layout.findViewById(R.id.tags_dlg_num_tv);
            EditText tagsET = (EditText) layout.findViewById(R.id.tags_dlg_tags_et);
            Button copyShareBt = (Button) layout.findViewById(R.id.tags_dlg_copyshare_btn);
            Button historyBt = (Button) layout.findViewById(R.id.tags_dlg_history_btn);
            View notUseTagsTV = layout.findViewById(R.id.do_not_use_tags_tv);

            AppUtils.toUpperCaseText(copyShareBt, activity);
            AppUtils.toUpperCaseText(historyBt, activity);

            final View tagsLayout = layout.findViewById(R.id.tags_layout);
            final HashtagCounter hashtagHelper = new HashtagCounter(tagsET, countT);

            // A tap on the tags area only dismisses, while the back key also forwards to the
            // caller's listener and logs an event.
            tagsLayout.setOnClickListener(new DismissOnClickListener(dialog));
            dialog.setOnKeyListener(new TagsKeyListener(dialog, listener, tagsLayout, activity));
            notUseTagsTV.setOnClickListener(new NotUseTagsClickListener(dialog, activity, listener, tagsLayout));

            // This list instance is shared with CopyShareClickListener, which reorders, trims and
            // saves it on each copy.
            final ArrayList<String> tags = AppSettings.getRecentTags(activity);
            copyShareBt.setOnClickListener(new CopyShareClickListener(dialog, tagsET, hashtagHelper, activity, tags, listener));

            // With no saved history, the history button is greyed out and made unclickable, though
            // its click listener is still attached below.
            if (tags.size() == 0) {
                historyBt.setClickable(false);
                historyBt.setEnabled(false);
                historyBt.setTextColor(activity.getResources().getColor(R.color.disable_history_tags_btn));
            }

            historyBt.setOnClickListener(new HistoryClickListener(dialog, listener, activity));

            // The initial text follows this priority: a non-empty key from the caller, then the
            // most recent saved entry, then a built-in default hashtag set.
            if (key != null && !key.equals("")) {
                tagsET.setText(key);
            } else if (tags.size() > 0 && tags.get(0) != null) {
                tagsET.setText(tags.get(0));
            } else {
                tagsET.setText("#girls #cute #summer #blur #sun #happy #fun #dog #hair #beach #hot #cool #fashion #friends #smile #follow4follow #like4like #instamood #family #nofilter #amazing #style #love #photooftheday #lol #my #nocrop");
            }
            // Runs after setText so that the counter helper is handed whichever text was chosen
            // above.
            hashtagHelper.setHashtagText(tagsET.getText().toString());
        }

        return dialog;
    }

    /**
     * Returns null if inflation fails or show() throws; otherwise it returns the shown rating
     * prompt.
     */
    public static Dialog showEnjoyUsingAppDialog(final BaseActivity activity) {
        Dialog dialog = null;
        View layout = inflateLayout(activity, R.layout.show_enjoy_using_app_dlg);
        if (layout != null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Logger.e("TesterLog-Rate", "显示Enjoy using App打分打分对话框");

            // When opened from SettingActivity, the show count is not raised here, and
            // RateDismissListener makes no rating changes on dismiss.
            final boolean fromSettings = activity instanceof SettingActivity;
            if (!fromSettings) {
                AppSettings.setRateShowCount(activity, AppSettings.getRateShowCount(activity) + 1);
            }

            final TextView notReallyBt = (TextView) layout.findViewById(R.id.not_really_btn);
            final TextView yesBt = (TextView) layout.findViewById(R.id.Yes_btn);
            AppUtils.toUpperCaseText(yesBt, activity);

            // The dismiss listener reads the tag of this layout view to decide whether to update
            // the rating settings.
            dialog.setOnDismissListener(new RateDismissListener(layout, fromSettings, activity));

            notReallyBt.setOnClickListener(new NotReallyClickListener(dialog, activity));
            yesBt.setOnClickListener(new RateYesClickListener(dialog, activity));

        }
        return dialog;
    }

    /**
     * Optional callbacks and extra values for the error and feedback dialogs.
     */
    public abstract static class DialogOptions {
        /**
         * One map per instance: putExtra with an existing key overwrites the old value, and
         * getExtra returns null for a key never put.
         */
        private Map<String, Object> extras = new HashMap<>();

        /**
         * The default getters return null, and subclasses override only the callbacks they need;
         * the builders below pass the nulls straight through.
         */
        public View.OnClickListener getReportClickListener() {
            return null;
        }

        public View.OnClickListener getClickListener() {
            return null;
        }

        public DialogInterface.OnCancelListener getCancelListener() {
            return null;
        }

        public final void putExtra(String key, Object value) {
            extras.put(key, value);
        }

        public final Object getExtra(String key) {
            return extras.get(key);
        }
    }

    /**
     * Posts an ErrorReportTask to the UI thread, so this may be called from any thread. Does
     * nothing when the activity is null or already finishing.
     */
    public static void showMessageOnUiThread(Activity activity, final boolean isReportError,
            final String errorMessage, final int errorCode) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ErrorReportTask(isReportError, activity, errorMessage, errorCode));
        }
    }

    /**
     * Shows a dismiss-only error dialog, and shows nothing if inflation fails. Example: errorCode
     * 12 gives the info line "<info_code text> 12".
     */
    public static void showGeneralErrorDialog(final Activity activity, final String errorMessage, final int errorCode) {
        View layout = inflateLayout(activity, R.layout.show_general_err_dlg);
        if (layout != null) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            Button okBtn = (Button) dialog.findViewById(R.id.btn_yes);
            TextView errTV = (TextView) dialog.findViewById(R.id.err_description_tv);
            TextView ic = (TextView) dialog.findViewById(R.id.info_code_tv);
            errTV.setText(errorMessage);
            ic.setText(activity.getResources().getString(R.string.info_code) + " " + String.valueOf(errorCode));
            AppUtils.toUpperCaseText(okBtn, activity);
            okBtn.setOnClickListener(new DialogDismissListener(dialog));
        }
    }

    /**
     * Unlike showGeneralErrorDialog, this also files a crash report and offers a report button. If
     * show() throws, the error is logged to ErrorAnalytics and the method returns before any
     * report is filed.
     */
    public static void showReportErrorDialog(final Activity activity, String errorMessage, final int errorCode,
            final DialogOptions options) {
        View layout = inflateLayout(activity, R.layout.show_report_err_dlg);
        if (layout != null) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorAnalytics.logException(e);
                return;
            }
            Logger.e("TesterLog-Other", "显示Report错误对话框");

            // Tags the report with the code in decimal and hex, e.g. 255 gives
            // "ReportErrorEmailFilter 255 0xFF". A negative code prints its 32-bit
            // two's-complement hex, so -1 gives 0xFFFFFFFF.
            String tipFilter = "ReportErrorEmailFilter " + errorCode + " 0x" + String.format("%X", errorCode);
            CrashReporter.report(activity, new Exception(tipFilter), false, false);

            Button reportBtn = (Button) dialog.findViewById(R.id.btn_report);
            Button noBtn = (Button) dialog.findViewById(R.id.btn_no);
            TextView errTV = (TextView) dialog.findViewById(R.id.err_description_tv);
            TextView ic = (TextView) dialog.findViewById(R.id.info_code_tv);
            errTV.setText(errorMessage);
            String infoCode = activity.getResources().getString(R.string.info_code) + " " + String.valueOf(errorCode);
            ic.setText(infoCode);
            AppUtils.toUpperCaseText(reportBtn, activity);

            // With null options, the no button gets a null listener and no cancel listener is set,
            // while the report button still receives the options object itself.
            final View.OnClickListener listener = options == null ? null : options.getClickListener();
            reportBtn.setOnClickListener(new ReportConfirmListener(activity, infoCode, dialog, options));
            noBtn.setOnClickListener(new ReportCancelListener(activity, listener, dialog));
            dialog.setOnCancelListener(options == null ? null : options.getCancelListener());
            // No dismiss callback is registered, so cancelling reaches only the options' cancel
            // listener.
            dialog.setOnDismissListener(null);
        }
    }

    /**
     * Shows a feedback dialog with a free-text field and opens the soft keyboard right away.
     * errorMessage is not displayed; it is handed to the submit listener along with the field.
     */
    public static void showEditableFeedbackDialog(final Activity activity, String errorMessage,
            final DialogOptions options) {
        View layout = inflateLayout(activity, R.layout.show_editable_feedback_dlg);
        if (layout != null) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            Logger.e("TesterLog-Other", "显示发送错误信息Report对话框");

            final TextView notNowT = (TextView) dialog.findViewById(R.id.not_now_btn);
            final TextView sendFeedbackT = (TextView) dialog.findViewById(R.id.submit_btn);
            final EditText suggestFeedbackET = (EditText) dialog.findViewById(R.id.suggest_feedback_et);
            AppUtils.toUpperCaseText(notNowT, activity);
            AppUtils.toUpperCaseText(sendFeedbackT, activity);

            // Submit starts disabled while the field is empty and is drawn in RGB EF257D at alpha
            // 0x4C (76 of 255, about 30% opacity).
            if (sendFeedbackT != null && suggestFeedbackET.getText().length() == 0) {
                sendFeedbackT.setClickable(false);
                sendFeedbackT.setEnabled(false);
                sendFeedbackT.setTextColor(Color.argb(0x4C, 0xef, 0x25, 0x7d));
            }

            final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Clearing these two flags lets the dialog window take focus and receive keyboard
            // input. The state-visible mode, the focus request on the field and the toggle then
            // bring the keyboard up with the dialog.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            suggestFeedbackET.requestFocus();
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            suggestFeedbackET.addTextChangedListener(new RgbButtonStateWatcher(sendFeedbackT));
            notNowT.setOnClickListener(new NotNowClickListener(inputMethodManager, dialog, options));
            sendFeedbackT.setOnClickListener(
                    new EditableFeedbackSubmitListener(inputMethodManager, dialog, options, suggestFeedbackET,
                            errorMessage, activity));
            // As in the report dialog, only the options' cancel listener is registered, and any
            // dismiss listener is cleared.
            dialog.setOnCancelListener(options == null ? null : options.getCancelListener());
            dialog.setOnDismissListener(null);
        }
    }

    /**
     * Inflates with no parent view, so the root's own layout attributes are not applied until the
     * view is attached. Returns null only after both attempts fail and a corrupted-file dialog has
     * been shown; every caller in these files checks for that null.
     */
    public static View inflateLayout(Context context, int res) {
        View view;
        try {
            view = LayoutInflater.from(context).inflate(res, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // 如果发生异常再重试一次，仍失败则提示损坏
                view = LayoutInflater.from(context).inflate(res, null);
            } catch (Exception e1) {
                e1.printStackTrace();
                new FileCorruptedDialog(context).show2();
                view = null;
            }
        }
        return view;
    }

    /**
     * Uses the same layout and keyboard setup as showEditableFeedbackDialog but takes no options.
     * Not-now only closes the dialog, and submit is given just the dialog, the field and the
     * activity.
     */
    public static void showFeedbackDialog(BaseActivity activity) {
        View layout = inflateLayout(activity, R.layout.show_editable_feedback_dlg);
        if (layout != null) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            final TextView notNowT = (TextView) dialog.findViewById(R.id.not_now_btn);
            final TextView sendFeedbackT = (TextView) dialog.findViewById(R.id.submit_btn);
            final EditText suggestFeedbackET = (EditText) dialog.findViewById(R.id.suggest_feedback_et);
            AppUtils.toUpperCaseText(notNowT, activity);
            AppUtils.toUpperCaseText(sendFeedbackT, activity);

            if (sendFeedbackT != null && suggestFeedbackET.getText().length() == 0) {
                sendFeedbackT.setClickable(false);
                sendFeedbackT.setEnabled(false);
                // 0x4CEF257D packs the same ARGB value that showEditableFeedbackDialog builds with
                // Color.argb.
                sendFeedbackT.setTextColor(0x4CEF257D);
            }

            final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            suggestFeedbackET.requestFocus();
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            suggestFeedbackET.addTextChangedListener(new ButtonStateWatcher(sendFeedbackT));
            notNowT.setOnClickListener(new CloseDialogListener(dialog));
            sendFeedbackT.setOnClickListener(new FeedbackSubmitListener(dialog, suggestFeedbackET, activity));
        }
    }

    /**
     * Like showMessageOnUiThread, this skips null or finishing activities and otherwise posts the
     * report-with-callback task to the UI thread.
     */
    public static void showReportErrorOnUiThread(Activity activity, final String errorMessage, final int errorCode,
            final DialogOptions options) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ReportErrorWithCallbackTask(activity, errorMessage, errorCode, options));
        }
    }

    /**
     * Returns null if inflation fails. Both retry buttons forward to the same caller listener
     * through different wrappers, and the report button receives the info code.
     */
    public static Dialog showSaveVideoFailedDialog(Activity activity, int errorCode, View.OnClickListener listener) {
        Dialog dialog = null;
        View layout = inflateLayout(activity, R.layout.show_save_video_failed_dlg);

        if (layout != null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // An errorCode of -1 maps to the fixed code 4864, and any other code is negated. For
            // example, -20 becomes 20, which gives "SaveVideoFailedEmailFilter 20 0x14" below.
            int infocode = errorCode != -1 ? -errorCode : 4864;

            String tipFilter = "SaveVideoFailedEmailFilter " + infocode + " 0x" + String.format("%X", infocode);
            CrashReporter.report(activity, new Exception(tipFilter), false, false);

            dialog.findViewById(R.id.btn_retry).setOnClickListener(new ConfirmDismissListener(dialog, listener));
            dialog.findViewById(R.id.btn_retry_choose).setOnClickListener(new DismissThenClickListener(dialog, listener));
            dialog.findViewById(R.id.btn_report).setOnClickListener(new InfoCodeClickListener(activity, infocode));
        }
        return dialog;
    }

    /**
     * Unlike the other builders, this sets the content view by resource id instead of using
     * inflateLayout, so an inflation failure throws rather than returning quietly; no dialog is
     * returned.
     */
    public static void showNoSpaceDialog(Context context, long requiredSpace) {
        // requiredSpace is a long, so the resource's format specifier must accept one, such as %d,
        // or String.format throws.
        final String tips = context.getString(R.string.sd_card_space_not_enough_hint) + " " + String.format(
                context.getString(R.string.sd_card_space_needed_hint), requiredSpace);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_enough_space_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView tipT = (TextView) dialog.findViewById(R.id.no_enough_space_hint);
        tipT.setText(tips);
        TextView ic = (TextView) dialog.findViewById(R.id.info_code_tv);
        // The info code here is a fixed string, not derived from any argument.
        String info = "4868";
        ic.setText(context.getResources().getString(R.string.info_code) + " " + String.valueOf(info));

        Button ok = (Button) dialog.findViewById(R.id.btn_ok);
        AppUtils.toUpperCaseText(ok, context);
        ok.setOnClickListener(new HideDialogListener(dialog));
    }

    /**
     * Returns null if inflation fails. Otherwise it returns the shown dialog, whose ok button is
     * handled by GrantPermissionClickListener with the context.
     */
    public static Dialog showGrantPermissionDialog(Context context) {
        Dialog dialog = null;
        View layout = inflateLayout(context, R.layout.grant_instagram_permission_dlg);
        if (layout == null) {
            return null;
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView cancelBtn = (TextView) layout.findViewById(R.id.btn_cancel);
        View okBtn = layout.findViewById(R.id.btn_ok);

        AppUtils.toUpperCaseText(cancelBtn, context);
        cancelBtn.setOnClickListener(new CancelDialogListener(dialog));
        okBtn.setOnClickListener(new GrantPermissionClickListener(context));
        return dialog;
    }
}
