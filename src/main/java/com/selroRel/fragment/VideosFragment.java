/*
 * Binds the media list to type "video" and keeps its share item in a static field of its own.
 */
package com.selroRel.fragment;

import android.view.MenuItem;

/**
 * The Video tab.
 */
public class VideosFragment extends MediaFragment {
    public static MenuItem menuItem;

    public VideosFragment() {
        super("video");
    }

    @Override
    protected void setMenuItem(MenuItem menuItem) {
        VideosFragment.menuItem = menuItem;
    }
}
