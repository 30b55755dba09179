/*
 * A mutable record for one media entry that holds name, path, type and a selection flag, each set
 * through a setter after construction.
 */
package com.selroRel.model;

/**
 * One image, audio or video file read from MediaStore; fileType is "images", "audio" or "video".
 */
public class MediaFileInfo {
    private String fileName;
    /**
     * This is the path that MediaFragment.getSelectedPaths returns; the share wraps it with
     * Uri.fromFile.
     */
    private String filePath;
    private String fileType;
    /**
     * A new entry starts unselected, because a boolean field defaults to false.
     */
    private boolean selected;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
