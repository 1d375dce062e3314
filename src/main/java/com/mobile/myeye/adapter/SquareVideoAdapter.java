/*
 * Lists shared videos in a grid with an edit mode in which items can be marked. Marks live in
 * selectedMap, keyed by the video id as a string. getView shows an item's overlay only in edit
 * mode and only when its id maps to true. setSelected flips one mark and updates that overlay
 * directly through a position tag, while toggleSelectAll, setEditMode and setData refresh the
 * whole grid.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.entity.SquareVideo;
import com.mobile.myeye.utils.DateTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SquareVideoAdapter extends BaseAdapter {
    Context context;
    ArrayList<SquareVideo> videos;
    DisplayImageOptions displayOptions;
    boolean editMode = false;
    boolean allSelected = false;
    public HashMap<String, Boolean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Holds the string form of each id; initSelectedMap adds entries but only clears them when the
     * list is null, so ids from an earlier list can remain.
     */
    HashMap<String, Boolean> selectedMap;
    GridView mGridView;

    public SquareVideoAdapter(Context context, ArrayList<SquareVideo> videos, GridView mGridView) {
        this.videos = videos;
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.album_list_no_img).
                showImageOnFail(R.drawable.album_list_no_img).
                cacheOnDisk(true).
                build();
        this.mGridView = mGridView;
        initSelectedMap();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (selectedMap == null)
            initSelectedMap();
        // Leaving edit mode clears every mark and the select-all flag, so the next edit session
        // starts empty.
        if (!editMode) {
            allSelected = false;
            // 当退出编辑模式的时候,将所有已选布尔置为false;
            Iterator iterator = selectedMap.entrySet().iterator();
            while (iterator.hasNext()) {
                ((Map.Entry<String, Boolean>) iterator.next()).setValue(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.square_video_list_item, parent, false);
            holder.imageIv = view.findViewById(R.id.video_img_iv);
            holder.praiseTv = view.findViewById(R.id.praise_tv);
            holder.nameTv = view.findViewById(R.id.name_tv);
            holder.dateTv = view.findViewById(R.id.date_tv);
            holder.reviewTv = view.findViewById(R.id.review_tv);
            holder.playTv = view.findViewById(R.id.play_tv);
            holder.selectV = view.findViewById(R.id.select_v);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SquareVideo video = (SquareVideo) getItem(position);
        ImageLoader.getInstance().displayImage(video.getImageUrl(), holder.imageIv, displayOptions);
        holder.playTv.setText(video.getPlayQuantity() + "");
        holder.nameTv.setText(video.getTitle());
        // The update time is formatted with a pattern fetched from FunSDK by key.
        holder.dateTv.setText(DateTimeUtils.formatDateString(video.getUpdateTime(), FunSDK.TS("Year_Month_Day_Format")));
        holder.playTv.setText(video.getPlayQuantity() + "");
        holder.reviewTv.setText(video.getReviewQuantity() + "");
        holder.praiseTv.setText(video.getPraiseQuantity() + "");
        // The tag lets setSelected find this overlay without a refresh; editMode is checked first,
        // so the map is only read in edit mode.
        holder.selectV.setTag(position + "view"); // 打上标记，以便后面选中后之间更新指定item
        // 设置是否可见
        if (selectedMap != null)
            if (editMode && selectedMap.get("" + video.getId()))
                holder.selectV.setVisibility(View.VISIBLE);
            else holder.selectV.setVisibility(View.GONE);
        return view;
    }

    public void setData(ArrayList<SquareVideo> newVideos) {
        videos = newVideos;
        // Adds a false entry for each new id before the refresh.
        initSelectedMap();
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        if (selectedMap == null)
            initSelectedMap();
        SquareVideo video = (SquareVideo) getItem(position);
        // Example: an id mapped to false becomes true, and the overlay is shown below.
        boolean curResult = !selectedMap.get("" + video.getId());// 获取当前选中状态，true:未选中，false:选中
        selectedMap.put("" + video.getId(), curResult);
        // Relies on the overlay for this position currently being attached to the grid with its
        // tag.
        View selectV = mGridView.findViewWithTag(position + "view");
        if (curResult)
            selectV.setVisibility(View.VISIBLE);
        else selectV.setVisibility(View.GONE);
    }

    public void toggleSelectAll() {
        // The flag is separate from per-item marks; after marking every item by hand it is still
        // false, so the first call sets all marks to true.
        allSelected = !allSelected;
        for (SquareVideo video : videos) {
            selectedMap.put("" + video.getId(), allSelected);
        }
        notifyDataSetChanged();
    }

    public void initSelectedMap() {
        if (selectedMap == null)
            selectedMap = new HashMap<>();
        // A null list empties the map, while a non-null one only resets or adds its own ids.
        if (videos == null)
            selectedMap.clear();
        else for (SquareVideo video : videos) {
            selectedMap.put("" + video.getId(), false);
        }
    }

    class ViewHolder {
        ImageView imageIv;
        TextView praiseTv;
        TextView nameTv;
        TextView dateTv;
        TextView reviewTv;
        TextView playTv;
        View selectV;
    }
}
