/*
 * Marker interface that re-exports ViewPager.OnPageChangeListener under this package and adds no
 * methods.
 */
package com.jalralin.instashot.widget;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener{
}
