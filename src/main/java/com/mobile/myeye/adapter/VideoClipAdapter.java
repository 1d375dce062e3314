/*
 * RecyclerView adapter for a strip of video-clip thumbnails, each loaded from a local file path in
 * items. onCreateViewHolder delegates to createHolder, which sizes each image to a quarter of the
 * screen width at a 9:16 height-to-width ratio. onBindViewHolder delegates to bindImage, which
 * loads or clears the thumbnail.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 视频剪辑缩略图列表适配器
 */
public class VideoClipAdapter extends RecyclerView.Adapter {
	private Context mContext; 
	
	private LayoutInflater mLayoutInflater;
	
	private List<String> items;
	
	private int screenWidth;
	
	@Override  
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		ClipImageHolder videoclipHolder = (ClipImageHolder) holder;  
        bindImage(videoclipHolder, position);  
    }  
      
    // 重写方法，返回一个ViewHolder  
    @Override  
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  
            int viewType) {  
        return createHolder(parent,viewType);  
    }  
    
    public VideoClipAdapter(Context context,List<String> items) {  		  
    	this.items = items;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The screen width is captured once here, and every holder created later is sized from
        // this stored value.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
  
    @Override  
    public int getItemCount() {  
        return items == null ? 0 : items.size();
    }  
    
    
    //进行绑定图片功能
    public void bindImage(ClipImageHolder holder, int position) {  									
		if(!items.get(position).equals("")){			
			ImageLoader.getInstance().displayImage("File:///"+items.get(position), holder.image);	
		}
		else{
			holder.image.setImageDrawable(null);
		}		
    }     
    
    // 创建ViewHolder, 图片宽为屏幕宽度的1/4, 高宽比为9:16
    public ClipImageHolder createHolder(ViewGroup parent,int viewType) {  

        View view = mLayoutInflater.inflate(R.layout.videoclip_img_item, parent, false);
        // The view type is stored on the view as its tag.
        view.setTag(viewType);
        ClipImageHolder holder = new ClipImageHolder(view); 
        
		// For a 1080-pixel-wide screen, the width is 1080/4 = 270 and the height is 270*9/16 = 151
		// after integer division.
		holder.image = (ImageView) view.findViewById(R.id.img);	
		((RelativeLayout.LayoutParams) holder.image.getLayoutParams()).width=screenWidth/4;	
		((RelativeLayout.LayoutParams) holder.image.getLayoutParams()).height = 
				((RelativeLayout.LayoutParams) holder.image.getLayoutParams()).width * 9 / 16;	
		return holder;  
    } 
    
    // 重写内部类ViewHolder  
    public static class ClipImageHolder extends RecyclerView.ViewHolder {  
    	
    	/**
    	 * Filled in by createHolder rather than by the constructor.
    	 */
    	ImageView image;
 
        public ClipImageHolder(View itemView) {  
            super(itemView);  
        } 
    }  
}
