/*
 * Rows come from the files on external storage, sorted by file name regardless of sortOrder, with
 * selection and selectionArgs ignored, whereas the platform's MediaStore applies all three.
 */
package com.selroRel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's MediaStore, which Robolectric lacks (test class path only). Registered
 * for authority "media", it answers the queries on MediaStore's Images, Audio and Video
 * EXTERNAL_CONTENT_URI with the real files of the external storage folder whose extension fits
 * the kind, one row each, in name order.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "artist",
            "album", "duration", "_size"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // content://media/external/<kind>/media
        List<String> extensions;
        switch (uri.getPathSegments().get(1)) {
            case "images":
                extensions = Arrays.asList("jpg", "jpeg", "png", "gif");
                break;
            case "audio":
                extensions = Arrays.asList("mp3", "ogg", "wav", "m4a");
                break;
            case "video":
                extensions = Arrays.asList("mp4", "3gp", "mkv", "webm");
                break;
            default:
                return null;
        }
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        if (files == null) {
            return cursor;
        }
        Arrays.sort(files);
        int id = 0;
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (!file.isFile() || dot < 0 || !extensions.contains(name.substring(dot + 1).toLowerCase())) {
                continue;
            }
            // Artist, album and duration stay null here, while the platform's MediaStore fills
            // them for audio files.
            cursor.newRow().add("_id", ++id).add("_data", file.getAbsolutePath())
                    .add("_display_name", name).add("title", name.substring(0, dot))
                    .add("_size", file.length());
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
