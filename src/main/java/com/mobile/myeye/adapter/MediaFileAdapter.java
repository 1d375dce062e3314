/*
 * Backs a GridView of captured media files, using the list passed in by the caller as its data.
 * addFile puts the newest file first, keeps at most nine entries (deleting the file of the entry
 * it drops) and then removes any entry whose file no longer exists on disk. removeItem drops a
 * single entry. getView reads each row's fileType to decide whether the play icon shows, and loads
 * the thumbnail from the local path through ImageLoader.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mobile.myeye.entity.MediaFileInfo;
import com.mobile.myeye.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;

public class MediaFileAdapter extends BaseAdapter {
    Context context;

    ArrayList<MediaFileInfo> files;
    /*
     * 当前文件类型: 2为图片, 1为视频
     */
    int currentType = 0;
    GridView mGridView ;

    public MediaFileAdapter(Context c, ArrayList<MediaFileInfo> files, GridView mGridView) {
        context = c;
        this.files = files;
        this.mGridView = mGridView;
    }

    public void removeItem(int itemIndex){
        if( null != files && !files.isEmpty()
                && itemIndex < files.size()){
            files.remove(itemIndex);
            notifyDataSetChanged();
        }
    }

    public void addFile(MediaFileInfo file){
        // Index 0 is the newest entry, so older files move towards the end of the list.
        files.add(0, file);

        // Caps the list at nine. For example, with nine files, adding one gives ten, and the entry
        // at index 9 (the oldest) is removed and its file deleted from disk.
        if (files.size() > 9){
            File temp = new File(files.get(files.size() - 1).getFilePath());
            files.remove(files.size() - 1);
            if (temp.exists()){
                temp.delete();
            }
        }

        // Walks backwards so that removing index i does not shift entries that have not been
        // checked yet.
        for (int i=files.size()-1;  i>=0;  i--){
            File temp = new File(files.get(i).getFilePath());
            if (!temp.exists()){
                files.remove(i);
            }
        }


        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return getFile( position);
    }

    public MediaFileInfo getFile(int position) {
        return files.get( position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is read per row because rows of both kinds share the same recycled layout.
        this.currentType = getFile(position).fileType;

        MediaViewHolder holder;

        if( convertView == null) {
            convertView = LayoutInflater.from( context).inflate( R.layout.item_socket_capture_img, parent, false);
            holder = new MediaViewHolder();

            holder.img = (ImageView) convertView.findViewById( R.id.img_iv);
            holder.playIcon = (ImageView)convertView.findViewById(R.id.start_iv);

            convertView.setTag( holder);

        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }

        /*
         * 添加控制，如果是文件则显示图片，如果是视频则显示播放按钮
         */
        if (this.currentType == 2){
            // A recycled view may come from a row of the other type, so the play icon's visibility
            // is set explicitly on each bind.
            if (holder.playIcon.getVisibility() ==  View.VISIBLE){
                holder.playIcon.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullOrEmpty(getFile(position).getFilePath())){
                ImageLoader.getInstance().displayImage("file://" + getFile(position).getFilePath(), holder.img);
            }
        }

        if (this.currentType == 1){
            if (holder.playIcon.getVisibility() ==  View.GONE){
                holder.playIcon.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isNullOrEmpty(getFile(position).getFilePath())) {
                ImageLoader.getInstance().displayImage("file://" + getFile(position).getFilePath(), holder.img);
            }
        }

        return convertView;
    }

    /**
     * Caches the two image views so that findViewById runs only when a row view is first inflated.
     */
    class MediaViewHolder {
        ImageView img;
        ImageView playIcon;
    }
}
