/*
 * Feeds an ExpandableListView with day headers and one child row per day, whose FixedGridView
 * shows that day's records through the inner RecordGridAdapter. Selection is a set of paths shared
 * by every grid. Taps, long presses, setAllSelected and deleteSelected change it, and the query
 * methods walk the groups in display order. Thumbnails come from an LRU cache; a missing one shows
 * a loading image while a single worker thread makes it, then the main thread sets it on the cell
 * tagged with that path.
 */
package com.mobile.myeye.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.listener.ItemChildClickListener;
import com.mobile.myeye.listener.ItemChildLongClickListener;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.widget.FixedGridView;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local recordings grouped by day: one header per day and one grid row holding that day's
 * recordings. Each record is a Bundle with "path", "time" (lastModified as text) and "videoType".
 * While the menu is shown a tap selects a record; otherwise a tap hands it to the item listener
 * to be played. A long press selects it.
 */
public class RecordGroupAdapter extends BaseExpandableListAdapter {

    Activity activity;
    ExpandableListView listView;
    ArrayList<ArrayList<Bundle>> groups;
    /**
     * 1: video records, whose thumbnail is a frame of the video; otherwise the file is an image.
     */
    int type;

    /**
     * Set by the owner before a reload after files changed, so cached thumbnails are dropped.
     */
    public boolean refreshRequired = false;

    /**
     * Called with the view, group and position after every selection toggle.
     */
    ItemChildClickListener dataChangeListener;
    /**
     * Called through onItemChildLongClick on a plain tap while the menu is hidden.
     */
    ItemChildLongClickListener itemClickListener;

    /**
     * GONE by default: taps go to itemClickListener and the selection marks stay hidden.
     */
    int menuVisibility = View.GONE;
    /**
     * Keyed by path rather than position, so one set serves every day's grid.
     */
    HashSet<String> selectedPaths = new HashSet<String>();

    /**
     * Holds at most 32 entries, dropping the least recently used first.
     */
    LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(32);
    /**
     * One worker thread, so thumbnails are made one at a time in request order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts thumbnail results back to the main thread, where views may be changed.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public RecordGroupAdapter(Activity activity, ExpandableListView listView,
                              ArrayList<ArrayList<Bundle>> groups, int type) {
        this.activity = activity;
        this.listView = listView;
        this.groups = groups;
        this.type = type;
    }

    public void setDataChangeListener(ItemChildClickListener listener) {
        this.dataChangeListener = listener;
    }

    public void setItemClickListener(ItemChildLongClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the groups and forgets the selection, since the old positions no longer hold.
     */
    public void setData(ArrayList<ArrayList<Bundle>> groups) {
        this.groups = groups;
        selectedPaths.clear();
        // The cache is cleared only when flagged, then the flag is reset so later reloads keep the
        // cache.
        if (refreshRequired) {
            thumbnails.evictAll();
            refreshRequired = false;
        }
        notifyDataSetChanged();
    }

    /**
     * VISIBLE shows the selection marks; GONE hides them.
     */
    public void setMenuVisibility(int visibility) {
        this.menuVisibility = visibility;
        notifyDataSetChanged();
    }

