/*
 * Drives the settings screen under Robolectric and checks that each row's dialog or started screen
 * stores the chosen value in AppSettings and shows it back on the row. The three private helpers
 * work together: start builds the activity to resumed, click taps a row, drains the main looper
 * and returns the newest dialog, and text reads a label. Stored settings carry over between
 * activity instances within a test, so a second SettingActivity is built to check what is shown
 * after a change. Screens the rows start are read from the shadow's queue of started intents, and
 * some of those intents are replayed into real activities.
 */
package com.jalralin.instashot;

import static com.jalralin.instashot.EditorTestSupport.forgetFileProviderRoots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.widget.FolderSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import videoeditor.videomaker.editorvideoforfriends.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs create, start and resume through setup, so the layout and its click listeners exist
     * before any row is tapped.
     */
    private static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Idling the main looper after the click runs whatever the row's listener posted, so the
     * dialog it shows is the latest one ShadowDialog tracks; a row that opens no dialog gets back
     * an older dialog or null.
     */
    private static Dialog click(SettingActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The id must name a TextView; any other view type fails here with a ClassCastException.
     */
    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void codecIsChosenAndWebPageOpensInside() {
        SettingActivity activity = start();
        // With nothing stored yet, the row shows the H.264 label.
        assertEquals(activity.getString(R.string.setting_codec_h264), text(activity, R.id.setting_codec_text));

        AlertDialog dialog = (AlertDialog) click(activity, R.id.setting_codec);
        // The dialog opens with the stored codec's radio button checked, here the first one.
        assertTrue(((RadioButton) dialog.findViewById(R.id.btn_codec_1)).isChecked());
        // The positive button commits the choice; the second button stores as 1 and puts the
        // MPEG-4 label on the row.
        dialog.findViewById(R.id.btn_codec_2).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the dismissal and the row update have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppSettings.getVideoCodec(context));
        assertEquals(activity.getString(R.string.setting_codec_mpeg4), text(activity, R.id.setting_codec_text));

        // Cancel keeps what was stored.
        dialog = (AlertDialog) click(activity, R.id.setting_codec);
        // Reopening reflects what was stored: the second button is now the checked one.
        assertTrue(((RadioButton) dialog.findViewById(R.id.btn_codec_2)).isChecked());
        dialog.findViewById(R.id.btn_codec_1).performClick();
        // The negative button discards the click on the first button, so the stored value stays 1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppSettings.getVideoCodec(context));

        activity.findViewById(R.id.setting_privacy_policy).performClick();
        // The privacy row starts an in-app web screen; its intent is taken from the started queue
        // and replayed into a real SettingWebViewActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingWebViewActivity.class.getName(), intent.getComponent().getClassName());
        SettingWebViewActivity page = Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        // The page loads the URL held in the string resource.
        assertEquals(activity.getString(R.string.setting_privacy_policy_url), shadowOf(webView).getLastLoadedUrl());
        // A link stays in the page's own view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://policy.example/terms.html"));
        // shouldOverrideUrlLoading returning true while the last loaded URL changes shows the
        // client loads the link into the same WebView.
        assertEquals("https://policy.example/terms.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.btn_back).performClick();
        // The back button finishes the settings activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languageIsStoredAndHomeStartsAgainInIt() {
        SettingActivity activity = start();
        // With no language index stored, the row shows English.
        assertEquals("English", text(activity, R.id.setting_language_text));

        Dialog dialog = click(activity, R.id.setting_language);
        ListView list = ((AlertDialog) dialog).getListView();
        // A list item click selects at once, with no confirm button; the arguments are the view,
        // position 3 and id 3.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(3, AppSettings.getLanguageIndex(context));
        // A new language restarts home: MainActivity with CLEAR_TOP, and the settings screen
        // finishes.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // A new SettingActivity applies the stored index to its resources' locale: index 3 gives
        // language code ru, and the row shows that language's own name.
        SettingActivity again = start();
        assertEquals("ru", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Русский", text(again, R.id.setting_language_text));
    }

    @Test
    public void saveFolderIsPickedByWalkingTheFolders() {
        File root = Environment.getExternalStorageDirectory();
        // mkdirs returns true only when it made the folders now, so Movies/Clips did not exist
        // before this test.
        assertTrue(new File(root, "Movies/Clips").mkdirs());
        // The app's log folder lies inside the default save folder, so logging has made it.
        AppUtils.getLogDirectory(context);
        SettingActivity activity = start();
        activity.findViewById(R.id.setting_savepath).performClick();
        // The save-path row opens FolderSelector; the intent is replayed into a real
        // FolderSelector.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderSelector.class.getName(), intent.getComponent().getClassName());

        // The save folder is shown: its hidden log folder isn't listed, only the ways up.
        FolderSelector selector = Robolectric.buildActivity(FolderSelector.class, intent).setup().get();
        ListView list = (ListView) selector.findViewById(R.id.folder_list);
        // Tapping position 1 takes the selector to the storage root, as the path label then shows.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(root.getAbsolutePath(), ((TextView) selector.findViewById(R.id.folder_path)).getText().toString());
        // At the root, Movies is listed first; tapping it enters that folder.
        assertEquals("Movies", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(new File(root, "Movies").getAbsolutePath(),
                ((TextView) selector.findViewById(R.id.folder_path)).getText().toString());
        // One folder up, back to the root, then the folders inside.
        assertEquals(3, list.getAdapter().getCount());
        // The two way-up entries come back from the adapter as backupParent and b1, ahead of the
        // subfolder Clips.
        assertEquals("backupParent", list.getAdapter().getItem(0));
        assertEquals("b1", list.getAdapter().getItem(1));
        assertEquals("Clips", list.getAdapter().getItem(2));

        // Saving finishes the selector and stores the folder being shown, not the one it opened
        // on.
        selector.findViewById(R.id.folder_save_btn).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(new File(root, "Movies").getAbsolutePath(), AppSettings.getSavePath(context));

        // A fresh settings screen shows the stored path on its row.
        SettingActivity shown = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(new File(root, "Movies").getAbsolutePath(), text(shown, R.id.setting_savepath_text));
    }

    @Test
    public void rateFromSettingsDoesNotCountAsAPrompt() {
        SettingActivity activity = start();
        // The rate row shows a dialog with a yes button straight away.
        Dialog dialog = click(activity, R.id.setting_rate);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.Yes_btn) != null);
        // The stored show count stays 0 after this dialog opens.
        assertEquals(0, AppSettings.getRateShowCount(context));
    }

    /** The log follows the save folder, where the mail looks for it. */
    @Test
    public void feedbackMailCarriesTheLogs() throws Exception {
        forgetFileProviderRoots();
        // Writes one error line so that a log file exists to attach.
        Logger.e("SettingActivityTest", "logged in the first save folder");
        // As the folder selector stores the folder picked.
        AppSettings.setSavePath(context, new File(Environment.getExternalStorageDirectory(), "Movies").getPath());

        SettingActivity activity = start();
        Dialog dialog = click(activity, R.id.setting_feedback);
        ((EditText) dialog.findViewById(R.id.suggest_feedback_et)).setText("Crashes on save");
        // Submitting starts a chooser that wraps an ACTION_SEND_MULTIPLE mail, which the test
        // unwraps from EXTRA_INTENT.
        dialog.findViewById(R.id.submit_btn).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The typed feedback leads the mail body; more text may follow it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Crashes on save"));
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Exactly one attachment: the log in the hidden .log folder under Movies, the save folder
        // set above.
        assertEquals(1, streams.size());
        assertTrue(streams.get(0).getPath().endsWith("/Movies/.log/Guru0.log"));
    }
}
