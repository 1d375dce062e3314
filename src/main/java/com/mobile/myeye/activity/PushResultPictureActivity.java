/*
 * Shows one alarm picture full screen for the alarm id and device serial passed in the intent, and
 * lets the user save a copy of it. initialize validates the id and makes sure the push image
 * directory exists. loadImage then either shows a cached "<id>.jpg" from that directory or asks
 * the MPS client to download the picture to that same path, and reply 6004 later reveals it.
 * Tapping the picture, the spinner or the background closes the screen. The path field is shared
 * by loading and saving.
 */
package com.mobile.myeye.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMPIC_REQ;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.StringUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PushResultPictureActivity extends BaseActivity {

    private ImageView imageView;
    private ProgressBar progressBar;
    private PhotoViewAttacher photoViewAttacher;
    private RelativeLayout rootLayout;
    /**
     * Parsed from the "current" extra; -1 marks a missing or unparsable value.
     */
    private long alarmId;
    private String sn;
    private String path;

    @Override
    public void initialize(Bundle savedInstanceState) {

        setContentView(R.layout.activity_qrcode);
        rootLayout = (RelativeLayout) findViewById(R.id.layoutRoot);
        imageView = (ImageView) findViewById(R.id.iv_qrcode);
        progressBar = (ProgressBar) findViewById(R.id.pb_qrcode);
        try {
            // Radix 10, so "1234" gives 1234; a null or non-numeric extra throws and falls to the
            // catch.
            alarmId = Long.parseLong(getIntent().getStringExtra("current"),10);
        }catch (Exception e){
            alarmId = -1;
        }
        sn = getIntent().getStringExtra("current_sn");
        // Any negative id, including the -1 fallback, closes the screen before any view or SDK
        // work.
        if (alarmId < 0){
            finish();
            return;
        }

        // The directory path is needed just below; when it is still null, the application's
        // onCreate is called again before it is read.
        if (MyEyeApplication.pushImageDir == null){
            MyEyeApplication.getInstance().onCreate();
        }
        File file = new File(MyEyeApplication.pushImageDir);
        // mkdirs creates the directory so the download has somewhere to write.
        if(!file.exists()) file.mkdirs();
        ((TextView)findViewById(R.id.title)).setText(alarmId+".jpg");
        // The spinner stays up until either the cached file is displayed or reply 6004 arrives.
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        rootLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        loadImage();
    }

    private void loadImage() {
        // The same path is both the cache lookup and the download target, e.g. id 1234 gives
        // pushImageDir + "/1234.jpg"; the save button later copies from it.
        path = MyEyeApplication.pushImageDir+"/"+alarmId+".jpg";
        File file = new File(path);
        if(file.exists()){
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The image loader takes a URI, so the absolute path is prefixed with the file scheme.
            ImageLoader.getInstance().displayImage("file:///" + path, imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);

                        // Zoom is attached only after the bitmap is set, and a tap inside the
                        // zoomable view closes the screen like the other click targets.
                        photoViewAttacher = new PhotoViewAttacher(imageView);
                        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                            @Override
                            public void onViewTap(View view, float x, float y) {
                                finish();
                            }
                        });
                    }
                }
            });
        }else {
            // Builds the search request from the device serial and alarm id and serializes it to
            // bytes. The local path is passed so that the reply can report where the file was
            // written.
            XPMS_SEARCH_ALARMPIC_REQ pic = new XPMS_SEARCH_ALARMPIC_REQ();
            ByteUtils.copyStringToBytes(pic.st_0_Uuid, sn);
            pic.st_2_ID = alarmId;
            MpsClient.SearchAlarmPic(registerSdkUser(),path,ByteUtils.structToBytes(pic),0);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.iv_qrcode:
            case R.id.pb_qrcode:
            case R.id.layoutRoot:
                finish();
                break;
            case R.id.save_btn:
                // The copy gets an "alarm_" prefix, e.g. alarm_1234.jpg, in the app's image save
                // directory; the screen closes only when the copy succeeds.
                String savePath = myEyeApp.getImgSavePath() + "/" + "alarm_"+alarmId+".jpg";
                if (FileUtils.copyFile(path, savePath)) {
                    Toast.makeText(this, FunSDK.TS("Save_Success") + ":" + savePath, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, FunSDK.TS("Save_Failed") + ":" + savePath, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 is an error code: the error is shown and the spinner and image view are
        // left as they are.
        if (msg.arg1 < 0) {
            // 失败时弹提示框
            ProgressHelper.showError(msg.what, msg.arg1, msgContent.str,true);
        } else {
            switch (msg.what) {

                case 6004: {// 报警图片返回
                    progressBar.setVisibility(View.GONE);

                    imageView.setVisibility(View.VISIBLE);
                    // The reply carries the written file's path; if no file is there, the spinner
                    // is still hidden and the empty image view is shown.
                    String path = msgContent.str;
                    if (StringUtils.isFileExists(path)) {
                        imageView.setImageDrawable(new BitmapDrawable(path));
                        photoViewAttacher = new PhotoViewAttacher(imageView);
                        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                finish();
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return 0;
    }

}