    public boolean isSelected() {
        return !selectedPaths.isEmpty();
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public boolean isAllSelected() {
        // An empty list never counts as all selected. With 5 records and 5 selected paths, it
        // returns true.
        return getRecordCount() > 0 && selectedPaths.size() == getRecordCount();
    }

    public void setAllSelected(boolean selected) {
        // false just clears the set; true adds every record's path.
        selectedPaths.clear();
        if (selected && groups != null) {
            for (ArrayList<Bundle> group : groups) {
                for (Bundle record : group) {
                    selectedPaths.add(record.getString("path"));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * {group, child} of the only selected record, or {-1, -1} unless exactly one is selected.
     */
    public int[] getSelectedPositions() {
        int[] pos = {-1, -1};
        // With exactly one selected path, the loop does not stop at a match, so if two records
        // shared that path, the later one is reported.
        if (selectedPaths.size() == 1 && groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                for (int j = 0; j < groups.get(i).size(); j++) {
                    if (selectedPaths.contains(groups.get(i).get(j).getString("path"))) {
                        pos[0] = i;
                        pos[1] = j;
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Paths of the selected records in display order.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        if (groups != null) {
            for (ArrayList<Bundle> group : groups) {
                for (Bundle record : group) {
                    if (selectedPaths.contains(record.getString("path"))) {
                        paths.add(record.getString("path"));
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Deletes the files of the selected records; the owner reloads the list from disk afterwards.
     */
    public void deleteSelected() {
        // Each selected file is deleted if present, and its cached thumbnail is dropped either
        // way.
        for (String path : getSelectedPaths()) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            thumbnails.remove(path);
        }
        selectedPaths.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds up the group sizes; a null list counts 0.
     */
    private int getRecordCount() {
        int count = 0;
        if (groups != null) {
            for (ArrayList<Bundle> group : groups) {
                count += group.size();
            }
        }
        return count;
    }

    void toggleSelected(View v, int groupPosition, int position) {
        String path = groups.get(groupPosition).get(position).getString("path");
        // remove returns false when the path was not selected, so one call both clears a selected
        // path and adds an unselected one.
        if (!selectedPaths.remove(path)) {
            selectedPaths.add(path);
        }
        notifyDataSetChanged();
        // The listener runs after the redraw, with the new selection already in place.
        if (dataChangeListener != null) {
            dataChangeListener.onItemChildClick(v, groupPosition, position);
        }
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One grid row holds every record of the day.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0; hasStableIds returning false keeps the list from relying on ids.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_square_img_list_group, parent, false);
        }
        long time = 0;
        try {
            // An empty group or a bad "time" string raises an exception that is caught here,
            // leaving time at 0 for the date text.
            time = Long.parseLong(groups.get(groupPosition).get(0).getString("time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.date_tv)).setText(
                DateTimeUtils.formatMillis(time, FunSDK.TS("Year_Month_Day")));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RecordGridAdapter gridAdapter;
        // Only a newly inflated row builds its grid, adapter and listeners; the adapter is kept in
        // the row's tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_square_img_list_child, parent, false);
            FixedGridView gridView = (FixedGridView) convertView.findViewById(R.id.fixedGridView);
            gridAdapter = new RecordGridAdapter();
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new FixedGridView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int groupPosition, int position) {
                    // menuVisibility is read at click time, so a row built earlier follows the
                    // current mode.
                    if (menuVisibility == View.VISIBLE) {
                        toggleSelected(v, groupPosition, position);
                    } else if (itemClickListener != null) {
                        itemClickListener.onItemChildLongClick(v, groupPosition, position);
                    }
                }
            });
            gridView.setOnItemLongClickListener(new FixedGridView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View v, int groupPosition, int position) {
                    // A long press always toggles selection, whatever menuVisibility is.
                    toggleSelected(v, groupPosition, position);
                }
            });
            convertView.setTag(gridAdapter);
        } else {
            gridAdapter = (RecordGridAdapter) convertView.getTag();
        }
        // A recycled row is pointed at the group it shows now.
        ((FixedGridView) convertView.findViewById(R.id.fixedGridView)).setGroupPosition(groupPosition);
        // The grid uses the group's own list, not a copy.
        gridAdapter.records = groups.get(groupPosition);
        gridAdapter.notifyDataSetChanged();
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; the grid's listeners handle clicks.
        return false;
    }

    /**
     * Micro-sized thumbnails are made off the main thread and shown on the cell still tagged with
     * that path.
     */
    void loadThumbnail(final String path) {
        // Type 1 takes a video frame; any other type reads the file as an image.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = type == 1
                        ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND)
                        : ThumbnailUtils.createImageThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                // A file with no thumbnail keeps the loading image and caches nothing.
                if (bitmap == null) {
                    return;
                }
                thumbnails.put(path, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The path tag is looked up at post time. If the cell was recycled for
                        // another record, nothing matches and only the cache is filled.
                        View view = listView.findViewWithTag(path);
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(thumbnails.get(path));
                        }
                    }
                });
            }
        });
    }

    /**
     * Cells for one day's records. It reads the outer selection set, cache and menuVisibility, and
     * its records are set by getChildView.
     */
    class RecordGridAdapter extends BaseAdapter {
        ArrayList<Bundle> records;

        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_square_img_list_child_imageview, parent, false);
            }
            String path = records.get(position).getString("path");
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_iv);
            // Tagging with the path lets loadThumbnail find this cell later.
            imageView.setTag(path);
            Bitmap bitmap = thumbnails.get(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.square_loading_img);
                loadThumbnail(path);
            }
            // The mark is shown only when the menu is visible and this path is selected.
            convertView.findViewById(R.id.select_v).setVisibility(
                    menuVisibility == View.VISIBLE && selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
