/*
 * Tests the IR blaster's remote list and the add-a-remote flow, from appliance type and brand
 * through exact matching and a named save. seedRemotes writes the blaster's remote list straight
 * into the hub's config before a page opens, and the list page reads it from there. grid lays the
 * page out before its cells are read, and next checks and opens the activity that the last click
 * queued. These helpers, together with IR, are package-visible and are reused by
 * AirConditionerRemoteActivityTest.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.shows;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The IR blaster (hubsub0000000101) opened from the hub list: its remotes, the
 * add-a-remote flow and the rule action picker.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraredRemoteActivityTest {
    /**
     * Serial of the blaster; used for opening pages, for the config key and for reading the
     * Command written to its sub record.
     */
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

    /** Remotes the blaster keeps, as the app's own "add" leaves them. */
    static void seedRemotes(String... names) {
        // Names are joined as comma-separated JSON objects; with no names, the remote array is
        // empty.
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            // Names are inserted into the JSON unescaped, so a name must not contain a quote or a
            // backslash.
            sb.append(sb.length() > 0 ? "," : "").append("{\"SubSN\":\"" + IR + "\",\"ModelType\":6619137,\"RemoteName\":\"" + n + "\"}");
        }
        // The config is stored under "Remote.VirtualRemote#" plus the serial. When this is called
        // again, as unknownRemoteIdShowsError does, the later list is the one the page reads.
        DeviceWorld.get().device(HubPages.HUB).configs.put("Remote.VirtualRemote#" + IR,
                JSON.parseObject("{\"Name\":\"Remote.VirtualRemote\",\"Ret\":100,\"Remote.VirtualRemote\":[" + sb + "]}"));
    }

    /**
     * The layout runs before the grid is returned, so that getChildAt finds cells; the tests call
     * this again whenever the list may have changed.
     */
    static GridView grid(Activity page) {
        HubPages.layout(page);
        return page.findViewById(R.id.infrared_remote_gv);
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    @Test
    public void listAndDeleteRemotes() {
        seedRemotes("Bedroom AC:AC0001", "Hall AC:AC0101");
        InfraredRemoteActivity page = open(InfraredRemoteActivity.class, IR);
        GridView grid = grid(page);
        // Two seeded remotes and one trailing add cell give 3 cells, with the add cell at position
        // 2.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(shows(grid.getChildAt(0), "Bedroom AC"));
        assertTrue(shows(grid.getChildAt(2), "add_remote"));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("Bedroom AC", next(page, AirConditionerRemoteActivity.class).getIntent().getStringExtra("RemName"));

        // long press, delete
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        idle();
        // After the delete, one remote and the add cell are left.
        assertEquals(2, grid(page).getAdapter().getCount());
        // A newly opened list also holds one remote, so the delete reached the stored config and
        // not only the adapter.
        assertEquals(1, grid(open(InfraredRemoteActivity.class, IR)).getAdapter().getCount() - 1);
    }

    @Test
    public void addRemoteByExactMatch() {
        seedRemotes("Hall:AC0101");
        InfraredRemoteActivity page = open(InfraredRemoteActivity.class, IR);
        GridView grid = grid(page);
        // With one remote seeded, the add cell is at position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        ChooseApplianceTypeActivity types = next(page, ChooseApplianceTypeActivity.class);
        GridView typeGrid = types.findViewById(R.id.applicance_gv);
        // Type cell 2 is clicked without a view; the brand list it leads to holds two entries, and
        // the first one is "Gree".
        typeGrid.performItemClick(null, 2, 2);
        ChooseApplianceBrandActivity brands = next(types, ChooseApplianceBrandActivity.class);
        ListView brandList = brands.findViewById(R.id.brand_lv);
        assertEquals(2, brandList.getAdapter().getCount());
        brandList.performItemClick(null, 0, 0);
        ChooseMatchTypeActivity match = next(brands, ChooseMatchTypeActivity.class);
        assertEquals("Gree", match.getIntent().getStringExtra("mBrandName"));
        match.findViewById(R.id.exactly_match).performClick();
        ExactlyMatchActivity exact = next(match, ExactlyMatchActivity.class);
        // The device name joins the brand with the appliance type key.
        assertEquals("Greeair_con", ((TextView) exact.findViewById(R.id.device_name_tv)).getText().toString());

        // saving before a test code was sent is refused
        exact.findViewById(R.id.ok_btn).performClick();
        assertEquals("Please test the infrared code first", ShadowToast.getTextOfLatestToast());
        exact.findViewById(R.id.send_btn).performClick();
        idle();
        // The test send writes a command that starts with the matched remote id.
        assertTrue(sub(IR).getString("Command").startsWith("AC0001:811:"));

        exact.findViewById(R.id.ok_btn).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // a name the blaster already has is refused
        ((EditText) rename.findViewById(R.id.editInputPass)).setText("Hall");
        rename.findViewById(R.id.btnDigOk).performClick();
        assertEquals("remote_name_exists", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.editInputPass)).setText("Bedroom");
        rename.findViewById(R.id.btnDigOk).performClick();
        idle();
        assertEquals("add_remote_s", ShadowToast.getTextOfLatestToast());

        // A successful save returns to a new remote list, which now holds two remotes plus the add
        // cell, with the new remote at position 1.
        InfraredRemoteActivity list = next(exact, InfraredRemoteActivity.class);
        GridView remotes = grid(list);
        assertEquals(3, remotes.getAdapter().getCount());
        assertTrue(shows(remotes.getChildAt(1), "Bedroom"));
    }
}
