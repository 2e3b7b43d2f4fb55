/*
 * Adds and finds full-screen fragments by class, with the class name as the tag; every transaction
 * commits allowing state loss, so it may run after the activity saved its state.
 */
package com.jalralin.instashot.fragment.utils;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;

/**
 * Shows a fragment over the whole content of an activity, one per class: the class name is the
 * fragment's tag.
 */
public final class FragmentFactory {
    public static Fragment findFragment(AppCompatActivity activity, Class fragmentClass) {
        return activity.getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public static Fragment showFragment(AppCompatActivity activity, Class fragmentClass, Bundle args) {
        // Always a new instance added on top; nothing checks whether one of this class is already
        // shown.
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, fragmentClass.getName())
                .commitAllowingStateLoss();
        return fragment;
    }

    public static void removeFragment(AppCompatActivity activity, Class fragmentClass) {
        // Nothing happens when no fragment has this tag.
        Fragment fragment = findFragment(activity, fragmentClass);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }
}
