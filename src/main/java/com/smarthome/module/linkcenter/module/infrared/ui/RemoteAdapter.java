/*
 * Supplies grid cells for virtual remotes, each showing the part of its name before the first
 * colon next to an air conditioner icon. Outside linkage mode one trailing "add remote" cell
 * follows the remotes. A delete icon appears only on the cell whose index was given to
 * setPosition, and only while setShowDelete(true) is in effect. The owning activity sets both
 * values and then calls notifyDataSetChanged.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemote;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器适配器
 */

public class RemoteAdapter extends BaseAdapter {

    private Context mContext;
    private boolean showDelete = false;
    /**
     * Replaced by the constructor's list, which stays shared with the caller. The caller's
     * in-place changes show after notifyDataSetChanged.
     */
    List<VirtualRemote> remotes = new ArrayList<>();
    /**
     * Index of the cell that shows the delete icon. It keeps its old value after the icon is
     * hidden.
     */
    private int mPosition;
    private boolean isLinkage;
    private String currentRemoteName;

    public RemoteAdapter(Context context, List<VirtualRemote> remotes) {
        mContext = context;
        this.remotes = remotes;
    }

    @Override
    public int getCount() {
        return getRemoteCount();
    }

    @Override
    public Object getItem(int i) {
        return remotes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final RemoteViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RemoteViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_infrared_remote, viewGroup, false);
            ViewTranslator.translateViewGroup((ViewGroup) convertView.findViewById(R.id.layoutRoot));
            viewHolder.remoteLayout = convertView.findViewById(R.id.remote_fl);
            viewHolder.remoteIcon = convertView.findViewById(R.id.item_remote_iv);
            viewHolder.nameText = convertView.findViewById(R.id.item_remote_tv);
            viewHolder.deleteIcon = convertView.findViewById(R.id.item_delete_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RemoteViewHolder) convertView.getTag();
        }

        // An index equal to the size is the add cell. getView only reaches it outside linkage
        // mode, because only then does getRemoteCount add one.
        if (position == remotes.size()) {
            viewHolder.remoteIcon.setImageResource(R.drawable.add_remote_img);
            viewHolder.nameText.setText(FunSDK.TS("add_remote"));
            viewHolder.deleteIcon.setVisibility(View.GONE);
        } else {
            // Remote cells force their layout visible.
            viewHolder.remoteLayout.setVisibility(View.VISIBLE);
            currentRemoteName = remotes.get(position).RemoteName;
            // For example, "Bedroom:3" shows "Bedroom", and a name without a colon is shown whole.
            String name = currentRemoteName.split(":")[0];
            viewHolder.nameText.setText(name);
            viewHolder.remoteIcon.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.remote_air_con_img));

            // Only the selected cell shows the icon, and only while showDelete is true. Every
            // other cell hides it again, including recycled views.
            if (showDelete && mPosition == position) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * The activity sets this before setAdapter, so the first count already reflects the mode.
     */
    public void setLinkage(boolean linkage) {
        isLinkage = linkage;
    }

    /**
     * For example, 3 remotes give 4 cells normally and 3 in linkage mode.
     */
    private int getRemoteCount() {
        int remoteCount = remotes.size();
        if (!isLinkage) {
            remoteCount++;
        }

        return remoteCount;
    }

    public void setShowDelete(boolean show) {
        this.showDelete = show;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public class RemoteViewHolder {
        public RelativeLayout remoteLayout;
        public ImageView remoteIcon;
        public TextView nameText;
        public ImageView deleteIcon;
    }
}
