/*
 * Keeps a locally saved advertising logo image in step with a remote version file. onStart runs on
 * a new thread: it parses the local LogInfo.txt and the remote version text with the same
 * key-value reader. When the remote version number is higher, or the saved image file is gone, it
 * downloads the image through Universal Image Loader. On a successful load the bitmap is written
 * as JPEG and the fetched text replaces LogInfo.txt, so the next start compares against it.
 * setDisplaySize should run before onStart, because the parser finds the image URL line by a key
 * built from the screen resolution.
 */
package com.mobile.myeye.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.UpdateInfo;
import com.mobile.myeye.listener.CompletionListener;
import com.mobile.myeye.utils.LogStub;
import com.mobile.myeye.utils.ResolutionUtils;
import com.mobile.myeye.utils.StringUtils;
import com.xm.xmsmarthome.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 广告Logo版本检测与更新
 *
 */
public class VersionLogoUpdater {

    private static String TAG = UpdateInfo.class.getSimpleName();

    /**
     * The remote version picked for download; loadLogo and its image callback read the URL and the
     * local save path from it.
     */
    private UpdateInfo remoteVersion; //版本信息
    private Context mContext;

    private ImageView mImageView;
    private DisplayImageOptions imageOptions;
    /**
     * Raw remote version text, held so that it is written to LogInfo.txt only after the image has
     * loaded.
     */
    private String remoteInfoText;
    private String logoFileKey;

    public float displayWidth = 0;
    public float displayHeight = 0;

    private CompletionListener listener;

    public VersionLogoUpdater(Context context){
        mContext = context;
        initImageOptions();
    }

    /**
     * Takes height first, then width. The key joins the Advertise_logo_file_name string with a
     * resolution name, and the fallback applies only when the result is empty.
     */
    public void setDisplaySize(float h, float w){
        this.displayWidth = w;
        this.displayHeight = h;
        logoFileKey = mContext.getString(R.string.Advertise_logo_file_name) + ResolutionUtils.getResolutionName(displayWidth, displayHeight, 1);
        if(StringUtils.isNullOrEmpty(logoFileKey)){
            //默认720p
            logoFileKey = "android720x1080";
        }
    }

    /**
     * 更新完成刷新回调
     * @param listener
     */
    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化图像参数
     */
    private void initImageOptions() {
        // Caches in memory and on disk and decodes as RGB_565, which uses two bytes per pixel
        // instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.thumbnail_bg_color)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void onStart(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both reads return a new UpdateInfo even when the file or the connection fails,
                // so the version fields below can be read without a null check.
                UpdateInfo oldVersion = readLocalVersion();
                UpdateInfo newVersion = fetchRemoteVersion();
                LogStub.logError(TAG, "old_version:" + oldVersion.version);
                LogStub.logError(TAG, "new_version:" + newVersion.version);
                // Example: local version 3 against remote 4 downloads. Equal versions download
                // only when localSrcPath is set and that file no longer exists.
                if (oldVersion.version < newVersion.version || //服务器有新版本更新
                        (oldVersion.localSrcPath != null && !(new File(oldVersion.localSrcPath).exists()))) { //本地图片被删除
                    //需要更新, 下载服务器版本广告图像
                    remoteVersion = newVersion;
                    loadLogo();
                }
                // Fires whether or not a download started; saveLocalInfo calls the listener again
                // once new text is saved.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }).start();
    }

