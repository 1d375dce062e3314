/*
 * Shows each device as a checkable row whose tick mirrors and edits the device's enable flag, with
 * a status line from DeviceStatusFormatter under it. The row at the position passed to
 * setSelection gets a grey background and every other row white. A click on a title writes the new
 * tick straight back into the bound device object.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.scenelamp.adapter.CommonViewHolder;
import com.smarthome.module.scenelamp.adapter.SimpleListAdapter;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkageDeviceAdapter extends SimpleListAdapter<BaseDevice> {

    /**
     * Row to highlight; -1 matches no row, so nothing is grey until setSelection is called.
     */
    private int mPosition = -1;

    public LinkageDeviceAdapter(Context context, List<BaseDevice> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, BaseDevice bean, int position) {
        bindDeviceRow(holder, bean);
        if (mPosition == position) {
            holder.setBackgroundColor(R.id.rl_list, 0xffefeff4);
        } else {
            holder.setBackgroundColor(R.id.rl_list, 0xffffffff);
        }
    }

    private void bindDeviceRow(CommonViewHolder holder, BaseDevice clickDevice) {
        // An enable value of 1 shows ticked; any other value, such as 0, shows unticked.
        holder.setChecked(R.id.checkTxt_title, clickDevice.getEnable() == 1 ? true : false);
        holder.setText(R.id.checkTxt_title, clickDevice.getDevName());
        holder.setOnClickListener(R.id.checkTxt_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView ctv = (CheckedTextView) holder.getView(R.id.checkTxt_title);
                // The tick is flipped first and read back on the next line, so enable follows the
                // new state: ticking writes 1, unticking writes 0.
                holder.setChecked(R.id.checkTxt_title, !ctv.isChecked());
                clickDevice.setEnable(!ctv.isChecked() ? 0 : 1);
            }
        });
        holder.setText(R.id.txt_funlist, DeviceStatusFormatter.describeDevice(clickDevice));
    }

    /**
     * Only stores the index; the list has to be redrawn, for example with notifyDataSetChanged,
     * before the highlight moves.
     */
    public void setSelection(int position) {
        this.mPosition = position;
    }

}
