/*
 * Loads device media entries of one kind (video, audio or images) from MediaStore on a background
 * thread, appending one MediaFileInfo per row to a list the caller supplies. doInBackground picks
 * the parser from its first argument, and onPostExecute then runs on the UI thread to refresh the
 * caller's adapter and report completion to the context. The list and adapter are shared with the
 * caller: rows are added off the UI thread, and the adapter is told only afterwards. The context
 * must implement OnFragmentFinishLoad, or the completion cast fails.
 */
package com.selroRel.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.selroRel.adapter.MediaRVAdapter;
import com.selroRel.model.MediaFileInfo;
import com.selroRel.utility.OnFragmentFinishLoad;

import java.util.List;

public class MediaAsyncTask extends AsyncTask<String, Void, Integer> {
    private Context context;
    private Cursor cursor;
    private List<MediaFileInfo> mediaList;
    private MediaRVAdapter mediaRVAdapter;

    public MediaAsyncTask(Context context, List<MediaFileInfo> mediaList, MediaRVAdapter mediaRVAdapter) {
        this.context = context;
        this.mediaList = mediaList;
        this.mediaRVAdapter = mediaRVAdapter;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Stays 0 for an unknown kind; becomes 1 once a known kind's parser returns, even if that
        // parser caught an error internally.
        int flag = 0;
        // Requires at least one argument; matching ignores case, and only "video", "audio" and
        // "images" (plural) are recognised.
        String fileType = strings[0];
        try {
            if (fileType.equalsIgnoreCase("video")) {
                parseAllVideo(fileType);
                flag = 1;
            } else if (fileType.equalsIgnoreCase("audio")) {
                parseAllAudio(fileType);
                flag = 1;
            } else if (fileType.equalsIgnoreCase("images")) {
                parseAllImages(fileType);
                flag = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onPostExecute(Integer integer) {

        // The adapter is refreshed only for a recognised kind, but the finish callback below runs
        // in every case, always with null data and true.
        if (integer == 1) {
            mediaRVAdapter.notifyDataSetChanged();
        }
        ((OnFragmentFinishLoad) context).onFinish(null, true);
    }

    /**
     * Adds one entry per video row, using the display name and the stored path.
     */
    private void parseAllVideo(String fileType) {
        try {
            String[] proj = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE
            };

            Cursor videoCursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null
            );
            // A null cursor throws here; the catch below logs it, and no videos are added.
            int count = videoCursor.getCount();
            Log.d("No of video", count + "");
            // Walks rows by absolute position, so every row from 0 to count-1 is read once.
            for (int index = 0; index < count; index++) {
                MediaFileInfo mediaFileInfo = new MediaFileInfo();
                int columnIndex = videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                videoCursor.moveToPosition(index);
                mediaFileInfo.setFileName(videoCursor.getString(columnIndex));
                columnIndex = videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videoCursor.moveToPosition(index);
                mediaFileInfo.setFilePath(videoCursor.getString(columnIndex));
                mediaFileInfo.setFileType(fileType);
                mediaList.add(mediaFileInfo);
            }
            videoCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAllAudio(String fileType) {
        try {
            ContentResolver musicResolver = context.getContentResolver();
            // A null projection returns every column, including TITLE, _ID and DATA used below.
            Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (musicCursor == null) {
                Log.e("Audio", "Failed to retrieve music: cursor is null :-(");
            } else if (!musicCursor.moveToFirst()) {
                Log.e("Audio", "Failed to move cursor to first row (no query results).");
            } else {
                Log.i("Audio", "Listing...");
                // moveToFirst succeeded, so the cursor already points at row 0 before the first
                // pass.
                do {
                    int nameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int colId = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int columnDataIndex = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

                    Log.i("Audio", "Title column index: " + nameColumn);
                    Log.i("Audio", "ID column index: " + colId);

                    String thisId = musicCursor.getString(colId);
                    String thisTitle = musicCursor.getString(nameColumn);
                    String dataPath = musicCursor.getString(columnDataIndex);
                    Log.i("Final ", "ID: " + thisId + " Title: " + thisTitle + "Path: " + dataPath);
                    MediaFileInfo mediaModelObj = new MediaFileInfo();
                    // For audio, the entry's name is the track title rather than the file name.
                    mediaModelObj.setFileName(thisTitle);
                    mediaModelObj.setFilePath(dataPath);
                    mediaModelObj.setFileType(fileType);
                    mediaList.add(mediaModelObj);

                } while (musicCursor.moveToNext());
            }
            if (musicCursor != null) {
                musicCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAllImages(String fileType) {
        try {
            int column_index_data;
            String[] projection = {MediaStore.MediaColumns.DATA};
            // Kept in the field, unlike the other parsers, which use local cursors.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            // An empty result skips the loop, and the cursor is still closed below.
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    String path = cursor.getString(column_index_data);
                    // Rows without a stored path produce no entry.
                    if (path == null) {
                        continue;
                    }
                    // For "/a/b/pic.jpg", the last slash gives "pic.jpg"; with no slash,
                    // lastIndexOf is -1 and the whole path is used.
                    int startIndex = path.lastIndexOf("/");
                    String name = path.substring(startIndex + 1);
                    MediaFileInfo mediaModelObj = new MediaFileInfo();
                    mediaModelObj.setFilePath(path);
                    mediaModelObj.setFileName(name);
                    mediaModelObj.setFileType(fileType);
                    mediaList.add(mediaModelObj);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
