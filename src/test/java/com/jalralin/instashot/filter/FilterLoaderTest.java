package com.jalralin.instashot.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.filter.model.FilterInfo;
import com.jalralin.instashot.filter.ui.FilterParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The filter panel's list: every filter of res/raw/filters.json until the user keeps fewer, each
 * with the effect id its clips will carry.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> names(List<FilterInfo> filters) {
        List<String> names = new ArrayList<>();
        for (FilterInfo filter : filters) {
            names.add(filter.getName());
        }
        return names;
    }

    @Test
    public void filtersCarryTheirEffectIdsAndChosenOnesNarrowTheList() {
        String json = new Scanner(context.getResources().openRawResource(R.raw.filters), "UTF-8")
                .useDelimiter("\\A").next();
        List<FilterInfo> filters = FilterLoader.loadFilters(context);
        assertEquals(names(FilterParser.parseFilters(json)), names(filters));
        for (int i = 0; i < filters.size(); i++) {
            assertEquals(i, filters.get(i).getFilterProperty().a());
        }
        // The original picture changes nothing; the effects do.
        assertTrue(filters.get(0).getFilterProperty().isEmpty());
        assertFalse(filters.get(1).getFilterProperty().isEmpty());

        // Once the user keeps fewer, only those are offered, in the file's order.
        AppSettings.getPreferences(context).edit()
                .putString("ChosenFilters", "[\"Triangle Mosaic\",\"Original\"]").commit();
        filters = FilterLoader.loadFilters(context);
        assertEquals(Arrays.asList("Original", "Triangle Mosaic"), names(filters));
        assertEquals(4, filters.get(1).getFilterProperty().a());
    }
}
