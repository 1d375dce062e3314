/*
 * Share picker built on CommonDialog. A grid with two entries, each an icon and a translated
 * label, fills the content frame. Tapping an entry passes its grid position to WxShare as the
 * scene, together with the stored content. shareType picks which WxShare call is made, and the
 * dialog closes after any pick. showDialog refuses to open unless DeviceManager reports work mode
 * 1, and shows a toast instead.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.share.WxShare;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialog extends CommonDialog implements AdapterView.OnItemClickListener {

    /**
     * Picks the WxShare method in onItemClick: 1 shares an image, 2 a video URL, 5 text with a
     * title, and any other value a video file.
     */
    private int shareType;
    private String shareTitle;
    private String shareContent;

    private Activity activity;
    private GridView mGridView;
    private List<HashMap<String, Object>> shareItems;
    private WxShare shareHelper;

    public ShareDialog(Activity activity, String title, String content, int type) {
        super(activity);
        this.activity = activity;
        this.shareTitle = title;
        this.shareContent = content;
        this.shareType = type;
    }

    @Override
    public void initDialog(Activity activity) {
        super.initDialog(activity);
        this.activity = activity;
        views.leftBtn.setVisibility(View.VISIBLE);
        views.rightBtn.setVisibility(View.GONE);
        views.line.setVisibility(View.GONE);
        views.promptBack.setVisibility(View.GONE);
        views.promptClose.setVisibility(View.GONE);
        views.leftBtn.setText(FunSDK.TS("cancel"));
        views.contentFl.setVisibility(View.VISIBLE);
        views.contentScroll.setVisibility(View.GONE);
        views.titleTv.setText(FunSDK.TS("share"));
        View shareView = LayoutInflater.from(activity).inflate(R.layout.xm_share, null);
        mGridView = (GridView) shareView.findViewById(R.id.xm_share_gv);
        mGridView.setOnItemClickListener(this);
        setContentView(shareView);
        // Any click reported through the inherited setOnClickListener closes the dialog via
        // onDismiss.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        // List order matters. The first map ends up at position 0 and the second at position 1,
        // and onItemClick forwards that position unchanged as the scene. For example, tapping the
        // second cell shares with scene 1.
        shareItems = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ico", R.drawable.weixinpengyou);
        map1.put("content", FunSDK.TS("weixinpengyou"));
        shareItems.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ico", R.drawable.pengyouquan);
        map2.put("content", FunSDK.TS("pengyouquan"));
        shareItems.add(map2);

        // Binds each item's "ico" and "content" keys to ico_iv and content_tv in the xm_share_list
        // row layout.
        SimpleAdapter adapter = new SimpleAdapter(activity, shareItems,
                R.layout.xm_share_list, new String[]{"ico", "content"}, new int[]{
                R.id.ico_iv, R.id.content_tv});

        // mGridView is created in initDialog, so that must have run before onInitialize reaches
        // this line.
        mGridView.setAdapter(adapter);

        shareHelper = WxShare.getInstance(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int scene = position;

        switch (shareType) {
            case 1:
                shareHelper.shareImage(scene, shareContent);
                break;
            case 2:
                shareHelper.shareVideoUrl(scene, shareContent);
                break;
            case 5:
                shareHelper.shareText(scene, shareTitle, shareContent);
                break;
            default:
                shareHelper.shareVideoFile(scene, shareContent);
                break;
        }

        // Closes the dialog as soon as the share call has been issued, whatever the shareType.
        onDismiss();
    }

    @Override
    public void showDialog() {
        // sharing requires the account login mode (1)
        if (DeviceManager.getInstance().getWorkMode() != 1) {
            Toast.makeText(activity, FunSDK.TS("Please login account first"), Toast.LENGTH_LONG).show();
        } else {
            super.showDialog();
        }
    }
}
