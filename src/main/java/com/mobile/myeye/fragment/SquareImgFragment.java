/*
 * Shows the album list the host hands in through handleResult. A tap asks the SDK for that album's
 * photos, and when result 5034 arrives they are sorted newest first, split into runs of equal
 * year-month and shown in a SquareImgListDialog. openedAlbum remembers which album the pending
 * request was for, and sdkId is registered on the first tap and released in onDestroy. A long
 * press opens the album's edit dialog, after which the album list is requested again through the
 * host activity's SDK user.
 */
package com.mobile.myeye.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.adapter.AlbumListAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.AlbumEditDialog;
import com.mobile.myeye.dialog.SquareImgListDialog;
import com.mobile.myeye.entity.AlbumInfo;
import com.mobile.myeye.entity.SquareImg;
import com.mobile.myeye.json.AlbumJsonParse;
import com.mobile.myeye.json.SquareImgJsonParse;
import com.mobile.myeye.utils.DateTimeUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The photos tab of my uploads: the user's albums. The host activity asks for the album list and
 * hands the answer over. A tap loads the album's photos and shows them by month in the photo list
 * dialog; a long press opens the album's edit dialog.
 */
public class SquareImgFragment extends Fragment implements IFunSDKResult {

    private ListView mListView;
    private AlbumListAdapter adapter;
    /**
     * Set only by handleResult and non-null after it; taps index into it by position, so it must
     * match what the adapter shows.
     */
    private ArrayList<AlbumInfo> albums;
    /**
     * The album whose photos were last requested; its id goes on to the photo list dialog.
     */
    private AlbumInfo openedAlbum;
    /**
     * Starts at 0 and is passed back into FunSDK.GetId on each tap; the returned id is used for
     * the request and released in onDestroy.
     */
    private int sdkId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_square_img, container, false);
        mListView = (ListView) layout.findViewById(R.id.album_lv);
        // Starts with no data; handleResult fills it.
        adapter = new AlbumListAdapter(getActivity(), null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openedAlbum = albums.get(position);
                // The progress shown here is dismissed only when the 5034 answer arrives.
                ProgressHelper.show();
                sdkId = FunSDK.GetId(sdkId, SquareImgFragment.this);
                // The album id is sent as a string; the answer arrives in OnFunSDKResult as 5034.
                FunSDK.GetPhotoList(sdkId, "" + openedAlbum.getId(), 0, 0);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumEditDialog editDialog = new AlbumEditDialog(getActivity());
                editDialog.setAlbumInfo(albums.get(position));
                editDialog.setListener(new AlbumEditDialog.OnAlbumModifiedListener() {
                    @Override
                    public void onAlbumModified(boolean isChange) {
                        // Runs whatever isChange says, so every report from the dialog reloads the
                        // album list.
                        FunSDK.GetUserPhotosList(((BaseActivity) getActivity()).registerSdkUser(), 0, 0);
                    }
                });
                editDialog.show();
                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });
        return layout;
    }

    /**
     * The answer to the album list request (5028).
     */
    public void handleResult(Message msg, MsgContent msgContent) {
        if (msg.arg1 < 0) {
            Toast.makeText(getActivity(), FunSDK.TS("Get_Info_Failure_Try_Agian"), Toast.LENGTH_SHORT).show();
            return;
        }
        albums = AlbumJsonParse.getAlbumList(msgContent.str);
        // AlbumJsonParse returns null for an empty or unreadable list; an empty list keeps albums
        // non-null for the tap handler.
        if (albums == null) {
            albums = new ArrayList<AlbumInfo>();
        }
        adapter.setData(albums);
    }

    /**
     * The first page of the opened album's photos (5034): newest first, one group per month.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what == 5034) {
            ProgressHelper.dismiss();
            // A failed request yields null here, as does a null parse result, and both end in the
            // no-images toast.
            ArrayList<SquareImg> images = msg.arg1 < 0 ? null : SquareImgJsonParse.getSquareImgList(msgContent.str);
            if (images == null) {
                Toast.makeText(getActivity(), FunSDK.TS("Photoalbum_No_Images"), Toast.LENGTH_SHORT).show();
                return 0;
            }
            Collections.sort(images, new Comparator<SquareImg>() {
                @Override
                public int compare(SquareImg lhs, SquareImg rhs) {
                    // Arguments are swapped so larger update times come first; Long.compare avoids
                    // the overflow a subtraction of two longs could hit.
                    return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
                }
            });
            ArrayList<ArrayList<SquareImg>> groups = new ArrayList<ArrayList<SquareImg>>();
            String month = null;
            for (SquareImg image : images) {
                String imageMonth = DateTimeUtils.formatYearMonthMillis(image.getUpdateTime());
                // The sort makes equal months adjacent, so one pass groups them: months B, B, A
                // give one group of two images, then one group of one. Because month starts null,
                // the first image always opens a group.
                if (!imageMonth.equals(month)) {
                    groups.add(new ArrayList<SquareImg>());
                    month = imageMonth;
                }
                groups.get(groups.size() - 1).add(image);
            }
            SquareImgListDialog listDialog = new SquareImgListDialog(getActivity());
            // A full page means there may be more to load.
            listDialog.setPhotoList(openedAlbum.getId(), groups, images.size() >= 20);
            listDialog.show();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // Releases the id registered on the first tap; if no tap happened it is still 0.
        FunSDK.UnRegUser(sdkId);
        super.onDestroy();
    }
}