    /**
     * 读取程序保存状态
     */
    private UpdateInfo readLocalVersion() {
        UpdateInfo version = new UpdateInfo();
        FileInputStream fis = null;
        try {
            File logInfoFile = new File(MyEyeApplication.logoDir + File.separator + "LogInfo.txt");
            if (logInfoFile != null && logInfoFile.exists()) {
                try {
                    fis = new FileInputStream(logInfoFile);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            parseVersionStream(fis, version);
                            fis.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        } finally {
                            fis.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private UpdateInfo fetchRemoteVersion() {
        UpdateInfo version = new UpdateInfo();
        try {
            URL url_verinfo = new URL("");
            try {
                URLConnection urlC = url_verinfo.openConnection();
                // getContentLength returns -1 when the length is unknown. A length of zero or -1
                // skips reading, which leaves remoteInfoText unchanged and the version at its
                // defaults.
                if (urlC.getContentLength() > 0) {
                    InputStream is = urlC.getInputStream();
                    remoteInfoText = parseVersionStream(is, version);
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Reads lines of the form key = value; and returns every kept line joined with newlines. The
     * value starts two characters after the first '=' and ends at the first ';', so 'Version = 5;'
     * yields '5'.
     */
    private String parseVersionStream(InputStream is, UpdateInfo version) throws IOException {
        Bundle bundle = new Bundle();
        InputStreamReader isReader = new InputStreamReader(is, "utf-8");
        BufferedReader bufferedReader = new BufferedReader(isReader);
        String strLine = null;
        StringBuffer sb = new StringBuffer();
        while ((strLine = bufferedReader.readLine()) != null) {
            int indexEqu = strLine.indexOf("=");
            int indexStrip = strLine.indexOf(";");
            // Lines missing either mark are left out of both the bundle and the returned text.
            if ((indexEqu < 0) || (indexStrip < 0) || (indexEqu == indexStrip) )
                continue;

            String value = strLine.substring(indexEqu+2, indexStrip); //等号后面有一个空格
            LogStub.logError(TAG, value);
            // Keys are matched by prefix in this order, so a line whose key starts with an earlier
            // key goes to that earlier entry; logoFileKey is checked last.
            if (strLine.startsWith("Version", 0)) {
                bundle.putString("Version", value);
            } else if (strLine.startsWith("tempVersion", 0)) {
                bundle.putString("TempVersion", value);
            } else if (strLine.startsWith("dateBegin", 0)) {
                bundle.putString("DateBegin", value);
            } else if (strLine.startsWith("dateEnd", 0)) {
                bundle.putString("DateEnd", value);
            } else if (strLine.startsWith(logoFileKey, 0)) {
                bundle.putString("AndroidSrcUrl", value);
            }
            sb.append(strLine);
            sb.append("\n");
        }

        if (bundle.getString("AndroidSrcUrl") == null) {
            bundle.putString("AndroidSrcUrl", "android720x1080"+".jpg"); //如果没有合适的图片，使用默认
        }
        version.loadFromBundle(bundle);
        bufferedReader.close();
        isReader.close();

        return sb.toString();
    }

    /**
     * Empty text is skipped, so a remote fetch that produced no text leaves the saved version file
     * as it was.
     */
    private void saveLocalInfo(String text) {
        if (StringUtils.isNullOrEmpty(text))
            return;

        try {
            FileOutputStream fos = new FileOutputStream(MyEyeApplication.logoDir + File.separator + "LogInfo.txt");
            fos.write(text.getBytes());
            fos.flush();
            fos.close();
            if(null != listener){
                listener.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLogo() {
        try {
            if(remoteVersion.androidSrcUrl != null){
                // An off-screen ImageView gives the loader a target; the bitmap is only saved
                // here, not shown.
                if (mImageView == null) {
                    mImageView = new ImageView(mContext);
                }
                // Clearing the memory cache stops an earlier in-memory bitmap from being reused;
                // the disk cache is left as it is.
                ImageLoader.getInstance().clearMemoryCache();

                ImageLoader.getInstance().displayImage(remoteVersion.androidSrcUrl, mImageView, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        LogStub.logError(TAG, "onLoadingStarted:" + s);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        LogStub.logError(TAG, "onLoadingFailed:" + s);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The image is written before the version text, so LogInfo.txt changes
                        // only once a bitmap has arrived. A failed load leaves the old text in
                        // place, and the next start tries again.
                        saveLogoBitmap(bitmap, remoteVersion.localSrcPath);
                        saveLocalInfo(remoteInfoText);
                        LogStub.logError(TAG, "onLoadingComplete:" + s);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the file if it is missing and writes the bitmap as JPEG at quality 50. Returns true
     * only when the write finished; a null bitmap returns false.
     */
    private boolean saveLogoBitmap(Bitmap bitmap, String aspaLogoFileName) {
        if (bitmap == null)
            return false;

        File logoFile = new File(aspaLogoFileName);

        boolean ret = false;
        try {
            if (!logoFile.exists()) {
                logoFile.createNewFile();
            }
            if (logoFile.exists()) {
                FileOutputStream out = new FileOutputStream(logoFile);
                //这里按照JFIF格式保存
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
                out.close();
                ret = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
