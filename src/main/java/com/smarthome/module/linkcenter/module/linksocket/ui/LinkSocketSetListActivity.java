/*
 * Settings list for a linked socket sub-device. It reuses the inherited sub-device settings screen
 * and adds one row that opens the socket's electricity record screen. The start helper packs the
 * device name, sub-device serial and model type as extras, which this screen and the next one read
 * back.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.module.subset.ui.SubSetListActivity;
import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

public class LinkSocketSetListActivity extends SubSetListActivity {

    /**
     * The extra keys here must match the ones read through getIntent(); a missing ModelType is
     * later read as 0.
     */
    public static void start(Activity context,
                             String pDevName,
                             String pSubSN,
                             int pModelType) {
        Intent intent = new Intent(context, LinkSocketSetListActivity.class);
        intent.putExtra("DevName", pDevName);
        intent.putExtra("SubSN", pSubSN);
        intent.putExtra("ModelType", pModelType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        DevSetItem pDevSetItem = new DevSetItem(this);
        pDevSetItem.setLayoutParams(createRootLayoutParams());
        pDevSetItem.setItemData(R.drawable.dev_setting_power_count, R.drawable.icon_arrows_thin,
                FunSDK.TS("workrecord"), FunSDK.TS("workrecord_alarm"));
        pDevSetItem.setClickable(true);
        getRootLayout().addView(pDevSetItem);
        pDevSetItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mSubSn comes from the parent class, and ModelType falls back to 0 when the extra
                // is absent.
                LinkSocketGetElectricActivity.start(LinkSocketSetListActivity.this,
                        mSubSn,
                        getIntent().getIntExtra("ModelType", 0));
            }
        });
        super.initView();
    }
}
