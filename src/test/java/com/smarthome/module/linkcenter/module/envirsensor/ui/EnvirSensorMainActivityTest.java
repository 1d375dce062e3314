package com.smarthome.module.linkcenter.module.envirsensor.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 16 job 7: the environment sensor (hubsub0000000113) opened from the hub list: readings and
 * threshold linkages.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvirSensorMainActivityTest {
    private static final String ENV = "hubsub0000000113";

    @Before
    public void setUp() {
        HubPages.openHub();
    }

    static <T extends Fragment> T fragment(FragmentActivity page, Class<T> cls) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readings() {
        EnvirSensorMainActivity page = open(EnvirSensorMainActivity.class, ENV);
        System.out.println("R " + text(page, R.id.txtDegree) + " " + text(page, R.id.txtHumidity) + " " + text(page, R.id.txtBright) + " " + text(page, R.id.txtWater) + " " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thresholdLinkageWithThreeConditions() {
        EnvirSensorMainActivity page = open(EnvirSensorMainActivity.class, ENV);
        page.findViewById(R.id.titleAddTxt).performClick();
        idle();
        LinkageItemFragment item = fragment(page, LinkageItemFragment.class);
        RecyclerView rows = item.getView().findViewById(R.id.recyclerView);
        HubPages.layout(page);
        System.out.println("rows " + rows.getAdapter().getItemCount() + " " + rows.getChildCount());
    }
}
