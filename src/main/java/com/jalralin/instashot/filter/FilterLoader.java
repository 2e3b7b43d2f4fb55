/*
 * Loads the filter list from a raw JSON resource and keeps only the filters whose names appear in
 * the chosen list from AppSettings.
 */
package com.jalralin.instashot.filter;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.filter.model.FilterInfo;
import com.jalralin.instashot.filter.ui.FilterParser;
import videoeditor.videomaker.editorvideoforfriends.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public final class FilterLoader {
    /**
     * Lines are joined without separators, and reading ends at the end of the stream or at the
     * first empty line. Any exception is printed and null is returned.
     */
    private static String readFilterJson(Context context) {
        String result = null;
        try (InputStreamReader ris = new InputStreamReader(context.getResources().openRawResource(R.raw.filters));
             BufferedReader bfReader = new BufferedReader(ris)) {
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bfReader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    sb.append(line);
                } else {
                    result = sb.toString();
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public static List<FilterInfo> loadFilters(Context context) {
        // Filters keep the order the parser returns. Each filter whose name is absent from the
        // chosen list is removed through the iterator, which avoids a
        // ConcurrentModificationException.
        List<FilterInfo> filters = FilterParser.parseFilters(readFilterJson(context));
        List<String> chooseFilters = AppSettings.getChosenFilters(context);
        for (Iterator<FilterInfo> iterator = filters.iterator(); iterator.hasNext(); ) {
            FilterInfo value = iterator.next();
            if (!chooseFilters.contains(value.getName())) {
                iterator.remove();
            }
        }
        return filters;
    }
}
