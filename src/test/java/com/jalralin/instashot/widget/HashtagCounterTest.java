/*
 * Checks that HashtagCounter, given an EditText and a TextView, writes the number of tags in the
 * text into the TextView, in a grey at three tags and in red at thirty, and that it adds a hash
 * after a word the keyboard commits together with a space.
 */
package com.jalralin.instashot.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HashtagCounterTest {

    @Test
    public void countsTagsAndTurnsRedFromThirty() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        TextView count = new TextView(RuntimeEnvironment.getApplication());
        HashtagCounter counter = new HashtagCounter(edit, count);
        // setHashtagText feeds the counter directly; the later edit.setText shows that it also
        // follows edits made to the EditText itself.
        counter.setHashtagText("#a #b #c");
        assertEquals("3", count.getText().toString());
        assertEquals(Color.argb(0x8a, 0x53, 0x53, 0x53), count.getCurrentTextColor());

        StringBuilder many = new StringBuilder();
        // Builds thirty distinct tags, #t0 to #t29, separated by single spaces, with no space
        // before the first.
        for (int i = 0; i < 30; i++) {
            many.append(i == 0 ? "#t" : " #t").append(i);
        }
        edit.setText(many.toString());
        assertEquals("30", count.getText().toString());
        assertEquals(Color.RED, count.getCurrentTextColor());
    }

    @Test
    public void blankTextCountsNoTagsAndAReplacedWordGetsAHashAfterItsSpace() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        TextView count = new TextView(RuntimeEnvironment.getApplication());
        HashtagCounter counter = new HashtagCounter(edit, count);
        // Empty text still writes a count, "0", rather than leaving the view as it was.
        counter.setHashtagText("");
        assertEquals("0", count.getText().toString());

        // The keyboard commits the word it was composing together with the typed space, in one
        // edit: "abc" (start 0, before 3) becomes "abc " (count 4).
        edit.setText("abc");
        edit.getText().replace(0, 3, "abc ");
        assertEquals("abc #", edit.getText().toString());
    }
}
