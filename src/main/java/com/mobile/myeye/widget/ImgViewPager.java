/*
 * ViewPager that builds its own adapter. setImageResources installs a PagerAdapter that creates
 * one ImageView per resource id, and each page gets the click listener that is current when the
 * page is created. setOnPageClickListener stores the listener for later pages and also sets it on
 * the pages already attached.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ViewPager of full-page images, one page per drawable given to setImageResources. A tap on a
 * page goes to the listener given with setOnPageClickListener.
 */
public class ImgViewPager extends ViewPager {
    private View.OnClickListener pageClickListener;

    public ImgViewPager(Context context) {
        super(context);
    }

    public ImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageClickListener(View.OnClickListener listener) {
        pageClickListener = listener;
        // Pages the pager already holds were created with the old listener, so they are updated
        // here.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    public void setImageResources(final int[] resIds) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null array gives an empty pager instead of failing.
                return resIds == null ? 0 : resIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returns, so an
                // identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageResource(resIds[position]);
                image.setOnClickListener(pageClickListener);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
