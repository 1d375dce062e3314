/*
 * Shows one picture file from the device's record list, downloading it first when no local copy
 * exists, and lets the user keep it. initialize builds one file name from the record data and uses
 * it both under the temporary capture directory and under the snapshot directory. It tries the
 * temporary copy, then the saved one, and starts the download only when neither exists. Download
 * results arrive in OnFunSDKResult, whose completion message loads the temporary file, and the
 * save button copies that file into the snapshot directory.
 */
package com.mobile.myeye.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.LogStub;
import com.mobile.myeye.utils.RecordFileUtils;
import com.mobile.myeye.utils.StringUtils;
import com.utils.ByteUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.io.File;

public class PictureDownloadResultActivity extends BaseActivity {

    private ImageView qrImageView;
    private ProgressBar progressBar;
    private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;
    private RelativeLayout rootLayout;
    /**
     * Record entry taken from DeviceManager.recordFile; with none set the screen closes at once.
     */
    private H264_DVR_FILE_DATA fileData;
    private String savePath;
    /**
     * Download target; savePath holds the same file name in the snapshot directory.
     */
    private String tempPath;
    private TextView titleView;

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_qrcode);
        fileData = DeviceManager.getInstance().recordFile;
        if (fileData == null) {
            finish();
            return;
        }
        rootLayout = (RelativeLayout) findViewById(R.id.layoutRoot);
        qrImageView = (ImageView) findViewById(R.id.iv_qrcode);
        progressBar = (ProgressBar) findViewById(R.id.pb_qrcode);
        titleView = (TextView) findViewById(R.id.title);

        // The snapshot directory is created up front so that a later copy to savePath has a parent
        // directory.
        File savedir = new File(MyEyeApplication.snapshotDir);
        if (!savedir.exists()) {
            savedir.mkdirs();
        }
        String time = StringUtils.buildFileName(fileData, 1, false);
        // The type label comes from the file name, through getFileSourceLabel when getDevIdNum()
        // is 21 and through getFileDescription otherwise.
        String type = DeviceManager.getInstance().getDevIdNum()==21 ? RecordFileUtils.getFileSourceLabel(ByteUtils.bytesToString(fileData.st_2_fileName)) : RecordFileUtils.getFileDescription(this, ByteUtils.bytesToString(fileData.st_2_fileName));
        titleView.setText(time + FunSDK.TS("Size") + fileData.st_1_size + FunSDK.TS("KB") + FunSDK.TS("Type") + type);

        tempPath = MyEyeApplication.tempCaptureDir + File.separator + time;
        savePath = MyEyeApplication.snapshotDir + File.separator + time;
        progressBar.setVisibility(View.VISIBLE);
        qrImageView.setVisibility(View.GONE);
        // The temporary copy is tried first and the saved copy only if it is missing; save stays
        // disabled during the download, and loadImage enables it once a bitmap decodes.
        if (!loadImage(tempPath) && !loadImage(savePath)) {
            FunSDK.DevDowonLoadByFile(registerSdkUser(), getCurrentDevId(), ByteUtils.structToBytes(fileData), tempPath, 0);
            findViewById(R.id.save_btn).setEnabled(false);
        } else {
            findViewById(R.id.save_btn).setEnabled(true);
        }

        rootLayout.setOnClickListener(this);
        qrImageView.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.iv_qrcode:
            case R.id.pb_qrcode:
                finish();
                break;
            case R.id.save_btn:
                // Save succeeds without copying when only the saved copy exists; otherwise the
                // temporary file is copied, and a failed copy keeps the screen open.
                if ((!new File(tempPath).exists() && new File(savePath).exists())
                        || FileUtils.copyFile(tempPath, savePath)) {
                    Toast.makeText(PictureDownloadResultActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PictureDownloadResultActivity.this, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 is treated as an error for every message; zero or above goes on to the
        // switch.
        if (msg.arg1 < 0) {//下载失败
            ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, true);
        } else {
            switch (msg.what) {
                // 5116 shows the progress bar and 5118 only logs arg1 as the position.
                case 5116: {
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 5118: {
                    LogStub.logMessage(TAG, "pos:" + msg.arg1);
                    break;
                }
                // On completion the file at tempPath is decoded and shown.
                case 5117: {
                    loadImage(tempPath);
                    break;
                }
            }
        }
        return 0;
    }


    /**
     * Returns true whenever the file exists, even if decoding fails, in which case the file is
     * deleted, a failure toast is shown and the screen closes. Returns false for an empty path or
     * a missing file, leaving the progress bar visible.
     */
    private boolean loadImage(String path) {

        if (StringUtils.isNotEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                progressBar.setVisibility(View.GONE);
                qrImageView.setVisibility(View.VISIBLE);

                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    qrImageView.setImageBitmap(bitmap);
                    photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(qrImageView);
                    // Tapping the zoomable image closes the screen, as tapping the image or
                    // progress bar does in onViewClicked.
                    photoAttacher.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {

                        @Override
                        public void onViewTap(View view, float Xp, float Yp) {
                            finish();
                        }
                    });
                    findViewById(R.id.save_btn).setEnabled(true);
                } else {
                    FileUtils.deleteFile(path);
                    Toast.makeText(PictureDownloadResultActivity.this, FunSDK.TS("download_failure"), Toast.LENGTH_SHORT).show();
                    finish();
                }
                return true;
            }
        }

        return false;
    }
}
