/*
 * Recounts the words after every edit and puts a '#' after a typed space. onTextChanged records
 * the index of the last changed character and whether the text grew. afterTextChanged then updates
 * the owner's count and, if that character is a space, either inserts '#' after it or, when the
 * space follows another space, replaces the space with '#'.
 */
package com.jalralin.instashot.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class HashtagTextWatcher implements TextWatcher {
    final HashtagCounter owner;
    int cursorIndex;
    boolean hashtagPending;

    HashtagTextWatcher(HashtagCounter hashtagCounter) {
        this.owner = hashtagCounter;
        this.cursorIndex = -1;
        this.hashtagPending = false;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing one character at start 5 gives count 1 and index 5.
        this.cursorIndex = (count + start) - 1;
        new StringBuilder("s = ").append(s).append(",start = ").append(start).append(",before = ")
                .append(before).append(",count = ").append(count);
        if (count > before) {
            this.hashtagPending = true;
        }
        else {
            this.hashtagPending = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int count = HashtagCounter.countHashtags(s.toString());
        owner.updateCount(count);
        // The edit re-enters this watcher, and it stops there: after an insert the character at
        // the new index is '#', and a replace sets hashtagPending to false because count equals
        // before.
        if (s.length() > 0 && cursorIndex >= 0 && s.charAt(cursorIndex) == ' ' && this.hashtagPending) {
            if (cursorIndex - 1 < 0 || s.charAt(cursorIndex - 1) != ' ') {
                s.insert(cursorIndex + 1, "#");
            }
            else s.replace(cursorIndex, cursorIndex + 1, "#");
        }
    }
}
