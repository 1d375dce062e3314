/*
 * Tests the user's own square uploads screen with a logged-in Session. albumWithPhoto creates an
 * album and uploads one photo into it through SquareUploadService, and Session.shareVideo adds a
 * video. The test then opens SquareMediaActivity to browse, delete and rename them. Each step
 * clicks a view and idles so the SDK callbacks reach the UI before the toasts, dialogs and list
 * texts are checked.
 */
package com.mobile.myeye.activity;

import static com.message.ui.Session.idle;
import static com.message.ui.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.message.ui.Session;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.service.SquareUploadService;
import com.mobile.myeye.widget.FixedGridView;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SquareMediaActivityTest {

    @Before
    public void logIn() {
        Session.logIn();
    }

    /** An album made as the upload dialog makes one, and a photo uploaded into it by the service. */
    static void albumWithPhoto(String name) throws IOException {
        // One-slot array so the anonymous callback can hand the album id back to this method.
        final String[] albumId = new String[1];
        int user = FunSDK.RegUser(new IFunSDKResult() {
            @Override
            public int OnFunSDKResult(Message msg, MsgContent ex) {
                // The create reply carries JSON whose id field names the new album, which the
                // upload intent below needs.
                albumId[0] = JSON.parseObject(ex.str).getString("id");
                return 0;
            }
        });
        FunSDK.CreateUserPhotos(user, name, "Paris", "Holiday", "3", 0);
        // Runs the looper so the create reply arrives and albumId[0] is filled before it is read.
        idle();
        File photo = new File(MyEyeApplication.tempImageDir, "p1.jpg");
        photo.getParentFile().mkdirs();
        // An empty file is enough, since only its path goes into the upload list.
        new FileOutputStream(photo).close();
        // Upload type 1 into the album just made, with Tower as the description that the photo
        // panel later shows.
        Intent intent = new Intent(MyEyeApplication.getInstance(), SquareUploadService.class)
                .putExtra("uploadType", 1).putExtra("photosId", albumId[0]).putExtra("title", "")
                .putExtra("location", "Paris").putExtra("description", "Tower")
                .putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList(photo.getPath(), "last")));
        // The service is created and sent one start command by hand, with flags 0 and start id 1.
        Robolectric.buildService(SquareUploadService.class, intent).create().startCommand(0, 1);
        // The service shows the end of the batch 100 ms after the last answer.
        Session.idleFor(200);
        assertEquals("Image_Upload_Completed", ShadowToast.getTextOfLatestToast());
    }

    /** My uploads list my videos and albums; a photo is browsed and deleted, the album renamed, a video deleted. */
    @Test
    public void myVideosAndAlbums() throws IOException {
        Session.shareVideo("Sunset");
        albumWithPhoto("Trip");
        SquareMediaActivity a = Robolectric.buildActivity(SquareMediaActivity.class).setup().get();
        idle();
        GridView videos = (GridView) a.findViewById(R.id.square_video_gv);
        // The grid's texts are the failure message, so a miss shows what the grid did hold.
        assertTrue(texts(videos).toString(), texts(videos).contains("Sunset"));

        a.findViewById(R.id.img_tv).performClick();
        idle();
        ListView albums = (ListView) a.findViewById(R.id.album_lv);
        // The one album's row gives two texts: its name and the fourth argument given to
        // CreateUserPhotos.
        assertEquals(Arrays.asList("Trip", "Holiday"), texts(albums));

        // The album's photos, by month.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        idle();
        Dialog photos = ShadowDialog.getLatestDialog();
        assertTrue(photos.isShowing());
        // A photo opens in its panel and is deleted; the album is then empty.
        FixedGridView grid = Session.all(photos.getWindow().getDecorView(), FixedGridView.class).get(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The panel shows the description sent with the upload.
        assertEquals("Tower", ((EditText) photos.findViewById(R.id.desc_et)).getText().toString());
        // Delete and then confirm. With the only photo gone, the dialog closes and the empty-album
        // toast shows.
        photos.findViewById(R.id.delete_iv).performClick();
        photos.findViewById(R.id.back_bottom_ok).performClick();
        idle();
        assertEquals("Photoalbum_No_Images", ShadowToast.getTextOfLatestToast());
        assertFalse(photos.isShowing());

        // A long press edits the album.
        albums.getOnItemLongClickListener().onItemLongClick(albums, albums.getChildAt(0), 0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        // Title, description and save must all be shown before the title is changed.
        assertTrue(edit.findViewById(R.id.title_et).isShown() && edit.findViewById(R.id.desc_et).isShown()
                && edit.findViewById(R.id.save_tv).isShown());
        ((EditText) edit.findViewById(R.id.title_et)).setText("Paris trip");
        edit.findViewById(R.id.save_tv).performClick();
        idle();
        assertEquals("Modify_Album_Success", ShadowToast.getTextOfLatestToast());
        // Only the name changes; the second text of the row is kept.
        assertEquals(Arrays.asList("Paris trip", "Holiday"), texts(albums));

        // A video is deleted from its dialog.
        a.findViewById(R.id.video_tv).performClick();
        idle();
        // The shared video is the only item, so the grid is empty after it is deleted.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        video.findViewById(R.id.delete_iv).performClick();
        video.findViewById(R.id.back_bottom_ok).performClick();
        idle();
        assertEquals("Delete_Vedio_Success", ShadowToast.getTextOfLatestToast());
        assertFalse(video.isShowing());
        assertEquals(0, videos.getAdapter().getCount());
    }
}
