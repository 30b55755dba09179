/*
 * Binds the media list to type "audio" and keeps its share item in a static field of this class.
 */
package com.selroRel.fragment;

import android.view.MenuItem;

/**
 * The Audio tab.
 */
public class AudiosFragment extends MediaFragment {
    public static MenuItem menuItem;

    public AudiosFragment() {
        super("audio");
    }

    @Override
    protected void setMenuItem(MenuItem menuItem) {
        AudiosFragment.menuItem = menuItem;
    }
}
