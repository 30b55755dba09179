/*
 * Binds the media list to type "images" and keeps its share item in this class's own static field.
 */
package com.selroRel.fragment;

import android.view.MenuItem;

/**
 * The Images tab.
 */
public class ImagesFragment extends MediaFragment {
    public static MenuItem menuItem;

    public ImagesFragment() {
        super("images");
    }

    @Override
    protected void setMenuItem(MenuItem menuItem) {
        ImagesFragment.menuItem = menuItem;
    }
}
