/*
 * Backs a horizontal strip of clip thumbnails in which each item is a map holding a "path" and an
 * "isLastImg" flag. Items whose path ends in ".jpg" load through ImageLoader and accept
 * long-clicks and drags, while any other item draws as a black cell. moveItem collapses a segment
 * into a single "black" placeholder and keeps every one of its paths in savedPaths. restoreItems
 * later expands that placeholder back into those paths, and removeItem discards them. dragItem
 * shifts one neighbouring item across the segment, and long-clicks reach OnItemLongClickListener
 * with the position read back from the view tag.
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

import com.mobile.myeye.entity.RecordEditInfo;
import com.mobile.myeye.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipImageAdapter extends RecyclerView.Adapter implements View.OnLongClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The list is shared with the caller and changed in place by moveItem, restoreItems, dragItem
     * and removeItem, so positions held elsewhere go stale after any of them.
     */
    public List<Map<String, Object>> items;
    public List<RecordEditInfo> recordInfos;
    private OnItemLongClickListener longClickListener;
    private int screenWidth;
    private View.OnDragListener dragListener;
    /**
     * Paths of the most recently collapsed segment in left-to-right order; written by moveItem,
     * replayed by restoreItems and set to null by removeItem.
     */
    private String[] savedPaths;

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int pos);
    }

    public void setOnDragListener(View.OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public ClipImageAdapter(Context context, List<Map<String, Object>> items, List<RecordEditInfo> infos) {
        this.items = items;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Cached once here; cell width and divider offset in createItemViewHolder are derived from
        // it.
        screenWidth = manager.getDefaultDisplay().getWidth();
        recordInfos = infos;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    /**
     * 移动片段内的元素,使之成有序排列;
     *
     * @param start    滑动后片段的左侧位置
     * @param end      滑动后片段的右侧位置
     * @param position 片段的中心位置
     */
    public void moveItem(int start, int end, int position) {
        // 保存被拖动的元素;
        savedPaths = new String[end - start + 1];
        // Collects every segment item except the centre one, so that after removeAll the centre
        // item has slid down to index start.
        List<Map<String, Object>> tempItems = new ArrayList<>();
        int i = 0;
        for (int j = start; j <= end; j++) {
            if (j != position) {
                tempItems.add(items.get(j));
            }
            // Every index from start to end is recorded, the centre included, and string
            // concatenation turns a null path into the text "null".
            savedPaths[i] = items.get(j).get("path") + "";
            i++;
        }
        // Example: start 2, end 5, position 3 removes the items at 2, 4 and 5, leaving the former
        // index 3 at index 2.
        items.removeAll(tempItems);
        Map<String, Object> map = new HashMap<>();
        map.put("path", "black");
        map.put("isLastImg", false);
        // This overwrites the surviving centre item, so the whole segment is now one placeholder
        // whose paths exist only in savedPaths.
        items.set(start, map); // 移动元素后在原位上填充一个黑色占位元素;

        notifyItemChanged(start);
        // With start 2, end 5, position 3 these report 1 item removed before the centre and 2
        // after it, one fewer than the segment length in total.
        notifyItemRangeRemoved(start, position - start);
        notifyItemRangeRemoved(position + 1, end - position);

        notifyDataSetChanged();
    }

    /**
     * Expects position to hold the placeholder left by moveItem; savedPaths is not cleared here,
     * so a second call inserts the same paths again.
     */
    public void restoreItems(int position) {
        if (savedPaths != null) {
            int i = position;
            // The placeholder is dropped first so the saved paths take its index, keeping their
            // original order.
            items.remove(position);
            for (int j = 0; j < savedPaths.length; j++) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", savedPaths[j]);
                // Only the final restored item is flagged, which is what makes bindItem show the
                // divider after the segment.
                if (j == savedPaths.length -1)
                    map.put("isLastImg", true);
                else map.put("isLastImg", false);
                items.add(i, map);
                i++;
            }

            notifyItemRangeInserted(position, savedPaths.length);
            notifyDataSetChanged();
        }
    }

    /**
     * 交换拖动与目的地之间的元素位置;
     *
     * @param start    拖动前左侧位置
     * @param end      拖动前右侧位置
     * @param position 目标位置；
     * @param last     插入位置距右侧位置的偏移
     * @return 0 拖动向左   1 拖动向右   -1 目标位置在片段内,不作处理
     */
    public int dragItem(int start, int end, int position, int last) {
        // Example: start 3, end 5, last 0, position 1 inserts the item at 5 and then removes index
        // 1, so it ends at index 4 and the former items 2 to 4 shift one place left.
        if (position < start) {
            // 从右向左拖动，目标位置在拖动元素左侧;
            items.add(end - last, items.get(position)); // 将目标位置的元素添加到片段右侧;
            items.remove(position); // 移除目标位置元素;
            notifyDataSetChanged();
            return 0;
        } else if (position > end) {
            // 从左向右拖动，目标位置在拖动元素右侧
            items.add(start, items.get(position));
            items.remove(position + 1);
            notifyDataSetChanged();
            return 1;
        }
        return -1;
    }

    public void removeItem(int position) {
        // Reported before the list changes, then followed by a full refresh.
        notifyItemRemoved(position);
        items.remove(position);
        // Clearing the saved paths makes a later restoreItems do nothing.
        savedPaths = null;
        notifyDataSetChanged();
    }

    public void bindItem(ViewHolder viewHolder, int position) {
        // onLongClick reads this Integer back to find the item's position.
        viewHolder.imageIv.setTag(position);
        // A null entry renders as a black cell with no long-click handler.
        if (items.get(position) == null) {
            viewHolder.imageIv.setBackgroundResource(R.color.black);
            viewHolder.imageIv.setImageDrawable(null);
            viewHolder.imageIv.setOnLongClickListener(null);
        } else if (items.get(position).get("path").toString().endsWith(".jpg")) {
            // The cast needs "isLastImg" on every ".jpg" item; moveItem and restoreItems both set
            // it.
            if ((Boolean) items.get(position).get("isLastImg") && viewHolder.dividerIv.getVisibility() != View.VISIBLE) {
                viewHolder.dividerIv.setVisibility(View.VISIBLE);
            }
            if (longClickListener != null) {
                viewHolder.imageIv.setOnLongClickListener(this);
            }
            // The path is prefixed to form a file URI for ImageLoader.
            ImageLoader.getInstance().displayImage("File:///" + items.get(position).get("path").toString(), viewHolder.imageIv);
            if (dragListener != null) {
                viewHolder.imageIv.setOnDragListener(dragListener);
            }
        } else { // 非图片元素
            // The placeholder branch clears only the drag listener, while other non-image items
            // also lose the long-click listener.
            if ("black".equals(items.get(position).get("path").toString())) {
                viewHolder.imageIv.setImageDrawable(null);
                viewHolder.imageIv.setBackgroundResource(R.color.black);
                viewHolder.imageIv.setOnDragListener(null);
            } else {
                viewHolder.imageIv.setOnDragListener(null);
                viewHolder.imageIv.setImageDrawable(null);
                viewHolder.imageIv.setBackgroundResource(R.color.black);
                viewHolder.imageIv.setOnLongClickListener(null);
            }
            // Non-image cells never show the segment divider.
            if (viewHolder.dividerIv.getVisibility() != View.GONE) {
                viewHolder.dividerIv.setVisibility(View.GONE);
            }
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.videoclip_img_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imageIv.getLayoutParams();
        // Four cells span the screen at a 16:9 ratio; a 1080-pixel width gives 270 by 151 (2430 /
        // 16 truncated).
        layoutParams.width = screenWidth / 4;
        layoutParams.height = layoutParams.width * 9 / 16;

        RelativeLayout.LayoutParams divider = (RelativeLayout.LayoutParams) viewHolder.dividerIv.getLayoutParams();
        divider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Places the divider 10 dp short of the cell's right edge.
        divider.leftMargin = screenWidth / 4 - StringUtils.dipToPx(mContext, 10);
        viewHolder.dividerIv.setLayoutParams(divider);
        return viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            // The tag is the Integer position set in bindItem, unboxed here.
            longClickListener.onItemLongClick(v, (int) v.getTag());
            return true;
        } else {
            return false;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        ImageView dividerIv;

        public ViewHolder(View itemView) {
            super(itemView);
            imageIv = (ImageView) itemView.findViewById(R.id.img);
            dividerIv = (ImageView) itemView.findViewById(R.id.img_divider);
            // Holders are kept out of RecyclerView's recycled pool, so each bound holder starts
            // from freshly inflated views.
            setIsRecyclable(false);
        }

    }
}
