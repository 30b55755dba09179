package com.selroRel.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selroRel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab's list with the "Share" menu item that its adapter shows while a selection exists;
 * choosing it sends the selected files through the system chooser.
 */
public abstract class ShareFragment extends Fragment {

    /** Keeps the item in the subclass's static menuItem, which its adapter toggles. */
    protected abstract void setMenuItem(MenuItem menuItem);

    /** The paths of the selected files. */
    protected abstract List<String> getSelectedPaths();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);
        MenuItem menuItem = menu.findItem(R.id.share);
        menuItem.setVisible(!getSelectedPaths().isEmpty());
        setMenuItem(menuItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            return super.onOptionsItemSelected(item);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : getSelectedPaths()) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
        return true;
    }
}
