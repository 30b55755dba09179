/*
 * Checks activity start-up: the tab bar's mode, its labels and its first fragment. It checks that
 * switching to the second tab puts ImagesFragment in the container, and that storage access is
 * requested only when denied.
 */
package com.selroRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;

import com.selroRel.fragment.AppFragment;
import com.selroRel.fragment.ImagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFourTabsAndAsksForStorage() {
        // Access is denied before setup, so onCreate takes the request branch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ActionBar actionBar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        // These are the default-locale texts of the four string resources, in the order onCreate
        // adds the tabs.
        String[] names = {"Apps", "Images", "Audio", "Video"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], actionBar.getTabAt(i).getText());
        }
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof AppFragment);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        actionBar.selectTab(actionBar.getTabAt(1));
        // Selecting a tab only queues the transaction; executing pending ones makes the replace
        // visible to findFragmentById.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ImagesFragment);
    }

    @Test
    public void grantedStorageIsNotAskedFor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A null result means requestPermissions was never called.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
