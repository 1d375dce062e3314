/*
 * Shows album images grouped by date in an expandable list. Each group has a date header and
 * exactly one child, a FixedGridView whose inner SquareImgGridAdapter draws every image in that
 * group. Selection is kept in checkStates, which mirrors groups by group index and image index and
 * holds a one-entry map from the image id string to a checked flag. A long press enters select
 * mode and toggles one image. toggleChecked then updates that cell's overlay directly, finding it
 * by a tag the grid adapter assigns. checkStates must be built through setData, setSelectMode or
 * initCheckStates before toggleChecked or getCheckStates are used.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.entity.SquareImg;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.widget.FixedGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Album image adapter
 *
 */
public class SquareImgExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Gates the overlays: a checked flag only shows its overlay while this is true.
     */
    public boolean inSelectMode = false;

    /*
     * 用于记录选中状态, 以图片id为key, 是否选中为value
     * structure: ArrayList<ArrayList<{id:状态}>>
     */
    ArrayList< ArrayList<HashMap<String, Boolean>>> checkStates;

    /**
     * Flipped by toggleSelectAll and reset to false when select mode ends. Single toggles do not
     * change it.
     */
    boolean allSelected = false;

    ArrayList< ArrayList< SquareImg>> groups;

    OnImageClickListener clickListener;

    OnImageLongClickListener longClickListener;

    Context context;

    ExpandableListView listView;

    DisplayImageOptions imageOptions;

    public SquareImgExpandableAdapter(Context c, ArrayList< ArrayList< SquareImg>> groups
            , ExpandableListView listView
    ) {
        this.groups = groups;
        this.context = c;
        this.listView = listView;

        // Empty or failed loads show the no-image drawable, and loaded images are cached on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri( R.drawable.album_list_no_img)
                .showImageOnFail( R.drawable.album_list_no_img)
                .cacheOnDisk( true)
                .build();
    }

    /**
     * Check states are built lazily on first use. Entering select mode keeps existing flags, while
     * leaving it clears every flag and the select-all state before the views refresh.
     */
    public void setSelectMode(boolean mode) {

        inSelectMode = mode;

        if( checkStates == null) {
            initCheckStates();
        }

        if( !mode) {
            allSelected = false;

            for( ArrayList< HashMap< String, Boolean>> singleState : checkStates) {
                Iterator< HashMap< String, Boolean>> iterator = singleState.iterator();
                while( iterator.hasNext()) {
                    for( Map.Entry<String, Boolean> entry : iterator.next().entrySet()) {
                        entry.setValue( false);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOnImageClickListener( OnImageClickListener li) {
        this.clickListener = li;
    }

    public void setOnImageLongClickListener( OnImageLongClickListener li) {
        this.longClickListener = li;
    }

    /**
     * Rebuilding the check states resets every selection to unchecked, so selections never refer
     * to images from the old data.
     */
    public void setData( ArrayList< ArrayList< SquareImg>> groups) {
        this.groups = groups;
        initCheckStates();
        notifyDataSetChanged();
    }

    public void toggleChecked( int groupPosition, int position) {
        // Reads the current flag under the image's id key and stores the opposite under the same
        // key. checkStates must already mirror groups at these indices.
        boolean toBeSelected = !checkStates.get( groupPosition).get( position).get("" + groups.get( groupPosition).get( position).getId());
        checkStates.get( groupPosition).get( position).put("" + groups.get( groupPosition).get( position).getId(), toBeSelected);

        // The tag matches the one set in the grid's getView: group 1, image 3 gives "1 3view". The
        // cell has to be attached to the list for findViewWithTag to reach it, and the overlay is
        // changed in place without a full refresh.
        View view = listView.findViewWithTag( groupPosition + " " + position + "view");

        if( toBeSelected) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter's own structure, so callers read the live flags, indexed the same way as
     * groups.
     */
    public ArrayList< ArrayList< HashMap< String, Boolean>>> getCheckStates() {
        return checkStates;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's images are all drawn by one grid, so every group has a single child row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get( groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get( groupPosition).get( childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if( convertView == null) {

            holder = new GroupViewHolder();

            convertView = LayoutInflater.from( context).inflate( R.layout.item_square_img_list_group, parent, false);
            holder.dateTv = (TextView) convertView.findViewById( R.id.date_tv);

            convertView.setTag( holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The header date comes from the group's first image, so each group is expected to hold at
        // least one image. An update time of 0 shows the translated "Unable_Get_Date" text
        // instead.
        if( groups.get( groupPosition).get( 0).getUpdateTime() != 0) {
            holder.dateTv.setText( DateTimeUtils.formatMillis( groups.get( groupPosition).get( 0).getUpdateTime(), FunSDK.TS("Date_Format")));
        } else {
            holder.dateTv.setText(FunSDK.TS("Unable_Get_Date"));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = new ChildViewHolder();

        if( convertView == null) {
            holder = new ChildViewHolder();

            convertView = LayoutInflater.from( context).inflate( R.layout.item_square_img_list_child, parent, false);

            holder.gridView = (FixedGridView) convertView.findViewById( R.id.fixedGridView);
            holder.imageAdapter = new SquareImgGridAdapter();
            holder.gridView.setAdapter( holder.imageAdapter);

            // Clicks are forwarded with the group position the grid was given on its most recent
            // bind.
            holder.gridView.setOnItemClickListener(new FixedGridView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int groupPosition, int position) {
                    if( clickListener != null) {
                        clickListener.onItemClick( v, groupPosition, position);
                    }
                }
            });

            holder.gridView.setOnItemLongClickListener(new FixedGridView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View v, int groupPosition, int position) {
                    if( longClickListener != null) {
                        longClickListener.onItemLongClick( v, groupPosition, position);
                    }

                    // A long press outside select mode first switches it on, which also builds the
                    // check states, and then toggles the pressed image. Within select mode it only
                    // toggles. The external listener runs before either step.
                    if( inSelectMode) {
                        toggleChecked( groupPosition, position);
                    } else {
                        setSelectMode( true);
                        toggleChecked( groupPosition, position);
                    }
                }
            });

            convertView.setTag( holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // A recycled child view may have shown another group, so both the grid (for callback
        // positions) and the inner adapter (for tags and state lookup) get the current group on
        // every bind.
        holder.gridView.setGroupPosition( groupPosition);
        holder.imageAdapter.setGroupPosition( groupPosition);
        holder.imageAdapter.setData( groups.get( groupPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * A null groups list is replaced by an empty one. Every image gets its own map keyed by its id
     * string and starts unchecked, so checkStates.get(g).get(i) lines up with
     * groups.get(g).get(i).
     */
    public void initCheckStates() {

        if( groups == null) {
            groups = new ArrayList<>();
        }

        checkStates = new ArrayList< ArrayList< HashMap< String, Boolean>>>();

        for( ArrayList< SquareImg> groupOfImages : groups) {
            ArrayList< HashMap< String, Boolean>> singleStates = new ArrayList<>();

            for( SquareImg img : groupOfImages) {
                HashMap< String, Boolean> states = new HashMap<>();
                states.put("" + img.getId(), false);
                singleStates.add( states);
            }

            checkStates.add( singleStates);
        }
    }

    /**
     * Does nothing until the check states exist. Each call flips allSelected and writes it to
     * every entry, so a second call clears what the first one set.
     */
    public void toggleSelectAll() {

        if( checkStates == null) {
            return;
        }

        allSelected = !allSelected;

        for( ArrayList< HashMap< String, Boolean>> singleState : checkStates) {
            Iterator< HashMap< String, Boolean>> iterator = singleState.iterator();
            while( iterator.hasNext()) {
                for( Map.Entry<String, Boolean> entry : iterator.next().entrySet()) {
                    entry.setValue(allSelected);
                }
            }
        }

        notifyDataSetChanged();
    }

    public interface OnImageClickListener {
        public void onItemClick(View view, int groupPosition, int position);
    }

    public interface OnImageLongClickListener {
        public void onItemLongClick(View view, int groupPosition, int position);
    }

    class GroupViewHolder {
        TextView dateTv;
    }

    class ChildViewHolder {
        FixedGridView gridView;

        SquareImgGridAdapter imageAdapter;
    }

    /**
     * Non-static inner class that reads the outer adapter's checkStates, inSelectMode, context and
     * imageOptions directly.
     */
    class SquareImgGridAdapter extends BaseAdapter {

        ArrayList< SquareImg> images;

        int groupPosition;

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return getImage( position);
        }

        public void setGroupPosition( int pos) {
            this.groupPosition = pos;
        }

        public void setData( ArrayList< SquareImg> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        public SquareImg getImage(int position) {
            return images.get( position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageViewHolder holder;

            if( convertView == null) {

                holder = new ImageViewHolder();

                convertView = LayoutInflater.from( context).inflate( R.layout.item_square_img_list_child_imageview, parent, false);
                holder.img = (ImageView) convertView.findViewById( R.id.img_iv);
                holder.selectView = convertView.findViewById( R.id.select_v);
                convertView.setTag( holder);

            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            // Reassigned on every bind because recycled cells change position. This is the key
            // toggleChecked uses to find the overlay.
            holder.selectView.setTag(groupPosition + " " + position + "view");

            //通过URL加载默认加载图片
            {
                // The loading drawable is set first, so a recycled cell does not show its previous
                // image while the new one loads. The image URL is appended to a fixed host prefix.
                holder.img.setImageResource( R.drawable.square_loading_img);

                ImageLoader.getInstance().displayImage("http://media.example" + getImage( position).getImageUrl(), holder.img, imageOptions);
            }

            // The overlay shows only in select mode with the image's flag set. If no check states
            // exist yet, the overlay's visibility is left unchanged.
            if( checkStates != null) {
                if( inSelectMode && checkStates.get( groupPosition).get( position).get("" + getImage( position).getId())) {
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        class ImageViewHolder {
            ImageView img;
            View selectView;
        }
    }
}
