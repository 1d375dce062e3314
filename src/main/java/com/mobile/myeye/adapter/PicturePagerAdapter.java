package com.mobile.myeye.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PicturePagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private PictureTapListener tapListener;

    private ArrayList<String> imagePaths;
    DisplayImageOptions displayOptions;
    /**
     * One listener is shared by all pages, so its record of loaded URIs spans the adapter's whole
     * lifetime.
     */
    private ImageLoadingListener imageLoadingListener = new PictureImageListener();

    public PicturePagerAdapter(Context context, ArrayList<String> imagePaths) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.imagePaths = imagePaths;
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void setTapListener(PictureTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        return imagePaths != null ? imagePaths.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The page view itself is the key object returned by instantiateItem, so it can be removed
        // directly.
        collection.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = layoutInflater.inflate(R.layout.picture_item, collection, false);
        assert view != null;
        ImageView imageView = (ImageView) view.findViewById(R.id.picture_iv);
        ImageLoader.getInstance().displayImage("file://" + imagePaths.get(position), imageView, displayOptions, imageLoadingListener);
        // Returning the view as the key is what lets isViewFromObject match pages by equality.
        collection.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    // Animates an image the first time it is loaded and forwards taps on it
    class PictureImageListener extends SimpleImageLoadingListener {

        /**
         * URIs already shown once; later completions of the same URI, such as when a page is
         * recreated, skip the extra fade.
         */
        List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The 500 ms fade runs only the first time a URI completes with a bitmap.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
            // A PhotoViewAttacher is attached on every completion, even when loadedImage is null.
            // tapListener is read at tap time, so a listener set after the page exists still takes
            // effect.
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher((ImageView) view);
            photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (tapListener != null) {
                        tapListener.onTap();
                    }
                }
            });
        }
    }

    /**
     * Callback for a single tap on any displayed picture.
     */
    public interface PictureTapListener {
        public void onTap();
    }
}
