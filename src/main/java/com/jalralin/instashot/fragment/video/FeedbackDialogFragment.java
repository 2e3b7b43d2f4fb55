/*
 * Wires the suggestion box to its buttons through small listener classes that each hold this
 * fragment. The text watcher gets the submit button to switch, the submit listener gets the input
 * to read, and not-now gets only the fragment.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Takes a suggestion and sends it by mail; submit is enabled only while there is text.
 */
public class FeedbackDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_layout, container, false);
        EditText input = (EditText) view.findViewById(R.id.suggest_feedback_et);
        TextView submit = (TextView) view.findViewById(R.id.submit_btn);
        input.addTextChangedListener(new SizeTextWatcher(this, submit));
        submit.setOnClickListener(new FeedbackClickListener(this, input));
        view.findViewById(R.id.not_now_btn).setOnClickListener(new NotNowSubmitClickListener(this));
        return view;
    }
}
