/*
 * Drives FileManagerActivity under Robolectric with intents that point into a JUnit
 * TemporaryFolder. The first test lays out a "firmware" folder holding hub.bin and notes.txt,
 * starts at the temp root with a ".bin" suffix, and moves through the list by clicking positions.
 * It checks that OK is enabled only once a .bin file is selected, and that finishing returns that
 * file's path under "save_path". The second test checks that a start path which does not exist
 * lists its parent instead.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the file
     * counts and list positions below never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Clicks a row by position. performItemClick with a null view and the position as the id
     * reaches the activity's item listener, so the position must match the adapter's current
     * order.
     */
    private static void tap(FileManagerActivity activity, int position) {
        ListView list = activity.getListView();
        list.performItemClick(null, position, position);
    }

    /** Job: pick a .bin firmware file (as the sub-device's About page asks) and hand its path back. */
    @Test
    public void picksABinFileAndHandsItsPathBack() throws Exception {
        File dir = folder.newFolder("firmware");
        File bin = new File(dir, "hub.bin");
        assertTrue(bin.createNewFile());
        assertTrue(new File(dir, "notes.txt").createNewFile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class);
        intent.putExtra("file_suffix", ".bin");
        intent.putExtra("cur_path", folder.getRoot().getPath());
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        Button ok = activity.findViewById(R.id.xm_ui_lib_ok);
        assertFalse(ok.isEnabled());

        // At the temp root the only entry is the "firmware" folder, so position 0 opens it, and
        // the path label must then show that folder.
        tap(activity, 0); // the folder
        assertEquals(dir.getPath(), ((TextView) activity.findViewById(R.id.xm_ui_lib_path)).getText().toString());
        assertFalse(ok.isEnabled());
        tap(activity, 1); // notes.txt (sorted after hub.bin): not a .bin
        assertFalse(ok.isEnabled());
        // After onBack the test expects position 0 to be hub.bin, so onBack must leave the
        // firmware folder's listing in place; if it went up a level, position 0 would be the
        // folder again.
        activity.onBack(null);
        tap(activity, 0); // hub.bin
        assertTrue(ok.isEnabled());

        ok.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // "save_path" must carry the full path of the chosen file, compared here against
        // bin.getPath().
        assertEquals(bin.getPath(), shadowOf(activity).getResultIntent().getStringExtra("save_path"));
    }

    @Test
    public void aMissingStartFolderListsItsParent() throws Exception {
        folder.newFolder("firmware");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class);
        intent.putExtra("cur_path", new File(folder.getRoot(), "gone").getPath());
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        // Only "firmware" exists under the temp root, so a count of 1 shows that the parent of the
        // missing "gone" path was listed.
        assertEquals(1, activity.getListView().getAdapter().getCount());
    }
}
