/*
 * Builds WeChat SendMessageToWX requests for images, video links, video files and text, and sends
 * them through one IWXAPI. Each share method returns the result of sendReq, or false when the type
 * is not handled or the image file is missing. For images and text, type 0 targets a chat session
 * and type 1 the timeline. The video methods handle only type 0. onResp turns the response code
 * into a localized message and shows it as a toast with the stored context.
 */
package com.mobile.myeye.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.lib.FunSDK;
import com.mobile.myeye.MyEyeApplication;
import com.xm.xmsmarthome.R;

import java.io.File;

/**
 * All sharing goes through the one wxApi created in the constructor. This object is passed to
 * wxApi.handleIntent as its IWXAPIEventHandler, which supplies the two overrides below.
 */
public final class WxShare implements IWXAPIEventHandler{

    /**
     * Set by getInstance on its first call. The constructor is public, so other instances each
     * create and register their own IWXAPI.
     */
    private static WxShare instance;
    private final IWXAPI wxApi;
    private Context mContext;

    public WxShare(Context context) {
        mContext = context;
        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID",true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApi.handleIntent(null, this);
    }

    public static synchronized WxShare getInstance(Context context) {
        if(instance == null){
            // Only the first context is kept. Later calls return the same instance and ignore
            // their argument.
            instance = new WxShare(context);
        }
        return instance;
    }

    /*
     * 分享图片
     * @param type
     *            type=0时是分享到微信好友
     *            type=1时是分享到微信朋友圈
     * @param path
     */
    public final boolean shareImage(int type, String path) {
        File file = new File(path);
        boolean success = false;
        // A missing file returns false at once: WeChat is never called and no toast is shown.
        if (file.exists()) {
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(path); // path是包含图片的全路径
            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;

            // 设置缩略图
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // The thumbnail is always 80x60, whatever the source aspect ratio. The full-size
            // bitmap is recycled straight after, unless it is already the thumbnail.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 60, true);
            if (thumbBmp != bitmap) {
                bitmap.recycle();
            }
            mediaMessage.setThumbImage(thumbBmp);
            // 初始化Req对象
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is the prefix plus the current millisecond count, so at a clock of
            // 12345 ms it is "img12345".
            req.transaction = buildTransaction("img");
            req.message = mediaMessage;
            // A type other than 0 or 1 skips sending and returns false, even though the message is
            // already built.
            switch (type) {
                case 0:
                    req.scene = SendMessageToWX.Req.WXSceneSession; //好友
                    success = wxApi.sendReq(req); // 向微信发送请求
                    break;
                case 1:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
                    success = wxApi.sendReq(req); // 向微信发送请求
                    break;
                default:
                    break;

            }
        }
        return success;
    }

    public final boolean shareVideoUrl(int type, String url) {
        boolean success = false;
        // Only type 0 sends. The scene is fixed to 0, and every other type returns false.
        switch (type) {
            case 0:
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = url;
                WXMediaMessage mediaMessage = new WXMediaMessage(videoObject);
                mediaMessage.title = "12";
                mediaMessage.description = "1234";
                // The app icon is decoded at its resource size and set as the thumbnail without
                // scaling.
                Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico);
                mediaMessage.setThumbImage(thumb);
                // 初始化Req对象
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("video");
                req.message = mediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                success = wxApi.sendReq(req); // 向微信发送请求
                break;
            default:
                break;
        }
        return success;
    }

    public final boolean shareVideoFile(int type, String path) {
        boolean success = false;
        switch (type) {
            case 0:
                WXFileObject fileObject = new WXFileObject();
                // The path is passed as it is. Unlike shareImage, there is no check that the file
                // exists.
                fileObject.filePath = path;
                WXMediaMessage mediaMessage = new WXMediaMessage(fileObject);
                mediaMessage.title = mContext.getString(R.string.app_name);
                mediaMessage.description = "这是我用晨曦相机录制的视频";
                // 初始化Req对象
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("file");
                req.message = mediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                success = wxApi.sendReq(req); // 向微信发送请求
                break;
            default:
                break;
        }
        return success;
    }

    public final boolean shareText(int type, String title, String text) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用WXTextObject对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = title;
        msg.description = text;
        // 初始化一个Req对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The transaction here is the bare millisecond count, with no type prefix as
        // buildTransaction would add.
        req.transaction = System.currentTimeMillis() + "";
        boolean success = false;
        // 调用api接口发送数据到微信
        switch (type) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession; //好友
                success = wxApi.sendReq(req);
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
                success = wxApi.sendReq(req);
                break;

            default:
                break;
        }
        // Any false result shows the same not-installed message, including an unhandled type. The
        // other share methods show nothing on failure.
        if(!success){
            Toast.makeText(MyEyeApplication.getInstance(), FunSDK.TS("wx_not_install"), Toast.LENGTH_SHORT).show();
        }
        return success;
    }


    /*
	 * 生成带时间戳的请求标识
	 *@param type
	 *@return
	 */
    private static final String buildTransaction(final String type) {
        // A null type yields the digits alone. Otherwise the type prefix comes before them.
        return type == null ? String.valueOf(System.currentTimeMillis()) :  type + System.currentTimeMillis();
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        // Requests from WeChat are only logged.
        Log.e("Wx", "dddddddddddd");
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        String result = "";
        // Codes 0, -1, -2, -4 and -5 each map to their own message. Any other code falls to the
        // generic failure text.
        switch (resp.errCode) {
            case -1:
                result = FunSDK.TS("ERR_COMM");
                break;
            case -2:
                result = FunSDK.TS("ERR_USER_CANCEL");
                break;
            case -4:
                result = FunSDK.TS("ERR_AUTH_DENIED");
                break;
            case -5:
                result = FunSDK.TS("ERR_UNSUPPORT");
                break;
            case 0:
                result = FunSDK.TS("Share_Success");
                break;
            default:
                result = FunSDK.TS("Share_Failure");
                break;
        }
        // The message is shown with the context that was captured at construction.
        if (mContext != null) {
            Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
        }
    }
}
