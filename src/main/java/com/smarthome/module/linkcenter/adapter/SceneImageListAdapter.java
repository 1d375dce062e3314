/*
 * Shows a row of scene images in a RecyclerView and highlights the one at selectedIndex with a
 * green frame. The selection changes either through selectByName, which maps an image name to a
 * position, or through a tap on an item. Both paths call notifyItemChanged on the old index so
 * that its row rebinds without the frame, and onBindViewHolder draws or clears the frame by
 * comparing each position with selectedIndex. getSelectedIndex lets the caller read the chosen
 * position back.
 */
package com.smarthome.module.linkcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.smarthome.listener.OnIndexSelectedListener;
import com.xm.xmsmarthome.R;

public class SceneImageListAdapter extends RecyclerView.Adapter<SceneImageListAdapter.SceneImageViewHolder> {
    /**
     * Drawable ids in display order. A row's position is its index here, and indexOfName returns
     * positions in the same numbering.
     */
    private int[] images;
    /**
     * Starts at 0, so the first image is framed before any choice is made.
     */
    private int selectedIndex = 0;
    private OnIndexSelectedListener listener;

    public SceneImageListAdapter(int[] images) {
        this.images = images;
    }

    /**
     * Unknown or empty names select index 0. The new index is then passed to notifyItemChanged.
     */
    public void selectByName(String imgName) {
        // The old index is refreshed first so that its frame is cleared. The new index is
        // refreshed after the update so that its frame is drawn.
        notifyItemChanged(selectedIndex);
        selectedIndex = indexOfName(imgName);
        notifyItemChanged(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns a position from 0 to 9. For example, "linkcenter_default_scene_3" gives 2,
     * "linkcenter_default_scene_off" gives 9, and "linkcenter_default_scene_1", null, empty or
     * unknown names all give 0.
     */
    private int indexOfName(String imgName) {
        int index = 0;
        if (!TextUtils.isEmpty(imgName)) {
            switch (imgName) {
                case "linkcenter_default_scene_1":
                    break;
                case "linkcenter_default_scene_2":
                    index = 1;
                    break;
                case "linkcenter_default_scene_3":
                    index = 2;
                    break;
                case "linkcenter_default_scene_4":
                    index = 3;
                    break;
                case "linkcenter_default_scene_5":
                    index = 4;
                    break;
                case "linkcenter_default_scene_6":
                    index = 5;
                    break;
                case "linkcenter_default_scene_7":
                    index = 6;
                    break;
                case "linkcenter_default_scene_8":
                    index = 7;
                    break;
                case "linkcenter_default_scene_on":
                    index = 8;
                    break;
                case "linkcenter_default_scene_off":
                    index = 9;
                    break;
                default:
                    break;
            }
        }
        return index;
    }

    @Override
    public SceneImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_select_img, parent, false);
        final SceneImageViewHolder holder = new SceneImageViewHolder(view);

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous index goes to notifyItemChanged before selectedIndex is overwritten. Swapping
                // these two steps would pass the new index instead.
                if (selectedIndex >= 0) {
                    notifyItemChanged(selectedIndex);
                }

                // Example: with index 2 selected, a tap on position 5 refreshes row 2, stores 5
                // and frames row 5 directly without a rebind. If the holder is detached,
                // getAdapterPosition returns -1, so no row matches in onBindViewHolder and the >=
                // 0 check skips the refresh on the next tap.
                selectedIndex = holder.getAdapterPosition();
                holder.frame.setBackgroundResource(R.drawable.shape_green_rectangle);

                if (listener != null) {
                    // The position is read again here and passed to the listener, which is called
                    // only when it is non-null.
                    listener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(SceneImageViewHolder holder, int position) {
        // The position is always below images.length, because getItemCount reports that length.
        holder.image.setImageResource(images[position]);

        if (selectedIndex == position) {
            holder.frame.setBackgroundResource(R.drawable.shape_green_rectangle);
        } else {
            // A null background removes the frame that a recycled row may still carry from an
            // earlier selection.
            holder.frame.setBackgroundDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null array is treated as zero items.
        return images == null ? 0 : images.length;
    }

    public static class SceneImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout frame;

        public SceneImageViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.img);
            frame = (LinearLayout) itemView.findViewById(R.id.frameLayoutChecked);
        }
    }
}
