package com.selroRel.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the Apps tab shows it; sourceDir is its APK, which a share sends.
 */
public class AppList {
    private String name;
    private Drawable icon;
    private String sourceDir;
    private boolean selected;

    public AppList(String name, Drawable icon, String sourceDir) {
        this.name = name;
        this.icon = icon;
        this.sourceDir = sourceDir;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
