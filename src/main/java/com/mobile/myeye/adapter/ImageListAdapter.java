/*
 * Shows a grid of local image paths, the final entry drawn as an add button, with thumbnails
 * decoded lazily into the inherited bitmap cache. getView only shows a bitmap already cached or a
 * placeholder. Decoding happens in loadImages, either straight from the first onScroll after a
 * data change or on the executor once scrolling goes idle. After each visible path is processed, a
 * message to mHandler finds the ImageView tagged with that path and shows the cached bitmap. The
 * cache object also serves as the lock shared by getView and the background loader.
 */
package com.mobile.myeye.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.MyImageView;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageListAdapter extends BitmapCacheAdapter {

    ArrayList<String> imagePaths;
    LayoutInflater inflater;
    Activity activity;
    GridView mGridView;
    ExecutorService executor;
    /**
     * Last visible window reported by onScroll; the background loader reads these when it runs,
     * not when it was queued.
     */
    int firstVisibleItem;
    int visibleItemCount;
    /**
     * Armed by notifyDataSetChanged so the next onScroll with visible items loads straight away
     * instead of waiting for an idle scroll.
     */
    boolean pendingLoad = true;
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 滚动之后，激发异步加载线程
                loadVisibleImagesAsync();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ImageListAdapter.this.firstVisibleItem = firstVisibleItem;
            ImageListAdapter.this.visibleItemCount = visibleItemCount;
            // This load runs on the thread delivering the scroll callback, not on the executor.
            if (pendingLoad && visibleItemCount > 0) {
                // 数据刷新后首次回调时，直接加载可见区域的图片
                loadImages(ImageListAdapter.this.firstVisibleItem, ImageListAdapter.this.visibleItemCount);
                pendingLoad = false;
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * bitmaps are set there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Matches the tag getView sets to the path; a recycled view now tagged with
                    // another path is not found, so it never gets this bitmap.
                    ImageView view = (ImageView) mGridView.findViewWithTag(msg.obj + "");
                    Bitmap bitmap = cache.get(msg.obj + "");
                    if (view != null && bitmap != null)
                        view.setImageBitmap(bitmap);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public ImageListAdapter(Activity activity, ArrayList<String> imagePaths, GridView mGridView) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.imagePaths = imagePaths;
        // A null list becomes just the add entry; a non-null list is kept as given, and its final
        // entry, whatever it is, shows as the add button.
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList<String>();
            this.imagePaths.add("last");
        }
        this.mGridView = mGridView;
        this.mGridView.setOnScrollListener(scrollListener);
        // A cached pool, so each idle scroll can start its own loader task.
        executor = Executors.newCachedThreadPool();
    }

    public void enableLoading() {
        pendingLoad = true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-arms the immediate load before the views rebind.
        enableLoading();
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_img_upload_imglist, parent, false);
            holder = new ViewHolder();
            holder.imageIv = (ImageView) convertView.findViewById(R.id.img_iv);
            holder.deleteIv = (MyImageView) convertView.findViewById(R.id.delete_iv);
            // Removes by the position MyImageView carries, which getView updates on every bind.
            holder.deleteIv.setOnMyClickListener(new MyImageView.MyOnClickListener() {
                @Override
                public void onMyClick(View v, int position) {
                    imagePaths.remove(position);
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Refreshed on each bind because convert views are reused for other positions.
        holder.deleteIv.setPosition(position);

        // Only the final entry skips the image path and uses the add icon with its tag cleared, so
        // no handler message matches it.
        if (position != imagePaths.size() - 1) {
            holder.deleteIv.setVisibility(View.VISIBLE);
            holder.imageIv.setTag(imagePaths.get(position));
            // Shares the cache lock with the background loader, so a lookup waits for any running
            // batch to finish.
            synchronized (cache) {
                showImage(imagePaths.get(position) + "", holder.imageIv);
            }
        } else {
            holder.imageIv.setTag(null);
            holder.imageIv.setImageResource(R.drawable.upload_imglist_add);
            holder.deleteIv.setVisibility(View.GONE);
        }

        return convertView;
    }

    void loadVisibleImagesAsync() {
        // The whole batch holds the cache lock for its duration.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (cache) {
                    loadImages(firstVisibleItem, visibleItemCount);
                }
            }
        });
    }

    public void loadImages(int firstVisibleItem, int visibleItemCount) {
        // Any exception ends the rest of the batch, not only the current path.
        try {
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                if (imagePaths.size() > i) {
                    String path = imagePaths.get(i);
                    if (getCachedBitmap(path) == null) {
                        if (new File(path).exists()) {
                            // Two decode passes: the first reads only dimensions, which
                            // calculateInSampleSize turns into a sample size for a 352 by 288
                            // target before the second pass decodes the scaled bitmap.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            Bitmap bmp = BitmapFactory.decodeFile(path, options);
                            options.inSampleSize = StringUtils.calculateInSampleSize(options, 352, 288);
                            options.inJustDecodeBounds = false;
                            bmp = BitmapFactory.decodeFile(path, options);
                            putCachedBitmap(path, bmp);
                        }
                    }
                    // Sent for every visible index, cached or not; the handler skips paths that
                    // still have no bitmap.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showImage(String path, ImageView imageView) {
        // A cache miss only shows the placeholder; decoding is left to loadImages.
        Bitmap bmp = getCachedBitmap(path);
        if (bmp != null)
            imageView.setImageBitmap(bmp);
        else {
            // 先显示默认图片,待真正加载图片的时候才显示缩略图
            imageView.setImageResource(R.drawable.album_list_no_img);
        }
    }

    public void setData(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList<String>();
        }
        // Appends the add entry unless the list already ends with it, so an empty or null input
        // yields just that entry; the caller's list is changed in place.
        if (this.imagePaths.size() == 0 || !this.imagePaths.get(this.imagePaths.size() - 1).equals("last"))
            this.imagePaths.add("last");
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageIv;
        MyImageView deleteIv;
    }
}
