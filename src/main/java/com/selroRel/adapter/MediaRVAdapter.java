/*
 * Shows media files as rows with a title and an 80x50 thumbnail, and lets the user select several
 * of them. Each item's file type picks the thumbnail: a frame taken from a video, the embedded art
 * of an audio file, or, for anything else, an image that Picasso loads from the file path. A long
 * press on a thumbnail enters selection mode and toggles that item, and plain taps toggle while
 * the mode is on. Each toggle updates the item's selected flag, a map keyed by bound position and
 * the row background. It then shows or hides the static menu item of the fragment named by the
 * adapter's type string.
 */
package com.selroRel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroRel.R;
import com.selroRel.fragment.AudiosFragment;
import com.selroRel.fragment.ImagesFragment;
import com.selroRel.fragment.VideosFragment;
import com.selroRel.model.MediaFileInfo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MediaRVAdapter extends RecyclerView.Adapter<MediaRVAdapter.MediaListRowHolder> {
    private List<MediaFileInfo> itemList;
    private Context mContext;
    /**
     * Keys are positions captured at bind time and values are the selected items; both listeners
     * keep it in step with each item's selected flag.
     */
    private HashMap<Integer, MediaFileInfo> selectedHashMap;
    /**
     * Set by a long press and cleared when the map empties; plain taps do nothing while it is
     * false.
     */
    private boolean isSelectedMode = false;
    /**
     * Picks which fragment's menu item to toggle. Only the exact, case-sensitive values "images",
     * "audio" and "video" match; any other value leaves every menu item untouched.
     */
    private String type;

    public MediaRVAdapter(Context context, List<MediaFileInfo> itemList, String type) {
        this.itemList = itemList;
        this.mContext = context;
        selectedHashMap = new HashMap<>();
        this.type = type;
    }

    @Override
    public MediaListRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout parameters of the XML root are not applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row, null);
        return new MediaListRowHolder(v);
    }

    @Override
    public void onBindViewHolder(MediaListRowHolder mediaListRowHolder, int i) {
        try {
            // Any exception from here on is printed and the rest of the binding is skipped, so a
            // row can end up with a title but no thumbnail.
            MediaFileInfo mediaFileInfo = itemList.get(i);
            // Set first, so that taps act on this item even if the thumbnail code below throws.
            mediaListRowHolder.setMediaFileInfo(mediaFileInfo, i);
            mediaListRowHolder.itemView.setBackgroundColor(mediaFileInfo.isSelected() ? Color.parseColor("#661d89e4") : Color.WHITE);

            // Names are parsed as HTML, so entities in a file name are decoded; for example
            // "&amp;" displays as "&".
            mediaListRowHolder.title.setText(Html.fromHtml(mediaFileInfo.getFileName()));

            // Only the Picasso branch uses this URI; the video and audio branches read the path
            // directly.
            Uri uri = Uri.fromFile(new File(mediaFileInfo.getFilePath()));
            // Cleared so that a reused row without its own thumbnail shows none.
            mediaListRowHolder.thumbnail.setImageDrawable(null);
            // The item's own file type decides the thumbnail and is compared ignoring case, so
            // "Video" also takes this branch. It is separate from the adapter's type, which only
            // selects the menu item.
            if (mediaFileInfo.getFileType().equalsIgnoreCase("video")) {
                // Decoded synchronously on the binding thread, unlike the Picasso load below.
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(mediaFileInfo.getFilePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                // Scales and centre-crops to 80x50 px. If thumbnail creation returned null, the
                // result is null and the image view stays empty.
                Bitmap bMapScaled = ThumbnailUtils.extractThumbnail(bMap, 80, 50);

                if (bMapScaled != null) {
                    mediaListRowHolder.thumbnail.setImageBitmap(bMapScaled);
                }
            } else if (mediaFileInfo.getFileType().equalsIgnoreCase("audio")) {
                // Released in the finally block whether the art is read, missing or unreadable.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();

                try {
                    mmr.setDataSource(mediaFileInfo.getFilePath());
                    // Null when the file has no embedded art. rawArt.length then throws, the inner
                    // catch handles it, and the thumbnail stays empty.
                    byte[] rawArt = mmr.getEmbeddedPicture();
                    Bitmap art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
                    if (art != null) {
                        // Scaled and centre-cropped to the same 80x50 as video thumbnails.
                        Bitmap artScaled = ThumbnailUtils.extractThumbnail(art, 80, 50);
                        mediaListRowHolder.thumbnail.setImageBitmap(artScaled);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mmr.release();
                }
            } else {
                // Loads asynchronously: the placeholder shows while loading and stays if the load
                // fails, and the image is resized to 80x50 with a centre crop.
                Picasso.with(mContext).load(uri)
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .centerCrop().resize(80, 50)
                        .into(mediaListRowHolder.thumbnail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (null != itemList ? itemList.size() : 0);
    }

    public class MediaListRowHolder extends RecyclerView.ViewHolder {

        protected ImageView thumbnail;
        protected TextView title;
        private RelativeLayout llView;
        private MediaFileInfo mediaFileInfo;
        /**
         * Bound position, used as this row's key in the selection map.
         */
        int position;
        private CardView cardView;

        public MediaListRowHolder(final View v) {
            super(v);

            thumbnail = v.findViewById(R.id.thumbnail);
            title = v.findViewById(R.id.title);
            llView = v.findViewById(R.id.llView);
            cardView = v.findViewById(R.id.cardView);

            // Acts only in selection mode and toggles the bound item the same way a long press
            // does; an exception is printed and the tap otherwise ignored.
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (isSelectedMode) {
                            if (mediaFileInfo != null && mediaFileInfo.isSelected()) {
                                mediaFileInfo.setSelected(false);
                                selectedHashMap.remove(position);
                            } else {
                                mediaFileInfo.setSelected(true);
                                selectedHashMap.put(position, mediaFileInfo);
                            }

                            // v is the row root given to the constructor, the same view as
                            // itemView, so this matches the colour onBindViewHolder paints.
                            v.setBackgroundColor(mediaFileInfo.isSelected() ? Color.parseColor("#661d89e4") : Color.WHITE);
                            // For example, in an images adapter with one selected item, tapping
                            // that item again takes the map from one entry to none, so the mode
                            // ends and ImagesFragment's menu item is hidden.
                            if (selectedHashMap == null || selectedHashMap.size() == 0) {
                                isSelectedMode = false;
                                if (type.equals("images")) {
                                    if (ImagesFragment.menuItem != null) {
                                        ImagesFragment.menuItem.setVisible(false);
                                    }
                                } else if (type.equals("audio")) {
                                    if (AudiosFragment.menuItem != null) {
                                        AudiosFragment.menuItem.setVisible(false);
                                    }
                                } else if (type.equals("video")) {
                                    if (VideosFragment.menuItem != null) {
                                        VideosFragment.menuItem.setVisible(false);
                                    }
                                }
                            } else {
                                if (type.equals("images")) {
                                    if (ImagesFragment.menuItem != null) {
                                        ImagesFragment.menuItem.setVisible(true);
                                    }
                                } else if (type.equals("audio")) {
                                    if (AudiosFragment.menuItem != null) {
                                        AudiosFragment.menuItem.setVisible(true);
                                    }
                                } else if (type.equals("video")) {
                                    if (VideosFragment.menuItem != null) {
                                        VideosFragment.menuItem.setVisible(true);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Turns selection mode on before toggling. If the toggle removes the last selected
            // item, the empty-map check below turns the mode straight back off.
            thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        isSelectedMode = true;
                        if (mediaFileInfo != null && mediaFileInfo.isSelected()) {
                            mediaFileInfo.setSelected(false);
                            selectedHashMap.remove(position);
                        } else if (mediaFileInfo != null) {
                            mediaFileInfo.setSelected(true);
                            selectedHashMap.put(position, mediaFileInfo);
                        }
                        v.setBackgroundColor(mediaFileInfo.isSelected() ? Color.parseColor("#661d89e4") : Color.WHITE);
                        if (selectedHashMap == null || selectedHashMap.size() == 0) {
                            isSelectedMode = false;
                            if (type.equals("images")) {
                                if (ImagesFragment.menuItem != null) {
                                    ImagesFragment.menuItem.setVisible(false);
                                }
                            } else if (type.equals("audio")) {
                                if (AudiosFragment.menuItem != null) {
                                    AudiosFragment.menuItem.setVisible(false);
                                }
                            } else if (type.equals("video")) {
                                if (VideosFragment.menuItem != null) {
                                    VideosFragment.menuItem.setVisible(false);
                                }
                            }
                        } else {
                            if (type.equals("images")) {
                                if (ImagesFragment.menuItem != null) {
                                    ImagesFragment.menuItem.setVisible(true);
                                }
                            } else if (type.equals("audio")) {
                                if (AudiosFragment.menuItem != null) {
                                    AudiosFragment.menuItem.setVisible(true);
                                }
                            } else if (type.equals("video")) {
                                if (VideosFragment.menuItem != null) {
                                    VideosFragment.menuItem.setVisible(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returned even after a caught exception, consuming the press so no tap
                    // follows it.
                    return true;
                }
            });

        }

        /**
         * Called from onBindViewHolder before the thumbnail is prepared; the listeners read both
         * fields.
         */
        public void setMediaFileInfo(MediaFileInfo mediaFileInfo, int position) {
            this.mediaFileInfo = mediaFileInfo;
            this.position = position;
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter this adapter's selection.
     */
    public HashMap<Integer, MediaFileInfo> getSelectedItem() {
        return selectedHashMap;
    }
}
