/*
 * Binds a list of albums to rows showing each album's cover, name and description. Each row keeps
 * its child views in a ViewHolder stored as the view's tag. setData swaps the whole list and
 * redraws. getCount treats a null list as empty, while getItem and getView index into the list
 * directly.
 */
package com.mobile.myeye.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.myeye.entity.AlbumInfo;
import com.mobile.myeye.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

/**
 * The user's photo albums: cover, name and description. A null list shows nothing.
 */
public class AlbumListAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<AlbumInfo> albums;

    public AlbumListAdapter(Activity activity, ArrayList<AlbumInfo> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    public void setData(ArrayList<AlbumInfo> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this indexes the list without a null check.
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its child views; a recycled row reads them back from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_album_list, parent, false);
            holder = new ViewHolder();
            holder.coverIv = (ImageView) convertView.findViewById(R.id.album_img_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.album_name_tv);
            holder.descTv = (TextView) convertView.findViewById(R.id.album_desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumInfo album = albums.get(position);
        holder.nameTv.setText(album.getName());
        holder.descTv.setText(album.getDescription());
        // The placeholder stays when the album has no cover.
        holder.coverIv.setImageResource(R.drawable.album_list_no_img);
        // The placeholder is set before any load, so a recycled row never keeps the previous
        // album's cover. A null or empty cover path skips the loader; otherwise the shared
        // ImageLoader fetches the path appended to a fixed prefix.
        if (!StringUtils.isNullOrEmpty(album.getCoverPic())) {
            ImageLoader.getInstance().displayImage("http://gallery.example" + album.getCoverPic(), holder.coverIv);
        }
        return convertView;
    }

    /**
     * Caches a row's three child views so reuse avoids findViewById.
     */
    class ViewHolder {
        ImageView coverIv;
        TextView nameTv;
        TextView descTv;
    }
}
