/*
 * Checks which files FilterCleanupRunnable deletes from the log, filter, save, sound and crash
 * folders of an activity that was built but not started. files() creates empty files and records
 * their names in made, and left() reports only recorded names still on disk, so files that other
 * writers put in the same folders never affect the result. The test seeds each folder with names
 * that should and should not match, calls run() directly on the test thread, then compares what is
 * left in each folder.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FilterCleanupRunnableTest {

    /** The files this test makes: the app's logger and other tests may write to the same folders. */
    private final Set<String> made = new TreeSet<>();

    /**
     * Creates the folder and any parents, then one empty file per name; createNewFile keeps a file
     * that already exists, and the name is recorded either way.
     */
    private void files(String dir, String... names) throws Exception {
        new File(dir).mkdirs();
        for (String name : names) {
            new File(dir, name).createNewFile();
            made.add(name);
        }
    }

    /**
     * A missing folder makes listFiles return null, which gives an empty set; subfolders are
     * skipped, and since made holds bare names, a name recorded for one folder also counts in
     * another.
     */
    private Set<String> left(String dir) {
        Set<String> names = new TreeSet<>();
        File[] files = new File(dir).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && made.contains(file.getName())) {
                names.add(file.getName());
            }
        }
        return names;
    }

    @Test
    public void deletesOnlyTheTempFilesItsFiltersName() throws Exception {
        // Created but not started, so the clean-up of onCreate does not race this one.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Context context = activity.getApplicationContext();
        String save = AppSettings.getSavePath(context);
        String log = AppUtils.getLogDirectory(context);
        String sound = AppUtils.getSoundDirectory(context);
        String crash = AppUtils.getCrashDirectory(context);
        String filter = save + "/.filter";
        files(log, "a.zip", "b.ZIP", "c.log");
        files(filter, "x.jpg", "y.png");
        files(save, ".filter.filter1.jpg", ".filter.filter1.png", "filter.filter2.jpg",
                ".Temp1.mp4", ".Temp1.mp3", "Temp2.mp4", "clip.mp4");
        files(sound, ".instashot_tmp_1.m4a", "instashot_tmp_2.m4a");
        files(crash, "1.dmp", "1.txt");

        new FilterCleanupRunnable(activity).run();

        // Only a.zip goes, so the extension match is case-sensitive: b.ZIP stays, and so does
        // c.log.
        assertEquals(new TreeSet<>(Arrays.asList("b.ZIP", "c.log")), left(log));
        assertEquals(new TreeSet<String>(), left(filter));
        // Only the dot-prefixed .filter.filter1.jpg and .Temp1.mp4 go; the png, the mp3 and the
        // names without a leading dot stay.
        assertEquals(new TreeSet<>(Arrays.asList(".filter.filter1.png", "filter.filter2.jpg", ".Temp1.mp3",
                "Temp2.mp4", "clip.mp4")), left(save));
        assertEquals(new TreeSet<>(Arrays.asList("instashot_tmp_2.m4a")), left(sound));
        assertEquals(new TreeSet<>(Arrays.asList("1.txt")), left(crash));
    }
}
