/*
 * Lists installed apps in a four-column grid and turns the apps selected in its adapter into APK
 * paths for the base class's share action. The app list and adapter are built once in onCreate, so
 * a view created again by onCreateView reattaches the same adapter and its selection. The share
 * menu item is kept in a static field that the tests read.
 */
package com.selroRel.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selroRel.R;
import com.selroRel.adapter.AppsAdapter;
import com.selroRel.adapter.ItemOffsetDecoration;
import com.selroRel.model.AppList;

import java.util.ArrayList;
import java.util.List;

/**
 * The Apps tab: a grid of the installed apps, read from PackageManager.
 */
public class AppFragment extends ShareFragment {
    /**
     * Static, so it holds the item from the most recent AppFragment menu, whichever instance
     * created it.
     */
    public static MenuItem menuItem;
    private AppsAdapter appsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getActivity().getPackageManager();
        List<AppList> appLists = new ArrayList<>();
        // Flag 0 asks for no extra metadata; every application the manager returns is listed, in
        // the order it returns them.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Label and icon are resolved now and kept in the model, and sourceDir is the APK path
            // that a share sends.
            appLists.add(new AppList(info.loadLabel(pm).toString(), info.loadIcon(pm), info.sourceDir));
        }
        appsAdapter = new AppsAdapter(getActivity(), appLists);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.item_offset));
        recyclerView.setAdapter(appsAdapter);
        return recyclerView;
    }

    @Override
    protected void setMenuItem(MenuItem menuItem) {
        AppFragment.menuItem = menuItem;
    }

    @Override
    protected List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        // Only the map's values are read, so paths come out in that map's iteration order.
        for (AppList appList : appsAdapter.getSelectedItem().values()) {
            paths.add(appList.getSourceDir());
        }
        return paths;
    }
}
