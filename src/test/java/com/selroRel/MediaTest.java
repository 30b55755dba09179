/*
 * Runs the media tabs against a provider registered as "media" that lists files written to the
 * test's external storage folder. Each test writes files, opens a tab and waits for the progress
 * bar to hide, then checks titles, thumbnails, selection or sharing. Metadata, frames or
 * exceptions for chosen paths are registered on ShadowMediaMetadataRetriever.
 */
package com.selroRel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroRel.adapter.MediaRVAdapter;
import com.selroRel.fragment.AudiosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * The provider lists this same folder, so files written here are what the tabs show.
     */
    private final File dir = Environment.getExternalStorageDirectory();
    private MainActivity activity;

    @Before
    public void setUp() {
        // The provider is registered under "media", the authority of MediaStore's content URIs,
        // before any activity starts.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private void files(String... names) throws IOException {
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Each file gets its own name as content, so every file exists and has a non-zero
                // size.
                out.write(name.getBytes());
            }
        }
    }

    /** Starts MainActivity, selects a tab and waits until its list has loaded. */
    private RecyclerView open(int tab) throws InterruptedException {
        activity = Robolectric.setupActivity(MainActivity.class);
        ActionBar actionBar = activity.getActionBar();
        actionBar.selectTab(actionBar.getTabAt(tab));
        activity.getFragmentManager().executePendingTransactions();
        View progressBar = activity.findViewById(R.id.progressBar);
        // The fragment shows the bar in onCreate, so it must already be visible right after the
        // tab switch.
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // The loop polls up to 200 times, about 2 seconds of sleep, and idles the main looper each
        // round so posted work runs. It stops once the bar is hidden.
        for (int i = 0; i < 200 && progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // If the bar is still visible after polling, the load never reported that it finished.
        assertEquals(View.GONE, progressBar.getVisibility());
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    private List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void loadingIndicatorHidesForEmptyFolder() throws InterruptedException {
        // Tab 1 is Images; with no files the bar must still hide, and the adapter must have zero
        // items.
        assertEquals(0, open(1).getAdapter().getItemCount());
    }

    @Test
    public void imagesListNamesWithThumbnails() throws Exception {
        // song.mp3 does not have an image extension, so only two rows are expected.
        files("a.png", "b&amp;c.jpg", "song.mp3");
        RecyclerView list = open(1);
        assertEquals(Arrays.asList("a.png", "b&c.jpg"), titles(list));
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.thumbnail);
        // At first the row shows the placeholder drawable, before any thumbnail replaces it.
        assertEquals(R.drawable.placeholder, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        // This loop runs up to 100 rounds, each advancing the main looper clock by 100 ms, until
        // the drawable is no longer the placeholder.
        for (int i = 0; i < 100 && shadowOf(thumbnail.getDrawable()).getCreatedFromResId() == R.drawable.placeholder; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A value of -1 means the drawable was not created from a resource, so something replaced
        // the placeholder.
        assertEquals(-1, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertEquals(80, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void audioListsTitles() throws Exception {
        files("one.mp3", "two.ogg", "a.png");
        // Tab 2 is Audio, whose rows show the title column. The provider fills that column with
        // the name without its extension, so one.mp3 lists as "one".
        assertEquals(Arrays.asList("one", "two"), titles(open(2)));
    }

    @Test
    public void videoListsDisplayNames() throws Exception {
        files("clip.mp4", "film.webm", "one.mp3");
        String clip = new File(dir, "clip.mp4").getAbsolutePath();
        // Width, height, duration and a frame at time 0 are registered for clip.mp4 only;
        // film.webm gets none.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "10");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "10");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(clip, 0, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        RecyclerView list = open(3);
        // Video rows keep the extension, unlike audio rows.
        assertEquals(Arrays.asList("clip.mp4", "film.webm"), titles(list));
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(50, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void longPressSelectsAndLastDeselectHidesMenuItem() throws Exception {
        files("one.mp3", "two.ogg");
        RecyclerView list = open(2);
        View one = list.getChildAt(0).findViewById(R.id.thumbnail);
        View two = list.getChildAt(1).findViewById(R.id.thumbnail);
        // A tap before any long press leaves the share item hidden.
        one.performClick();
        assertFalse(AudiosFragment.menuItem.isVisible());
        one.performLongClick();
        assertTrue(AudiosFragment.menuItem.isVisible());
        // Tapping two selects it and tapping one then deselects one, so two stays selected and the
        // item stays visible.
        two.performClick();
        one.performClick();
        assertTrue(AudiosFragment.menuItem.isVisible());
        // A long press on the already-selected row deselects it as well; with nothing left
        // selected, the item hides.
        two.performLongClick();
        assertFalse(AudiosFragment.menuItem.isVisible());
    }

    @Test
    public void reboundRowShowsAndSelectsItsNewItem() throws Exception {
        files("one.mp3", "two.ogg");
        // Any metadata read of two.ogg's path through the shadow now throws this exception.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(dir, "two.ogg").getAbsolutePath()),
                new IllegalArgumentException());
        RecyclerView list = open(2);
        MediaRVAdapter adapter = (MediaRVAdapter) list.getAdapter();
        View row = list.getChildAt(0);
        row.findViewById(R.id.thumbnail).performLongClick();
        // The first row's holder is rebound to position 1, which is not selected.
        adapter.bindViewHolder((MediaRVAdapter.MediaListRowHolder) list.getChildViewHolder(row), 1);
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        // The tap selects position 1, and position 0 stays selected from the long press, so both
        // keys are in the map.
        row.findViewById(R.id.thumbnail).performClick();
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), adapter.getSelectedItem().keySet());
    }

    @Test
    public void shareSendsSelectedFiles() throws Exception {
        files("a.png", "b.jpg", "c.gif");
        RecyclerView list = open(1);
        list.getChildAt(0).findViewById(R.id.thumbnail).performLongClick();
        // Child 2 is c.gif, the third file in name order; b.jpg stays unselected.
        list.getChildAt(2).findViewById(R.id.thumbnail).performClick();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Order matters here: the expected list is a.png, then c.gif.
        assertEquals(Arrays.asList(Uri.fromFile(new File(dir, "a.png")), Uri.fromFile(new File(dir, "c.gif"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
