/*
 * Builds a tab bar in which each tab carries its fragment instance as its tag, and selecting a tab
 * swaps that fragment into the container. After the tabs are added, it requests storage read
 * access if that is not yet granted. When a media fragment reports that its load has finished
 * through onFinish, the shared progress bar is hidden.
 */
package com.selroRel;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.selroRel.fragment.AppFragment;
import com.selroRel.fragment.AudiosFragment;
import com.selroRel.fragment.ImagesFragment;
import com.selroRel.fragment.VideosFragment;
import com.selroRel.utility.OnFragmentFinishLoad;

/**
 * The launcher: four action-bar tabs, Apps / Images / Audio / Video, each showing its fragment.
 * The media fragments show the loading indicator; onFinish hides it once a list has loaded.
 */
public class MainActivity extends Activity implements ActionBar.TabListener, OnFragmentFinishLoad {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The first tab added to an action bar becomes its selected tab, so AppFragment fills the
        // container at start.
        addTab(actionBar, R.string.apps, new AppFragment());
        addTab(actionBar, R.string.images, new ImagesFragment());
        addTab(actionBar, R.string.audio, new AudiosFragment());
        addTab(actionBar, R.string.video, new VideosFragment());

        // The request is made only when access is not already granted; request code 1 is never
        // read back in this class.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private void addTab(ActionBar actionBar, int textId, Fragment fragment) {
        // The fragment rides in the tab's tag, so each tab reuses one fragment instance for the
        // activity's life.
        actionBar.addTab(actionBar.newTab().setText(textId).setTag(fragment).setTabListener(this));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The action bar commits ft itself after this returns, in one transaction with the
        // previous tab's unselect.
        ft.replace(R.id.container, (Fragment) tab.getTag());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onFinish(String data, boolean flag) {
        // Both arguments are ignored; any finished load hides the bar.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
