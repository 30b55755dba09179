/*
 * Shows a list of AppList entries as rows with an icon and a name, and lets the user select
 * several of them. A long press on an icon enters selection mode and toggles that entry, and while
 * the mode is on a plain tap on an icon toggles too. Every toggle updates three things together:
 * the entry's selected flag, a map from bound position to entry, and the row background. The
 * static menu item of AppFragment is shown while the map holds anything; once the map empties, the
 * item is hidden and selection mode ends.
 */
package com.selroRel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroRel.R;
import com.selroRel.fragment.AppFragment;
import com.selroRel.model.AppList;

import java.util.HashMap;
import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppHolder> {
    private List<AppList> itemList;
    private Context mContext;
    /**
     * Keys are the positions captured at bind time and values are the selected entries; both
     * listeners keep it in step with each entry's selected flag.
     */
    private HashMap<Integer, AppList> selectedHashMap;
    /**
     * Turned on by a long press and off when the map empties; taps are ignored while it is false.
     */
    private boolean isSelectedMode = false;

    public AppsAdapter(Context context, List<AppList> itemList) {
        this.itemList = itemList;
        this.mContext = context;
        selectedHashMap = new HashMap<>();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout parameters of the XML root are not applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.applist_row, null);
        return new AppHolder(v);
    }

    @Override
    public void onBindViewHolder(AppHolder appHolder, int i) {
        try {
            AppList appList = itemList.get(i);
            appHolder.ivIcon.setImageDrawable(appList.getIcon());
            appHolder.tvTitle.setText(appList.getName());
            // Gives the holder the entry and position that the listeners act on. The background
            // then comes from the entry's flag, so a recycled row shows this entry's state and not
            // the previous one's.
            appHolder.setAppInfo(appList, i);
            appHolder.itemView.setBackgroundColor(appList.isSelected() ? Color.parseColor("#661d89e4") : Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (null != itemList ? itemList.size() : 0);
    }

    public class AppHolder extends RecyclerView.ViewHolder {

        protected ImageView ivIcon;
        protected TextView tvTitle;
        private int position;
        private AppList appList;
        private CardView cardView;

        public AppHolder(final View v) {
            super(v);

            ivIcon = v.findViewById(R.id.ivIcon);
            tvTitle = v.findViewById(R.id.tvTitle);
            cardView = v.findViewById(R.id.cardView);

            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSelectedMode) {
                        if (appList.isSelected()) {
                            appList.setSelected(false);
                            selectedHashMap.remove(position);
                        } else {
                            appList.setSelected(true);
                            selectedHashMap.put(position, appList);
                        }

                        // v is the row root passed to the constructor, the same view as itemView,
                        // so this colour matches what onBindViewHolder paints.
                        v.setBackgroundColor(appList.isSelected() ? Color.parseColor("#661d89e4") : Color.WHITE);
                        // For example, selecting one entry and tapping it again takes the map from
                        // one entry to none, so the mode ends and the menu item is hidden.
                        if (selectedHashMap == null || selectedHashMap.size() == 0) {
                            isSelectedMode = false;
                            if (AppFragment.menuItem != null) {
                                AppFragment.menuItem.setVisible(false);
                            }
                        } else {
                            if (AppFragment.menuItem != null) {
                                AppFragment.menuItem.setVisible(true);
                            }
                        }
                    }
                }
            });

            // Enters selection mode before toggling; if the toggle removes the last selected
            // entry, the empty-map check below turns the mode straight back off. Returning true
            // consumes the press so no tap follows it.
            ivIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    isSelectedMode = true;
                    if (appList.isSelected()) {
                        appList.setSelected(false);
                        selectedHashMap.remove(position);
                    } else {
                        appList.setSelected(true);
                        selectedHashMap.put(position, appList);
                    }
                    v.setBackgroundColor(appList.isSelected() ? Color.parseColor("#661d89e4") : Color.WHITE);
                    if (selectedHashMap == null || selectedHashMap.size() == 0) {
                        isSelectedMode = false;
                        if (AppFragment.menuItem != null) {
                            AppFragment.menuItem.setVisible(false);
                        }
                    } else {
                        if (AppFragment.menuItem != null) {
                            AppFragment.menuItem.setVisible(true);
                        }
                    }
                    return true;
                }
            });
        }

        public void setAppInfo(AppList appList, int position) {
            this.appList = appList;
            this.position = position;
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter this adapter's selection.
     */
    public HashMap<Integer, AppList> getSelectedItem() {
        return selectedHashMap;
    }
}
