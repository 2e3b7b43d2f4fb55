/*
 * Describes a fragment to show: its class, its arguments, whether to add it to the back stack, the
 * container id and the fade animations. The three-argument constructor targets bottom_layout. The
 * four-argument one ignores its byte and targets full_screen_fragment_container.
 */
package com.jalralin.model;

import android.os.Bundle;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class FragmentInfo {
    public Bundle arguments;
    public boolean addToBackStack;
    public int containerId;
    public int enterAnim;
    public int exitAnim;
    public Class fragmentClass;

    private FragmentInfo(Class fragmentClass, Bundle arguments, Boolean addToBackStack, int containerId) {
        this.enterAnim = R.anim.fragment_fade;
        this.exitAnim = R.anim.fragment_fade;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.enterAnim = R.anim.fragment_fade;
        this.exitAnim = R.anim.fragment_fade;
        // The Boolean is unboxed here, so passing null throws a NullPointerException.
        this.addToBackStack = addToBackStack;
        this.containerId = containerId;
    }

    public FragmentInfo(Class fragmentClass, Bundle arguments, Boolean addToBackStack) {
        this(fragmentClass, arguments, addToBackStack, videoeditor.videomaker.editorvideoforfriends.R.id.bottom_layout);
    }

    public FragmentInfo(Class fragmentClass, Bundle arguments, Boolean addToBackStack, byte b) {
        this(fragmentClass, arguments, addToBackStack, videoeditor.videomaker.editorvideoforfriends.R.id.full_screen_fragment_container);
    }
}
