/*
 * Feeds a RecyclerView of device rows from a shared list of DevItem and picks one of three row
 * layouts per position: a single-logo row (type 0), a row with three buttons (type 1), or a folder
 * tile showing up to four sub-device logos (type 2). getItemViewType chooses the type, and the
 * constructor registers one ItemDelegate per type with the base adapter through addDelegate.
 * Clicks and long presses are wired once, when a holder is created, and are reported through four
 * optional listeners using the holder's current adapter position. Delete mode is each DevItem's
 * delete flag, shown by the imgDel badge. refreshItem and setDeleteState rebind a row that is on
 * screen directly.
 */
package com.module.mainpage.maindevlist.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridLayout;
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

public class MainDeviceListRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * Receives the adapter position after a long press has put a device row into delete mode, or
     * after a long press on a folder tile.
     */
    private OnValueSelectedListener itemLongClickListener;  // 选中列表item回调接口
    /**
     * Receives the position when a whole row is tapped, whatever its type.
     */
    private OnIndexSelectedListener itemClickListener;
    /**
     * Receives the position when the logo of a single-device row is tapped while that row is not
     * in delete mode.
     */
    private OnIndexSelectedListener deviceClickListener;
    private OnButtonClickListener buttonClickListener; // 点击多通道主页三按钮回调

    /**
     * The caller's list, kept by reference; every delegate indexes it by adapter position, so it
     * must change only together with notifying the adapter.
     */
    private List<DevItem> devItems;

    /**
     * Delegate for view type 0. Listeners are attached once per holder. Each reads the position
     * through getAdapterPosition() when it fires instead of capturing it, so a recycled holder
     * does not act on an old row.
     */
    private ItemDelegate<NorViewHolder> norHolderDelegate = new ItemDelegate<NorViewHolder>() {

        @Override
        public NorViewHolder createViewHolder(ViewGroup parent) {
            return createNorViewHolder(parent);
        }

        @Override
        public void bind(NorViewHolder holder, int position) {
            bindNorViewHolder(holder, position);
        }

        // 单通道
        public NorViewHolder createNorViewHolder(final ViewGroup parent) {
            final NorViewHolder holder = new NorViewHolder(parent);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onIndexSelected(position);
                    }
                }
            });

            // Tapping the name behaves exactly like tapping the logo, including the delete-mode
            // handling below.
            holder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imgLogo.performClick();
                }
            });

            // Returning the logo's result keeps the consumed state consistent with a direct long
            // press on the logo.
            holder.txtName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return holder.imgLogo.performLongClick();
                }
            });

            holder.imgLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        DevItem devItem = devItems.get(position);
                        // While in delete mode a tap only leaves delete mode for this item;
                        // deviceClickListener is not called.
                        if (devItem.isDelete()) {
                            devItem.setDelete(false);
                            holder.imgDel.setVisibility(View.INVISIBLE);
                        } else {
                            // The listener fires even for an offline device; the toast below is
                            // shown in addition and does not stop it.
                            if (deviceClickListener != null)
                                deviceClickListener.onIndexSelected(position);

                            if (!devItem.isOnline()) {
                                Toast.makeText(holder.itemView.getContext().getApplicationContext(),
                                        FunSDK.TS("Device_not_online"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

            holder.imgLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // When DevTypeChecker.isTypeThree() is true, delete mode cannot be
                        // entered; only a toast is shown.
                        if (DevTypeChecker.isTypeThree()) {
                            Toast.makeText(holder.itemView.getContext().getApplicationContext(),
                                    FunSDK.TS("ap_no_surport"), Toast.LENGTH_SHORT).show();
                        } else {
                            DevItem devItem = devItems.get(position);
                            // Long press always sets the flag to true (never toggles), so repeated
                            // long presses keep the badge visible.
                            devItem.setDelete(true);
                            holder.imgDel.setVisibility(devItem.isDelete() ? View.VISIBLE : View.INVISIBLE);
                            if (itemLongClickListener != null)
                                itemLongClickListener.onValueSelected(position);
                        }
                    }
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click when the finger lifts.
                    return true;
                }
            });

            return holder;
        }

        // Rebinds every visual that depends on the item, because holders are recycled and may
        // still show a previous row.
        public void bindNorViewHolder(NorViewHolder holder, int position) {
            DevItem devItem = devItems.get(position);
            updateGroupVisibility(devItem, holder);
            // Both views use INVISIBLE rather than GONE, so the row keeps its size whichever one
            // is shown.
            if (devItem.isAbove()) {
                holder.groupView.setVisibility(View.VISIBLE);
                holder.relaLayoutLogo.setVisibility(View.INVISIBLE);
            } else {
                holder.groupView.setVisibility(View.INVISIBLE);
                holder.relaLayoutLogo.setVisibility(View.VISIBLE);
            }


            SDBDeviceInfo dev = devItem.getDevInfo();
            holder.imgDel.setVisibility(devItem.isDelete() ? View.VISIBLE : View.INVISIBLE);
            // Reset on every bind so a background left on a recycled logo does not carry over.
            holder.imgLogo.setBackgroundColor(Color.TRANSPARENT);
            // Items with device info bind from it; otherwise an item with a sub serial number
            // binds from the DevItem alone.
            if (dev != null) {
                DevListItemBinder.bindDeviceInfo(holder.txtName, holder.imgLogo, holder.imgOnline, devItem, dev);
            } else if (devItem.getSubSN() != null) {
                DevListItemBinder.bindDevItem(holder.txtName, holder.imgLogo, holder.imgOnline, devItem);
            }
        }
    };

    private ItemDelegate<ThreeBtnViewHolder> threeBtnHolderDelegate = new ItemDelegate<ThreeBtnViewHolder>() {

        @Override
        public ThreeBtnViewHolder createViewHolder(ViewGroup parent) {
            return createThreeBtnViewHolder(parent);
        }

        @Override
        public void bind(ThreeBtnViewHolder holder, int position) {
            bindThreeBtnViewHolder(holder, position);
        }

        // 多通道
        public ThreeBtnViewHolder createThreeBtnViewHolder(final ViewGroup parent) {
            final ThreeBtnViewHolder holder = new ThreeBtnViewHolder(parent);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onIndexSelected(position);
                    }
                }
            });

            // Unlike the single row, the name forwards to the whole row's click, so it reaches
            // itemClickListener.
            holder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.performClick();
                }
            });

            holder.txtName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Forwarded to the right button, whose long press calls toggleDelete.
                    return holder.checkTxtRight.performLongClick();
                }
            });

            // The logo container and each of the three buttons all toggle delete mode on long
            // press.
            holder.relaLayoutLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleDelete(holder);
                    return true;
                }
            });

            holder.checkTxtRight.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleDelete(holder);
                    return true;
                }
            });

            holder.checkTxtMiddle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleDelete(holder);
                    return true;
                }
            });

            holder.checkTxtLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleDelete(holder);
                    return true;
                }
            });

            // Buttons report indexes 0, 1 and 2 for left, middle and right to
            // OnButtonClickListener.
            holder.checkTxtLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        notifyButtonClick(position, holder.itemView.getContext().getApplicationContext(), 0);
                    }
                }
            });

            holder.checkTxtMiddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        notifyButtonClick(position, holder.itemView.getContext().getApplicationContext(), 1);
                    }
                }
            });

            holder.checkTxtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        notifyButtonClick(position, holder.itemView.getContext().getApplicationContext(), 2);
                    }
                }
            });

            return holder;
        }

        public void bindThreeBtnViewHolder(ThreeBtnViewHolder holder, int position) {
            DevItem devItem = devItems.get(position);
            updateGroupVisibility(devItem, holder);
            if (devItem.isAbove()) {
                holder.groupView.setVisibility(View.VISIBLE);
                holder.relativeLayoutAll.setVisibility(View.INVISIBLE);
            } else {
                holder.groupView.setVisibility(View.INVISIBLE);
                holder.relativeLayoutAll.setVisibility(View.VISIBLE);
            }
            // The online badge is shown when the device is offline and hidden when it is online.
            holder.imgOnline.setVisibility(devItem.isOnline() ? View.INVISIBLE : View.VISIBLE);
            holder.imgDel.setVisibility(devItem.isDelete() ? View.VISIBLE : View.INVISIBLE);
            holder.txtName.setText(devItem.getDevName());
            // Button text, checked state and logo styling come from DevListItemBinder, not from
            // this delegate.
            DevListItemBinder.applyItemStyle(false, devItem, holder.relaLayoutLogo,
                    holder.checkTxtLeft, holder.checkTxtMiddle, holder.checkTxtRight);
        }

        // Toggles delete mode from a long press, or shows a toast when
        // DevTypeChecker.isTypeThree() is true; the type check comes before the position check.
        public void toggleDelete(ThreeBtnViewHolder holder) {
            if (DevTypeChecker.isTypeThree()) {
                Toast.makeText(holder.itemView.getContext().getApplicationContext(),
                        FunSDK.TS("ap_no_surport"), Toast.LENGTH_SHORT).show();
            } else {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                DevItem devItem = devItems.get(position);
                // The new flag follows the badge's current visibility, not the item's flag: a
                // hidden badge sets delete to true, a shown badge sets it to false.
                boolean vis = holder.imgDel.getVisibility() == View.INVISIBLE;
                devItem.setDelete(vis);
                holder.imgDel.setVisibility(devItem.isDelete() ? View.VISIBLE : View.INVISIBLE);
                if (itemLongClickListener != null)
                    itemLongClickListener.onValueSelected(position);
            }
        }

        private void notifyButtonClick(int position, Context context, int button) {
            DevItem devItem = devItems.get(position);
            // An offline device gets a toast, but the button click is still forwarded to the
            // listener.
            if (!devItem.isOnline()) {
                Toast.makeText(context, FunSDK.TS("Device_not_online"), Toast.LENGTH_SHORT).show();
            }
            if (buttonClickListener != null)
                buttonClickListener.onButtonClick(position, button);
        }
    };

    private ItemDelegate<FolderGroupViewHolder> folderHolderDelegate = new ItemDelegate<FolderGroupViewHolder>() {

        @Override
        public FolderGroupViewHolder createViewHolder(ViewGroup parent) {
            return createFolderGroupViewHolder(parent);
        }

        @Override
        public void bind(FolderGroupViewHolder holder, int position) {
            bindFolderGroupViewHolder(holder, position);
        }

        public FolderGroupViewHolder createFolderGroupViewHolder(ViewGroup parent) {
            final FolderGroupViewHolder holder = new FolderGroupViewHolder(parent);
            // Index order is up-left, up-right, down-left, down-right; sub-item i is drawn into
            // logoViews[i].
            holder.logoViews = new CheckedImageView[]{
                    holder.mCiUpLeftLogo, holder.mCiUpRightLogo, holder.mCiDownLeftLogo, holder.mCiDownRightLogo};

            holder.mGlGroup.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    // Returning false on NO_POSITION leaves the long press unconsumed, so a click
                    // can still follow; folders never enter delete mode.
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    } else {
                        if (itemLongClickListener != null) {
                            itemLongClickListener.onValueSelected(position);
                        }
                        return true;
                    }
                }
            });

            // A tap on the grid is routed to the row click so tile and row act the same.
            holder.mGlGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.performClick();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onIndexSelected(position);
                    }
                }
            });

            return holder;
        }

        public void bindFolderGroupViewHolder(FolderGroupViewHolder holder, int position) {
            DevItem devItem = devItems.get(position);
            updateGroupVisibility(devItem, holder);
            // The isAbove flag selects the alternate folder background in place of the visibility
            // swap that the other row types use.
            if (devItem.isAbove()) {
                holder.mGlGroup.setBackgroundResource(R.drawable.item_custom_folder_bg_pre);
            } else {
                holder.mGlGroup.setBackgroundResource(R.drawable.item_custom_folder_bg);
            }
            holder.mTxtFolderName.setText(devItem.getGroupName());

            List<DevItem> subItemList = devItem.getSubItemList();
            // With no sub-item list the method returns before touching the four logo views.
            if (subItemList == null) return;

            int subSize = subItemList.size();
            // Always fills exactly four slots. For example, with 2 sub-items slots 0 and 1 are
            // bound and slots 2 and 3 are cleared; with 6 only the first 4 are drawn.
            for (int i = 0; i < 4; i++) {
                holder.logoViews[i].setBackgroundResource(android.R.color.white);
                if (i >= subSize) {
                    // Resource id 0 clears the image, so a recycled tile does not keep an old
                    // logo.
                    holder.logoViews[i].setImageResource(0);
                } else {
                    DevItem subItem = subItemList.get(i);
                    SDBDeviceInfo dev = subItem.getDevInfo();
                    if (dev != null) {
                        // Sub-devices of type 16 get a fixed online or offline drawable; all
                        // others go through DevListItemBinder with no name or online badge view.
                        if (dev.st_7_nType == 16) {
                            holder.logoViews[i].setImageResource(dev.isOnline ?
                                    R.drawable.many_socket_online : R.drawable.many_socket_offline);
                        } else {
                            DevListItemBinder.bindDeviceInfo(null, holder.logoViews[i],
                                    null, subItem, dev);
                        }
                    } else if (subItem.getSN() != null) {
                        DevListItemBinder.bindDevItem(null, holder.logoViews[i], null, subItem);
                    }
                }
            }
        }
    };

    /**
     * The keys 0, 1 and 2 must match the values returned by getItemViewType.
     */
    public MainDeviceListRecyclerAdapter(List<DevItem> devItems) {
        this.devItems = devItems;
        addDelegate(0, norHolderDelegate);
        addDelegate(1, threeBtnHolderDelegate);
        addDelegate(2, folderHolderDelegate);
    }

    /**
     * Returns the three buttons only when getItemViewType() on the holder is 1. For any other value,
     * or when findViewHolderForAdapterPosition gives no holder, it returns null.
     */
    public View[] getButtonViews(RecyclerView recyclerView, int position) {
        View[] result = null;

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            result = null;
        } else if (holder.getItemViewType() == 1) {
            ThreeBtnViewHolder btnHolder = (ThreeBtnViewHolder) holder;
            result = new View[]{
                    btnHolder.checkTxtLeft,
                    btnHolder.checkTxtMiddle,
                    btnHolder.checkTxtRight
            };
        }

        return result;
    }

    /**
     * Returns the tappable logo for type 0 or type 1 rows; a folder row or a position with no
     * laid-out holder gives null.
     */
    public View getLogoView(RecyclerView recyclerView, int position) {
        View logoView = null;

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            logoView = null;
        } else {
            switch (holder.getItemViewType()) {
                case 0:
                    logoView = ((NorViewHolder) holder).imgLogo;
                    break;
                case 1:
                    logoView = ((ThreeBtnViewHolder) holder).relaLayoutLogo;
                    break;
            }
        }

        return logoView;
    }

    /**
     * A negative device type makes a folder (2). Otherwise type 16 in the device info, or device
     * type 102 or 103, makes a three-button row (1); anything else is a single row (0). For
     * example, device type 103 with no device info still gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        int result;

        if (devItems.get(position).getDevType() < 0) {
            result = 2;
        } else {
            SDBDeviceInfo dev = devItems.get(position).getDevInfo();
            if ((dev != null && dev.st_7_nType == 16)
                    || devItems.get(position).getDevType() == 103
                    || devItems.get(position).getDevType() == 102) {
                result = 1;
            } else {
                result = 0;
            }
        }

        return result;
    }

    @Override
    public int getItemCount() {
        // The count comes from ListUtils.size on the shared list.
        return ListUtils.size(devItems);
    }

    /**
     * Does nothing when findViewHolder returns no holder for the position.
     */
    public void playAnimation(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = findViewHolder(recyclerView, position);
        if (holder != null) {
            new ShakeAnimator(holder).play();
        }
    }

    /**
     * Rebinds the on-screen holder in place without notifyItemChanged, so no change animation runs
     * and an off-screen row is left to its next normal bind.
     */
    @SuppressWarnings("unchecked")
    public void refreshItem(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = findViewHolder(recyclerView, position);
        if (holder != null) {
            if (holder instanceof NorViewHolder) {
                norHolderDelegate.bind((NorViewHolder) holder, position);
            } else if (holder instanceof FolderGroupViewHolder) {
                folderHolderDelegate.bind((FolderGroupViewHolder) holder, position);
            } else if (holder instanceof ThreeBtnViewHolder) {
                threeBtnHolderDelegate.bind((ThreeBtnViewHolder) holder, position);
            }
        }
    }

    public void notifyItemRefresh(RecyclerView recyclerView, int position) {
        refreshItem(recyclerView, position);
    }

    /**
     * isStartGroup hides the whole row with GONE, so it takes no space; the else branch restores
     * VISIBLE, which is needed because a recycled holder may have been hidden. A null item leaves
     * visibility unchanged.
     */
    public void updateGroupVisibility(DevItem item, RecyclerView.ViewHolder holder) {
        if (item == null)
            return;
        if (item.isStartGroup()) {
            ViewUtils.setVisibility(holder.itemView, View.GONE);
        } else {
            ViewUtils.setVisibility(holder.itemView, View.VISIBLE);
        }
    }

    /**
     * Updates the model first so an off-screen row also shows the new state when it is next bound;
     * an invalid position throws from List.get.
     */
    public void setDeleteState(RecyclerView recyclerView, int position, boolean isDelete) {
        devItems.get(position).setDelete(isDelete);
        refreshItem(recyclerView, position);
    }

    public void setDeviceClickListener(OnIndexSelectedListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    public void setItemLongClickListener(OnValueSelectedListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemClickListener(OnIndexSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Calls the listener with the given position, without the NO_POSITION check the click handlers
     * apply.
     */
    public void notifyItemClick(int position) {
        if (itemClickListener != null) itemClickListener.onIndexSelected(position);
    }

    public interface OnButtonClickListener {
        /**
         * btnFlag is 0, 1 or 2 for the left, middle or right button.
         */
        void onButtonClick(int itemPos, int btnFlag);
    }

    /**
     * Fields are package-private and unassigned here, because the binding class writes them during
     * ButterKnife.bind.
     */
    protected class NorViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_dev_delete)
        ImageView imgDel;
        @BindView(R.id.iv_light)
        CheckedImageView imgLogo;
        @BindView(R.id.tv_light_name)
        TextView txtName;
        @BindView(R.id.iv_dev_online)
        ImageView imgOnline;
        @BindView(R.id.relaLayoutLogo)
        RelativeLayout relaLayoutLogo;
        @BindView(R.id.view_group)
        View groupView;

        public NorViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_single_gridview);
            // Binding runs inside the constructor, so all annotated views are set before any
            // delegate uses the holder.
            ButterKnife.bind(this, itemView);
        }
    }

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
        @BindView(R.id.relaLayout_all)
        RelativeLayout relativeLayoutAll;
        @BindView(R.id.relaLayoutLogo)
        RelativeLayout relaLayoutLogo;
        @BindView(R.id.view_group)
        View groupView;

        public ThreeBtnViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_main_devlist_manysocket);
            ButterKnife.bind(this, itemView);
        }
    }

    protected class FolderGroupViewHolder extends BaseViewHolder {
        /**
         * Not filled by ButterKnife; createFolderGroupViewHolder assigns it after construction,
         * and it stays null until then.
         */
        CheckedImageView[] logoViews;

        @BindView(R.id.ciUpLeftLogo)
        CheckedImageView mCiUpLeftLogo;
        @BindView(R.id.ciUpRightLogo)
        CheckedImageView mCiUpRightLogo;
        @BindView(R.id.ciDownLeftLogo)
        CheckedImageView mCiDownLeftLogo;
        @BindView(R.id.ciDownRightLogo)
        CheckedImageView mCiDownRightLogo;
        @BindView(R.id.glGroup)
        GridLayout mGlGroup;
        @BindView(R.id.txtFolderName)
        TextView mTxtFolderName;


        public FolderGroupViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_main_devlist_group);
            ButterKnife.bind(this, itemView);
        }
    }
}
