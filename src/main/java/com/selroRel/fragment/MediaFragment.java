/*
 * Shows one media type's files in a vertical list and turns the selected entries into file paths
 * for sharing. onCreate builds the adapter over a list, shows the activity's progress bar and
 * starts a MediaAsyncTask with the type. MainActivity.onFinish hides the bar again. onCreateView
 * only attaches the adapter that already exists.
 */
package com.selroRel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroRel.R;
import com.selroRel.adapter.MediaRVAdapter;
import com.selroRel.model.MediaFileInfo;
import com.selroRel.service.MediaAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A media tab: the list of one type ("images", "audio" or "video"), loaded from MediaStore while
 * the activity's loading indicator shows.
 */
public abstract class MediaFragment extends ShareFragment {
    private final String type;
    /**
     * The same list object is handed to both the adapter and the task constructors.
     */
    private final List<MediaFileInfo> mediaList = new ArrayList<>();
    private MediaRVAdapter mediaRVAdapter;

    protected MediaFragment(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaRVAdapter = new MediaRVAdapter(getActivity(), mediaList, type);
        // This reaches into the activity's layout, so the host must contain R.id.progressBar.
        getActivity().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // It runs on every onCreate, so a newly created fragment starts a fresh load; type is also
        // the execute argument.
        new MediaAsyncTask(getActivity(), mediaList, mediaRVAdapter).execute(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mediaRVAdapter);
        return recyclerView;
    }

    @Override
    protected List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        // Paths follow the map's value order; MediaTest expects a.png before c.gif after selecting
        // positions 0 and 2.
        for (MediaFileInfo mediaFileInfo : mediaRVAdapter.getSelectedItem().values()) {
            paths.add(mediaFileInfo.getFilePath());
        }
        return paths;
    }
}
