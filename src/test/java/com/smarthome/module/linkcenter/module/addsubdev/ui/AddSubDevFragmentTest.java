/*
 * Tests the pairing panel opened from the hub's device list. setUp opens the list, lays it out,
 * taps the first row to add AddSubDevFragment, and keeps the fragment found by its tag. The tests
 * press its start text, drain the looper and then check the toast, the search layout's device
 * count, the button label and the hub's records. Whether a device is found depends on the hub's
 * pairing queue in DeviceWorld, which the timeout test empties.
 */
package com.smarthome.module.linkcenter.module.addsubdev.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivity;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddSubDevFragmentTest {
    private static final String HUB = "hub0000000000001";
    private LinkCenterDeviceListActivity hub;
    private AddSubDevFragment pairing;

    @Before
    public void setUp() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
        hub = Robolectric.buildActivity(LinkCenterDeviceListActivity.class).setup().get();
        idle();
        // Laid out before the tap: an unmeasured RecyclerView has no child views, so getChildAt(0)
        // would be null.
        layout();
        // The first header of the hub's list ("linkage_dev") opens the pairing panel.
        ((RecyclerView) hub.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        idle();
        // A null here means the panel never opened; the first test asserts it is present.
        pairing = (AddSubDevFragment) hub.getSupportFragmentManager().findFragmentByTag("AddSubDevFragment");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void layout() {
        View root = hub.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    private boolean hubLists(String name) {
        // Lays out again before each search because rows added since the last layout need views
        // before they can be found.
        layout();
        RecyclerView rv = hub.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.txtDevName);
            if (t != null && t.getText().toString().startsWith(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pairsTheWaitingSubDeviceAndTheHubListsIt() {
        assertNotNull(pairing);
        pairing.mTxtStart.performClick();
        idle();

        // A successful pairing shows the success toast, one found device, the pair-again label,
        // and the new serial 200 in the hub's sub-device records.
        assertEquals("link_socket paired", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pairing.mSearchLayout.getDeviceCount());
        assertEquals("pair_again", pairing.mTxtStart.getText().toString());
        assertTrue(DeviceWorld.get().device(HUB).subDevices.toString().contains("hubsub0000000200"));

        pairing.getView().findViewById(R.id.title_btn1).performClick();
        idle();
        // After the panel's title button is tapped, the hub list must show a row for the new
        // socket.
        assertTrue(hubLists("New socket"));
    }

    @Test
    public void reportsATimeoutWhenNoSubDeviceIsWaiting() {
        // With no sub-device waiting, pressing start ends in the timeout toast, no found device
        // and the original start label.
        DeviceWorld.get().device(HUB).pairing.clear();
        pairing.mTxtStart.performClick();
        idle();

        assertEquals("pair_timeout", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pairing.mSearchLayout.getDeviceCount());
        assertEquals("pair_start", pairing.mTxtStart.getText().toString());
    }
}
