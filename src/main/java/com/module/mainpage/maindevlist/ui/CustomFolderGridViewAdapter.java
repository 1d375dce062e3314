/*
 * Shows the devices of one folder as a RecyclerView grid, choosing per item between a plain cell
 * and a three-button cell. Both cell kinds are registered with the base adapter as delegates under
 * view types 0 and 1. Each delegate attaches its listeners once in createViewHolder and refreshes
 * the cell from devItems in bind. Listeners read the holder's adapter position when the event
 * fires and skip work while it is NO_POSITION. Delete flags are written straight into the items of
 * the caller's list.
 */
package com.module.mainpage.maindevlist.ui;

import android.content.ClipData;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.module.mainpage.maindevlist.anim.ShakeAnimator;
import com.module.mainpage.maindevlist.bind.DevListItemBinder;
import com.module.mainpage.maindevlist.capability.DevTypeChecker;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.widget.adapter.BaseRecyclerAdapter;
import com.smarthome.module.linkcenter.widget.adapter.BaseViewHolder;
import com.smarthome.module.linkcenter.widget.adapter.ItemDelegate;
import com.smarthome.util.ListUtils;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class CustomFolderGridViewAdapter extends BaseRecyclerAdapter {

    /**
     * Gets the position when a long press on a cell starts a drag; while null, a long press on the
     * cell neither drags nor reports.
     */
    private OnValueSelectedListener itemDragListener;
    private OnIndexSelectedListener subDevLogoClickListener;
    /**
     * Told the position whenever a long press sets or toggles an item's delete flag.
     */
    private OnValueSelectedListener deleteListener;
    /**
     * Gets the position plus the button index, 0 for left, 1 for middle and 2 for right.
     */
    private MainDeviceListRecyclerAdapter.OnButtonClickListener buttonClickListener;
    private OnIndexSelectedListener itemClickListener;

    /**
     * Set on the itemView of every cell, so drag events over any cell reach the owner.
     */
    private View.OnDragListener rowDragListener;
    /**
     * Held as given; positions passed to listeners index into this list, so the adapter must be
     * notified after the caller changes it.
     */
    private List<DevItem> devItems;

    public CustomFolderGridViewAdapter(List<DevItem> devItems, View.OnDragListener listener) {
        this.devItems = devItems;
        rowDragListener = listener;
        // The delegate fields are initialized before the constructor body runs, so they are
        // non-null here; keys 0 and 1 match what getItemViewType returns.
        addDelegate(0, norViewHolderAdapter);
        addDelegate(1, threeBtnViewHolderAdapter);
    }

    /**
     * Returns the left, middle and right buttons of the cell at an adapter position, or null when
     * no holder is laid out there or the cell is not view type 1.
     */
    public View[] getThreeBtnViews(RecyclerView parent, int childLayoutPosition) {
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(childLayoutPosition);
        if (viewHolder == null) return null;
        switch (viewHolder.getItemViewType()) {
            case 1:
                ThreeBtnViewHolder threeBtnViewHolder = (ThreeBtnViewHolder) viewHolder;
                return new View[]{threeBtnViewHolder.checkTxtLeft, threeBtnViewHolder.checkTxtMiddle, threeBtnViewHolder.checkTxtRight};
            default:
                return null;
        }
    }


    /**
     * Gives the view that stands for the device icon, the image on a plain cell and the logo
     * container on a three-button cell; null when no holder exists at that position or its type is
     * neither.
     */
    public View getLogoView(RecyclerView parent, int childLayoutPosition) {
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(childLayoutPosition);
        if (viewHolder == null) return null;

        View view = null;
        switch (viewHolder.getItemViewType()) {
            case 0:
                NorViewHolder norViewHolder = (NorViewHolder) viewHolder;
                view = norViewHolder.mCiSubDevLogo;
                break;
            case 1:
                ThreeBtnViewHolder threeBtnViewHolder = (ThreeBtnViewHolder) viewHolder;
                view = threeBtnViewHolder.relaLayoutLogo;
                break;
        }

        return view;
    }

    /**
     * GONE removes start-of-group items from the layout entirely; the VISIBLE branch is needed
     * because recycled holders keep the visibility of the item they showed before.
     */
    public void updateStartGroupVisibility(DevItem devItem, RecyclerView.ViewHolder viewHolder) {
        if (devItem.isStartGroup()) {
            ViewUtils.setVisibility(viewHolder.itemView, View.GONE);
        } else {
            ViewUtils.setVisibility(viewHolder.itemView, View.VISIBLE);
        }
    }

    private ItemDelegate<NorViewHolder> norViewHolderAdapter = new ItemDelegate<NorViewHolder>() {
        @Override
        public void bind(NorViewHolder holder, int position) {
            DevItem devItem = devItems.get(position);
            updateStartGroupVisibility(devItem, holder);
            SDBDeviceInfo deviceInfo = devItem.getDevInfo();
            // A color of 0 is fully transparent, clearing any background left on the logo by an
            // earlier bind.
            holder.mCiSubDevLogo.setBackgroundColor(0);
            // INVISIBLE rather than GONE keeps the badge's space, so the cell layout does not
            // shift when delete mode toggles.
            holder.mIvSubDevDelete.setVisibility(devItem.isDelete() ? View.VISIBLE : View.INVISIBLE);
            // Device info takes precedence; without it the item is bound only when it has a sub
            // serial, and with neither the name, logo and online views are not touched.
            if (deviceInfo != null) {
                DevListItemBinder.bindDeviceInfo(holder.mTxtSubDevName, holder.mCiSubDevLogo,
                        holder.mIvSubDevOnline, devItem, deviceInfo);
            } else if (devItem.getSubSN() != null) {
                DevListItemBinder.bindDevItem(holder.mTxtSubDevName, holder.mCiSubDevLogo,
                        holder.mIvSubDevOnline, devItem);
            }
        }

        @Override
        public NorViewHolder createViewHolder(ViewGroup parent) {
            final NorViewHolder norHolder = new NorViewHolder(parent);
            norHolder.itemView.setOnDragListener(rowDragListener);
            norHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Starts a system drag with an empty plain-text clip, the cell as both shadow
                    // and local state, so a drop handler can recover the dragged view from the
                    // event; returning true always consumes the long press, so no click follows
                    // it.
                    if (norHolder.getAdapterPosition() != RecyclerView.NO_POSITION && itemDragListener != null) {
                        ClipData data = ClipData.newPlainText("", "");
                        norHolder.itemView.startDrag(data, new View.DragShadowBuilder(norHolder.itemView), norHolder.itemView, 0);
                        itemDragListener.onValueSelected(norHolder.getAdapterPosition());
                    }
                    return true;
                }
            });
            norHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (norHolder.getAdapterPosition() != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onIndexSelected(norHolder.getAdapterPosition());
                    }
                }
            });
            // The logo click reports the position before checking online state, so the listener
            // hears every tap and an offline device additionally gets a toast.
            norHolder.mCiSubDevLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (norHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        DevItem item = devItems.get(norHolder.getAdapterPosition());
                        if (subDevLogoClickListener != null) {
                            subDevLogoClickListener.onIndexSelected(norHolder.getAdapterPosition());
                        }

                        if (!item.isOnline()) {
                            Toast.makeText(norHolder.itemView.getContext().getApplicationContext(),
                                    FunSDK.TS("Device_not_online"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            norHolder.mCiSubDevLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only for a detached holder or the type-three block; after
                    // setting the delete flag it returns false, and Android's touch handling then
                    // still performs the logo's click on release.
                    boolean beConsumed = false;
                    if (norHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        beConsumed = true;
                    } else if (DevTypeChecker.isTypeThree()) {
                        Toast.makeText(norHolder.itemView.getContext().getApplicationContext(), FunSDK.TS("ap_no_surport"), Toast.LENGTH_SHORT).show();
                        beConsumed = true;
                    } else {
                        DevItem devItem = devItems.get(norHolder.getAdapterPosition());
                        // Unlike the three-button cell, which toggles, this path always sets the
                        // flag to true.
                        devItem.setDelete(true);
                        norHolder.mIvSubDevDelete.setVisibility(devItem.isDelete() ? View.VISIBLE : View.INVISIBLE);
                        if (deleteListener != null) {
                            deleteListener.onValueSelected(norHolder.getAdapterPosition());
                        }
                    }

                    return beConsumed;
                }
            });
            return norHolder;
        }
    };

    private ItemDelegate<ThreeBtnViewHolder> threeBtnViewHolderAdapter = new ItemDelegate<ThreeBtnViewHolder>() {
        @Override
        public void bind(ThreeBtnViewHolder holder, int position) {
            DevItem devItem = devItems.get(position);
            updateStartGroupVisibility(devItem, holder);
            // The icon becomes visible only while the item is offline.
            holder.imgOnline.setVisibility(devItem.isOnline() ? View.INVISIBLE : View.VISIBLE);   /* item在线信息状显示*/
            holder.imgDel.setVisibility(devItem.isDelete() ? View.VISIBLE : View.INVISIBLE);
            holder.txtName.setText(devItem.getDevName());
            DevListItemBinder.applyItemStyle(true, devItem, holder.relaLayoutLogo, holder.checkTxtLeft, holder.checkTxtMiddle, holder.checkTxtRight);
        }

        @Override
        public ThreeBtnViewHolder createViewHolder(ViewGroup parent) {
            final ThreeBtnViewHolder threeBtnViewHolder = new ThreeBtnViewHolder(parent);
            threeBtnViewHolder.itemView.setOnDragListener(rowDragListener);
            threeBtnViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (threeBtnViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION && itemDragListener != null) {
                        ClipData data = ClipData.newPlainText("", "");
                        threeBtnViewHolder.itemView.startDrag(data, new View.DragShadowBuilder(threeBtnViewHolder.itemView), threeBtnViewHolder.itemView, 0);
                        itemDragListener.onValueSelected(threeBtnViewHolder.getAdapterPosition());
                    }
                    return true;
                }
            });

            threeBtnViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (threeBtnViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onIndexSelected(threeBtnViewHolder.getAdapterPosition());
                    }
                }
            });

            // The logo container and all three buttons share one long-press action; because these
            // clickable children take the touch, a long press on them toggles delete instead of
            // starting the cell drag.
            threeBtnViewHolder.relaLayoutLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onDeleteRequested(threeBtnViewHolder);
                    return true;
                }
            });

            threeBtnViewHolder.checkTxtRight.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onDeleteRequested(threeBtnViewHolder);
                    return true;
                }
            });

            threeBtnViewHolder.checkTxtMiddle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onDeleteRequested(threeBtnViewHolder);
                    return true;
                }
            });
            threeBtnViewHolder.checkTxtLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onDeleteRequested(threeBtnViewHolder);
                    return true;
                }
            });

            // The buttons map to indices 0, 1 and 2 from left to right.
            threeBtnViewHolder.checkTxtLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (threeBtnViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        notifyButtonClick(threeBtnViewHolder.getAdapterPosition(), threeBtnViewHolder.itemView.getContext().getApplicationContext(), 0);
                    }
                }
            });

            threeBtnViewHolder.checkTxtMiddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (threeBtnViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        notifyButtonClick(threeBtnViewHolder.getAdapterPosition(), threeBtnViewHolder.itemView.getContext().getApplicationContext(), 1);

                    }
                }
            });

            threeBtnViewHolder.checkTxtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (threeBtnViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        notifyButtonClick(threeBtnViewHolder.getAdapterPosition(), threeBtnViewHolder.itemView.getContext().getApplicationContext(), 2);

                    }
                }
            });
            return threeBtnViewHolder;
        }

        // Toggles delete by reading the badge: hidden sets the flag true and shows it, visible
        // clears it and hides it; for example, two long presses in a row leave the item as it
        // started. The type-three check runs before the position check, so its toast also appears
        // for a detached holder.
        public void onDeleteRequested(ThreeBtnViewHolder viewHolder) {
            if (DevTypeChecker.isTypeThree()) {
                Toast.makeText(viewHolder.itemView.getContext().getApplicationContext(), FunSDK.TS("ap_no_surport"), Toast.LENGTH_SHORT).show();
            } else if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                DevItem devItem = devItems.get(viewHolder.getAdapterPosition());
                // The current state is taken from the view, not the item, which relies on bind
                // having kept the badge in step with isDelete.
                devItem.setDelete(viewHolder.imgDel.getVisibility() == View.INVISIBLE);
                viewHolder.imgDel.setVisibility(devItem.isDelete() ? View.VISIBLE : View.INVISIBLE);

                if (deleteListener != null) {
                    deleteListener.onValueSelected(viewHolder.getAdapterPosition());
                }
            }
        }

        // An offline device gets a toast, yet the click is still forwarded to the listener.
        private void notifyButtonClick(int position, Context context, int index) {
            DevItem devItem = devItems.get(position);
            if (!devItem.isOnline()) {
                Toast.makeText(context, FunSDK.TS("Device_not_online"), Toast.LENGTH_SHORT).show();
            }

            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(position, index);
            }
        }
    };

    @Override
    public int getItemCount() {
        return ListUtils.size(devItems);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Negative device types map to 2 whatever the device info says; otherwise nType 16 in the
        // info, or device type 102 or 103, selects the three-button cell. For example, type 102
        // with no info gives 1, type 5 with nType 16 gives 1, and type 5 with any other nType
        // gives 0.
        if (devItems.get(position).getDevType() < 0) {
            viewType = 2;
        } else {
            SDBDeviceInfo deviceInfo = devItems.get(position).getDevInfo();
            if (deviceInfo != null && deviceInfo.st_7_nType == 16) {
                viewType = 1;
            } else if (devItems.get(position).getDevType() == 103 ||
                    devItems.get(position).getDevType() == 102) {
                viewType = 1;
            } else {
                viewType = 0;
            }
        }
        return viewType;
    }

    /**
     * Does nothing when the base adapter finds no holder for the position, such as when the cell
     * is scrolled off screen.
     */
    public void playAnimation(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder viewHolder = this.findViewHolder(recyclerView, position);
        if (viewHolder != null) {
            new ShakeAnimator(viewHolder).play();
        }
    }

    public void setItemDeleted(int position, boolean deleted) {
        devItems.get(position).setDelete(deleted);
        // A full data set change rebinds every visible cell, so each delete badge is redrawn from
        // the flag.
        notifyDataSetChanged();
    }

    public void setItemDragListener(OnValueSelectedListener listener) {
        this.itemDragListener = listener;
    }

    public void setSubDevLogoClickListener(OnIndexSelectedListener listener) {
        this.subDevLogoClickListener = listener;
    }

    public void setDeleteListener(OnValueSelectedListener listener) {
        this.deleteListener = listener;
    }

    public void setItemClickListener(OnIndexSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public void setButtonClickListener(MainDeviceListRecyclerAdapter.OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * Lets the owner trigger the same callback a tap would, without any position check.
     */
    public void fireItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onIndexSelected(position);
        }
    }

    /**
     * Re-runs the matching delegate's bind on the holder found at the position, refreshing one
     * cell in place without notifying the adapter; does nothing if no holder is found.
     */
    public void bindItem(RecyclerView recyclerView, int posision) {
        RecyclerView.ViewHolder viewHolder = this.findViewHolder(recyclerView, posision);
        if (viewHolder != null) {
            if (viewHolder instanceof NorViewHolder) {
                norViewHolderAdapter.bind((NorViewHolder) viewHolder, posision);
            } else if (viewHolder instanceof ThreeBtnViewHolder) {
                threeBtnViewHolderAdapter.bind((ThreeBtnViewHolder) viewHolder, posision);
            }
        }
    }

    /**
     * The super call inflates item_group_sublist into itemView, which ButterKnife.bind needs in
     * order to fill the annotated fields.
     */
    protected class NorViewHolder extends BaseViewHolder {
        @BindView(R.id.ciSubDevLogo)
        CheckedImageView mCiSubDevLogo;
        @BindView(R.id.txtSubDevName)
        TextView mTxtSubDevName;
        @BindView(R.id.ivSubDevOnline)
        ImageView mIvSubDevOnline;
        @BindView(R.id.ivSubDevDelete)
        ImageView mIvSubDevDelete;

        public NorViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_group_sublist);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same pattern as the plain holder, inflating item_group_sublist_manysocket and binding the
     * button views.
     */
    protected class ThreeBtnViewHolder extends BaseViewHolder {
        @BindView(R.id.checkTxtLeft)
        CheckedTextView checkTxtLeft;
        @BindView(R.id.checkTxtMiddle)
        CheckedTextView checkTxtMiddle;
        @BindView(R.id.checkTxtRight)
        CheckedTextView checkTxtRight;
        @BindView(R.id.tv_light_name)
        TextView txtName;
        @BindView(R.id.iv_dev_delete)
        ImageView imgDel;
        @BindView(R.id.iv_dev_online)
        ImageView imgOnline;
        @BindView(R.id.relaLayoutLogo)
        RelativeLayout relaLayoutLogo;

        public ThreeBtnViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_group_sublist_manysocket);
            ButterKnife.bind(this, itemView);
        }
    }
}
