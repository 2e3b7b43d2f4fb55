/*
 * Keeps a count view in step with the number of whitespace-separated words in an EditText, turning
 * the count red at 30 or more. setHashtagText seeds the text, moves the cursor to the end, shows
 * the first count and then attaches a HashtagTextWatcher that recounts on each edit; every call
 * attaches one more watcher.
 */
package com.jalralin.instashot.widget;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class HashtagCounter {

    private TextView countView;
    private EditText editText;
    private List<String> tags;

    public HashtagCounter(EditText editText, TextView countView) {
        this.editText = editText;
        this.countView = countView;
    }

    public final void setHashtagText(String text) {
        tags = splitHashtags(text);
        editText.setText(text);
        editText.setSelection(getText().length());
        updateCount(countHashtags(getText()));
        editText.addTextChangedListener(new HashtagTextWatcher(this));
    }

    private String getText() {
        return editText.getText().toString();
    }

    void updateCount(int count) {
        // Counts up to 29 use the grey colour; 30 or above use red.
        if (count > 29) {
            countView.setTextColor(Color.RED);
        }
        else {
            countView.setTextColor(Color.argb(0x8a, 0x53, 0x53, 0x53));
        }
        countView.setText(String.valueOf(count));
    }

    /**
     * Counts every word, with or without '#'. Blank text counts as 0.
     */
    public static int countHashtags(String text) {
        return text.trim().isEmpty() ? 0 : splitHashtags(text).size();
    }

    private static List<String> splitHashtags(String text) {
        List<String> list = new ArrayList<>();
        // Splits the trimmed text on runs of whitespace, and each leading run of '#' collapses to
        // one; for example "  ##a b " gives ["#a","b"]. Blank text yields a single empty string,
        // which countHashtags handles with its own blank check.
        String[] array = text.trim().split("\\s+");
        if (array != null) {
            for (String s : array) {
                list.add(s.replaceAll("^#+", "#"));
            }
        }
        return list;
    }
}
