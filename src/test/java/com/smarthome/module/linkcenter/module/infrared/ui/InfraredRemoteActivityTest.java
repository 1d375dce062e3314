package com.smarthome.module.linkcenter.module.infrared.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.lib.DeviceWorld;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.xm.xmsmarthome.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 16 job 6: the IR blaster (hubsub0000000101) opened from the hub list, its remotes and the
 * add-a-remote flow.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraredRemoteActivityTest {
    static final String IR = "hubsub0000000101";

    @Before
    public void setUp() {
        HubPages.openHub();
        // the IR code library calls run on Rx's io/computation threads: run them in place
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    static void seedRemotes(String... names) {
        StringBuilder sb = new StringBuilder("[");
        for (String n : names) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"SubSN\":\"" + IR + "\",\"ModelType\":6619137,\"RemoteName\":\"" + n + "\"}");
        }
        DeviceWorld.get().putConfig(HubPages.HUB, "Remote.VirtualRemote", JSON.parseArray(sb + "]"));
    }

    @Test
    public void listAndDelete() {
        seedRemotes("Bedroom AC:AC0001", "Hall AC:AC0101");
        com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemoteList l = new com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemoteList(HubPages.HUB);
        l.setSubSN(IR);
        l.requestGet(new com.smarthome.request.RequestController.ResultListener() {
            public void onMessage(android.os.Message m, com.lib.MsgContent c) { System.out.println("MSG " + m.arg1 + " " + m.what); }
            public void onResult(Object o) { System.out.println("RES " + l.getmRemoteList().size() + " " + DeviceWorld.get().config(HubPages.HUB, "Remote.VirtualRemote")); }
            public void onError(int e) { System.out.println("ERR " + e); }
        });
        idle();
        InfraredRemoteActivity page = open(InfraredRemoteActivity.class, IR);
        GridView grid = page.findViewById(R.id.infrared_remote_gv);
        HubPages.layout(page);
        System.out.println("count " + grid.getAdapter().getCount() + " " + HubPages.shows(grid, "Bedroom AC") + ShadowToast.getTextOfLatestToast());
    }
}
