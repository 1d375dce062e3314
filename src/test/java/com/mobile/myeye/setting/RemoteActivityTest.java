/*
 * Robolectric test of a camera's remote list, reached from the Func_Remote menu row. It pairs,
 * renames and deletes remotes through the dialogs the list opens. Items are counted without the
 * ListView's header and footer views. The result is checked both in the list and in the
 * Consumer.AddedAlarmDev config.
 */
package com.mobile.myeye.setting;

import static com.mobile.myeye.setting.SettingTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.myeye.data.DeviceInfoHolder;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera's remote controls: listed, paired, renamed and deleted from the remote screen. */
@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest extends SettingTestSupport {
    static final String CAM = "cam0000000000001";

    private static String name(ListView list, int i) {
        // Adapter positions include header views, so the index is shifted by their count.
        return ((DeviceInfoHolder) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getDevName();
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void remotesAreListedPairedRenamedAndDeleted() throws Exception {
        RemoteActivity a = (RemoteActivity) openRow(openSettings(CAM, 0), "Func_Remote");
        ListView list = a.findViewById(R.id.remote_listview);
        // The device starts with one remote.
        assertEquals(1, count(list));
        assertEquals("Remote 1", name(list, 0));

        click(a, R.id.title_btn5);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_remote_pair).performClick();
        confirm();
        assertEquals("Add_dev_s", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(list));

        // Adapter position of the first remote, after any headers.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.modify_devname)).setText("Garden");
        confirm();
        assertEquals("Garden", name(list, 0));

        // Calls the long-click listener directly, with the same position as the rename tap.
        list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
        confirm();
        assertEquals("delete_s", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(list));
        // The deletion is stored on the device too, leaving one entry.
        assertEquals(1, ((com.alibaba.fastjson.JSONArray) world().configData(CAM, "Consumer.AddedAlarmDev")).size());
    }
}
