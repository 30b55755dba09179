/*
 * Robolectric tests for the Apps tab. Two packages are installed before the activity starts, and
 * rows are found by their title text and clicked through their icons. The tests check the listing
 * and the selection rules: a long press starts selection, taps then toggle, and the share item
 * shows only while something is selected. They also check that a rebound row shows its new item's
 * state and that sharing sends the selected APKs as file URIs.
 */
package com.selroRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroRel.adapter.AppsAdapter;
import com.selroRel.fragment.AppFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Packages must exist before setupActivity, because AppFragment reads the package list
        // only once, in onCreate.
        for (String name : new String[]{"alpha", "beta"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "org.example." + name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // A non-null nonLocalizedLabel is what loadLabel returns, so the row title is the
            // plain name that row() matches.
            info.applicationInfo.nonLocalizedLabel = name;
            info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        activity = Robolectric.setupActivity(MainActivity.class);
        // The Apps tab is selected at start, so the container's first child is the RecyclerView
        // from AppFragment.onCreateView.
        list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    /**
     * Only rows currently laid out are searched; an AssertionError is thrown when no title
     * matches.
     */
    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private boolean selected(View row) {
        // A row counts as selected only with a ColorDrawable of exactly this colour; any other
        // drawable or colour counts as unselected.
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == Color.parseColor("#661d89e4");
    }

    @Test
    public void listsInstalledApps() {
        row("alpha");
        row("beta");
    }

    @Test
    public void longPressSelectsAndTapTogglesInSelectionMode() {
        View alpha = row("alpha");
        View beta = row("beta");
        // With nothing selected, a tap neither selects the row nor shows the share item.
        beta.findViewById(R.id.ivIcon).performClick();
        assertFalse(selected(beta));
        assertFalse(AppFragment.menuItem.isVisible());

        // A long press starts selection, and from then on plain taps toggle rows.
        alpha.findViewById(R.id.ivIcon).performLongClick();
        assertTrue(selected(alpha));
        assertTrue(AppFragment.menuItem.isVisible());
        beta.findViewById(R.id.ivIcon).performClick();
        assertTrue(selected(beta));

        alpha.findViewById(R.id.ivIcon).performClick();
        assertFalse(selected(alpha));
        assertTrue(AppFragment.menuItem.isVisible());
        // Deselecting beta empties the selection, so the item hides.
        beta.findViewById(R.id.ivIcon).performClick();
        assertFalse(AppFragment.menuItem.isVisible());
        // Once the selection is empty, a tap no longer selects, so selection mode ended with it.
        alpha.findViewById(R.id.ivIcon).performClick();
        assertFalse(selected(alpha));
    }

    @Test
    public void reboundRowShowsItsOwnSelection() {
        View alpha = row("alpha");
        alpha.findViewById(R.id.ivIcon).performLongClick();
        // Alpha's holder is rebound to beta's position; the test expects beta's white background
        // rather than alpha's selection colour.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(alpha);
        int other = list.getChildAdapterPosition(row("beta"));
        ((AppsAdapter) list.getAdapter()).bindViewHolder((AppsAdapter.AppHolder) holder, other);
        assertEquals(Color.WHITE, ((ColorDrawable) alpha.getBackground()).getColor());
    }

    @Test
    public void shareSendsSelectedApks() {
        row("alpha").findViewById(R.id.ivIcon).performLongClick();
        row("beta").findViewById(R.id.ivIcon).performClick();
        // This returns true because ShareFragment.onOptionsItemSelected handled R.id.share.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        // createChooser wraps the send intent, so the started intent is the chooser, with the
        // payload in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The two sides are compared as sets, since the paths come out in the selection map's
        // order.
        assertEquals(new HashSet<>(Arrays.asList(Uri.parse("file:///data/app/alpha.apk"), Uri.parse("file:///data/app/beta.apk"))),
                new HashSet<>(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
    }
}
