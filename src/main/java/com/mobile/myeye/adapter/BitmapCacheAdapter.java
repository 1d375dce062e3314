/*
 * Base adapter with a bitmap LRU cache sized to one third of the VM's maximum heap, counted in
 * kilobytes. Subclasses use synchronized put, get and clear helpers, and a decoder that turns an
 * image file into a fixed 160x90 thumbnail.
 */
package com.mobile.myeye.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.BaseAdapter;

public abstract class BitmapCacheAdapter extends BaseAdapter{
	
	protected LruCache<Object, Bitmap> cache;
	
	public BitmapCacheAdapter(){
		// Get max available memory in KB, use 1/3 as cache.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Example: a 196608 KB (192 MB) heap limit gives a 65536 KB cache, so sizeOf must also
		// report kilobytes.
		final int cacheSize = maxMemory / 3;
		
		cache = new LruCache<Object, Bitmap>(cacheSize) {
			
			@Override
			protected int sizeOf(Object key, Bitmap bitmap) {
				return sizeOfBitmap(key,bitmap); // size of bitmap in KB
			}
			
			protected int sizeOfBitmap(Object key, Bitmap bitmap) {
				// Integer division, so a 160x90 ARGB_8888 bitmap gives 640 * 90 / 1024 = 56 KB.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		
	}

	protected void putCachedBitmap(Object key, Bitmap bitmap){
		synchronized (cache) {
			// An existing entry for the key is kept rather than replaced, and null bitmaps are
			// never stored.
			if(getCachedBitmap(key) == null){
				if(bitmap != null) cache.put(key, bitmap);
			}
		}
	}
	
	protected Bitmap getCachedBitmap(Object key){
		synchronized (cache) {
			return cache.get(key)==null?null:cache.get(key);
		}
	}
	
	protected void clearCache(){
		synchronized (cache) {
			if(cache.size() > 0){
				cache.evictAll();
			}
		}
	}
	
	protected Bitmap decodeScaledBitmap(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Always 160x90, whatever the source aspect ratio; only the scaled copy is returned.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 160, 90, true);
		bitmap.recycle();
		return scaled;
	}
	
}
