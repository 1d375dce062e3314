/*
 * Shows a RecyclerView of music choices as round images with names and marks one of them as
 * selected. Each image is sized to a quarter of the screen width and tagged "CircleImageView_"
 * plus its position. onClick reads the position back from that tag and reports it to the item
 * click listener. selectItem changes borders directly on views found by those tags and stores
 * selectedPosition, which bindMusicViewHolder consults so rows bound later get the right border.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.myeye.entity.MakingRecordMusicInfo;
import com.mobile.myeye.widget.CircleImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class MusicChoiceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<MakingRecordMusicInfo> musicList;
    private AdapterView.OnItemClickListener itemClickListener;

    // 通过viewholder的position判断哪个项目被选中
    private int selectedPosition = -1;
    private int screenWidth;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private RecyclerView mRecyclerView;

    public MusicChoiceAdapter(Context context, List<MakingRecordMusicInfo> musicList, RecyclerView recyclerView) {
        this.musicList = musicList;
        mLayoutInflater = LayoutInflater.from(context);
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mContext = context;
        mRecyclerView = recyclerView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns false and changes nothing when the position is already selected. Otherwise the new
     * item's border takes the theme color and the old one turns white, but only for items
     * currently attached to the RecyclerView; the stored position covers the rest at their next
     * bind. With the initial -1 no view has tag "CircleImageView_-1", so the first call only
     * colors the new item.
     */
    public boolean selectItem(int position) {
        if (position == selectedPosition) {
            return false;
        } else {
            CircleImageView newCheckItem = (CircleImageView) mRecyclerView.findViewWithTag("CircleImageView_" + position);
            if (newCheckItem != null) {
                newCheckItem.setBorderColor(mContext.getResources().getColor(R.color.app_theme_color));//设置为选中
            }
            CircleImageView oldCheckItem = (CircleImageView) mRecyclerView.findViewWithTag("CircleImageView_" + selectedPosition);
            if (oldCheckItem != null) {
                oldCheckItem.setBorderColor(mContext.getResources().getColor(R.color.white));// 去除之前的选中项
            }
            selectedPosition = position;
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMusicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMusicViewHolder((MusicViewHolder) holder, position);
    }

    public void bindMusicViewHolder(MusicViewHolder displayViewHolder, int position) {
        // The border is set on every bind because a recycled holder may still carry the border of
        // its previous position.
        if (selectedPosition == position) {
            displayViewHolder.musicImage.setBorderColor(mContext.getResources().getColor(R.color.app_theme_color));
        } else {
            displayViewHolder.musicImage.setBorderColor(mContext.getResources().getColor(R.color.white));
        }
        displayViewHolder.musicImage.setImageResource(musicList.get(position).getLogo());
        // This tag ties the view to its position for both selectItem and onClick.
        displayViewHolder.musicImage.setTag("CircleImageView_" + position);
        // 音乐名称
        displayViewHolder.musicNameText.setText(musicList.get(position).getName());
    }

    public MusicViewHolder createMusicViewHolder(ViewGroup parent, int viewType) {
        View displayView = mLayoutInflater.inflate(R.layout.item_making_records_choice_music, parent, false);
        MusicViewHolder displayViewHolder = new MusicViewHolder(displayView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) displayViewHolder.musicImage.getLayoutParams();
        // Square side of a quarter of the screen width, e.g. a 1080 px wide screen gives 270 by
        // 270 px.
        layoutParams.width = screenWidth / 4;
        layoutParams.height = screenWidth / 4;
        // The adapter itself handles clicks on every image; the position comes from the tag set at
        // bind time.
        displayViewHolder.musicImage.setOnClickListener(this);
        return displayViewHolder;
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        String str = object.toString();
        // "CircleImageView_3" splits at the underscore into "3", giving position 3; a number that
        // fails to parse leaves position 0. Clicking only reports the position and does not call
        // selectItem.
        String txt = str.split("_")[1];
        int position = 0;
        try {
            position = Integer.parseInt(txt);
        } catch (Exception e) {
        }
        if (itemClickListener != null) {
            // There is no AdapterView here, so the parent is passed as null and the id as 0.
            itemClickListener.onItemClick(null, v, position, 0);
        }
    }

    public static class MusicViewHolder extends RecyclerView.ViewHolder {

        CircleImageView musicImage;
        TextView musicNameText;

        public MusicViewHolder(View itemView) {
            super(itemView);
            musicImage = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            musicNameText = (TextView) itemView.findViewById(R.id.tv_music_name);
        }
    }
}
