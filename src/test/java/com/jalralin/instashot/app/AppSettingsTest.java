package com.jalralin.instashot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.jalralin.dialog.SaveUtils;
import com.jalralin.instashot.videoengine.EditorProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Settings written by one screen and read back by another, through AppSettings as the app's
 * code calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void saveFolderIsOneFolderUnderEveryName() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video Maker",
                AppSettings.getSavePath(context));

        // A folder chosen in the settings.
        String chosen = new File(context.getFilesDir(), "Chosen").getAbsolutePath();
        AppSettings.getPreferences(context).edit().putString("savePath", chosen).commit();

        assertEquals(chosen, AppSettings.getSavePath(context));
        assertEquals(chosen, AppSettings.getSaveFolderPath(context));
        assertEquals(chosen, AppSettings.getSaveDirectory(context));
        assertEquals(chosen, AppSettings.getSaveFolder(context));
        assertEquals(chosen, AppSettings.getWorkDirectory(context));
        assertTrue(SaveUtils.createNewVideoFileName(context).startsWith(chosen + "/Video Maker_"));
    }

    @Test
    public void rateStateCountsShowsAndSavesUntilThePromptIsHandled() {
        // DialogFactory.showEnjoyUsingAppDialog outside the settings screen.
        AppSettings.setRateShowCount(context, AppSettings.getRateShowCount(context) + 1);
        assertEquals(1, AppSettings.getRateState(context));

        // VideoEditPresenter.onSaveResult counts saves while the prompt is unhandled.
        for (int i = 0; i < 3; i++) {
            if (!AppSettings.hasRated(context)) {
                AppSettings.setSaveCount(context, AppSettings.getSaveCount(context) + 1);
            }
        }
        assertEquals(3, AppSettings.getRateCount(context));
        assertEquals(3, AppSettings.getRateCheckCount(context));

        // RateDismissListener: state 1 after three saves becomes -2.
        AppSettings.setRateStatus(context, -2);
        assertEquals(-2, AppSettings.getRateShowCount(context));

        // RateAppClickListener on the result page.
        AppSettings.markRateDialogHandled(context);
        assertTrue(AppSettings.hasRated(context));
    }

    @Test
    public void saveRequestReachesTheResultPageAndTheSaveService() {
        // VideoEditPresenter.onSaveClicked: a new save does not resume the last one, as EncodeTask
        // resumes only from a progress above 0.
        EncodeProgressStore.setProgress(context, 60);
        AppSettings.setSaveProgress(context, -1.0F);
        assertTrue(EncodeProgressStore.getProgress(context) <= 0);

        // onSaveResult(-201), then VideoResultServiceConnection starts the save once.
        AppSettings.setSaveStarted(context, true);
        assertTrue(AppSettings.isSaveRequested(context));
        AppSettings.setSaveRequested(context, false);
        assertFalse(AppSettings.isSaveRequested(context));

        // ProjectBuilder.createProject hands the project to the save service.
        EditorProject project = new EditorProject();
        project.projectName = "/out/Video Maker_1.mp4";
        AppSettings.setProject(context, project);
        assertEquals("/out/Video Maker_1.mp4", VideoServicePrefs.getSaveInfo(context).projectName);
        AppSettings.setProject(context, null);
        assertNull(VideoServicePrefs.getSaveInfo(context));
    }
}
