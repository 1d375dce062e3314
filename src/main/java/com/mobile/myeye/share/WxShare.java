package com.mobile.myeye.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O00000o_2;
import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O0000O0o;
import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O0000Oo0;
import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O0000o;
import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O0000o00;
import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O000O00o;
import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O000O0OO;
import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O000O0o0;
import com.O0000OOo.O000000o.O00000Oo.O00000Oo.O00oOooO;
import com.lib.FunSDK;
import com.mobile.myeye.MyEyeApplication;
import com.xm.xmsmarthome.R;

import java.io.File;

/**
 * All sharing goes through the one wxApi created in the constructor. This object is passed to
 * wxApi.ʻ as its O0000O0o, which supplies the two ʻ overrides below.
 */
public final class WxShare implements O0000O0o{

    private static WxShare instance;
    private final O00000o_2 wxApi;
    private Context mContext;

    public WxShare(Context context) {
        mContext = context;
        wxApi = O0000o00.ʼ(mContext, "YOUR_WX_APP_ID",true);
        wxApi.ˎﹳ("YOUR_WX_APP_ID");
        wxApi.ʻ(null, this);
    }

    /**
     * The first caller's context is kept for the life of the singleton. Later calls ignore their
     * argument.
     */
    public static synchronized WxShare getInstance(Context context) {
        if(instance == null){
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
        // If the file is missing, this returns false without sending anything.
        File file = new File(path);
        boolean success = false;
        if (file.exists()) {
            O00oOooO localWXImageObject = new O00oOooO();
            localWXImageObject.ˎﾞ(path); // path是包含图片的全路径
            O000O00o localWXMediaMessage = new O000O00o();
            localWXMediaMessage.apt = localWXImageObject;

            // 设置缩略图
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // The thumbnail is always 80x60, whatever the source aspect ratio. The full-size
            // bitmap is recycled straight after, because only the thumbnail is used.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 60, true);
            bitmap.recycle();
            localWXMediaMessage.aps = com.O0000OOo.O000000o.O00000Oo.O00000o0.O00000o0_2.ʻ(thumbBmp, true);
            // 初始化Req对象
            O0000Oo0.O000000o_2 req = new O0000Oo0.O000000o_2();
            req.apc = buildTransaction("img");
            req.api = localWXMediaMessage;
            // Any type other than 0 or 1 sends nothing and returns false.
            switch (type) {
                case 0:
                    req.apj = 0; //好友
                    success = wxApi.ʼ(req); // 向微信发送请求
                    break;
                case 1:
                    req.apj = 1; //朋友圈
                    success = wxApi.ʼ(req); // 向微信发送请求
                    break;
                default:
                    break;

            }
        }
        return success;
    }

    public final boolean shareVideoUrl(int type, String setContent) {
        boolean success = false;
        // Only type 0 sends. apj is fixed to 0, and every other type returns false.
        switch (type) {
            case 0:
                O000O0OO localWXVideoObject = new O000O0OO();
                localWXVideoObject.apu = setContent;
                O000O00o localWXMediaMessage = new O000O00o(localWXVideoObject);
                localWXMediaMessage.title = "12";
                localWXMediaMessage.description = "1234";
                Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico);
                localWXMediaMessage.aps = com.O0000OOo.O000000o.O00000Oo.O00000o0.O00000o0_2.ʻ(thumb, true);
                // 初始化Req对象
                O0000Oo0.O000000o_2 req1 = new O0000Oo0.O000000o_2();
                req1.apc = buildTransaction("video");
                req1.api = localWXMediaMessage;
                req1.apj = 0;
                success = wxApi.ʼ(req1); // 向微信发送请求
                break;
            default:
                break;
        }
        return success;
    }

    public final boolean shareVideoFile(int type, String setContent) {
        boolean success = false;
        // As in shareVideoUrl, only type 0 sends anything. Other types return false.
        switch (type) {
            case 0:
                O0000o localWXFileObject = new O0000o();
                localWXFileObject.filePath = setContent;
                O000O00o localWXMediaMessage = new O000O00o(localWXFileObject);
                localWXMediaMessage.title = mContext.getString(R.string.app_name);
                localWXMediaMessage.description = "这是我用晨曦相机录制的视频";
                // 初始化Req对象
                O0000Oo0.O000000o_2 req2 = new O0000Oo0.O000000o_2();
                req2.apc = buildTransaction("file");
                req2.api = localWXMediaMessage;
                req2.apj = 0;
                success = wxApi.ʼ(req2); // 向微信发送请求
                break;
            default:
                break;
        }
        return success;
    }

    public final boolean shareText(int type, String content, String setContent) {
        // 初始化一个WXTextObject对象
        O000O0o0 textObj = new O000O0o0();
        textObj.apw = setContent;
        // 用WXTextObject对象
        O000O00o msg = new O000O00o();
        msg.apt = textObj;
        msg.title = content;
        msg.description = setContent;
        // 初始化一个Req对象
        O0000Oo0.O000000o_2 req = new O0000Oo0.O000000o_2();
        req.api = msg;
        // Unlike the other share methods, this id is the bare timestamp with no type prefix.
        req.apc = System.currentTimeMillis() + "";
        boolean success = false;
        // 调用api接口发送数据到微信
        switch (type) {
            case 0:
                req.apj = 0; //好友
                success = wxApi.ʼ(req);
                break;
            case 1:
                req.apj = 1; //朋友圈
                success = wxApi.ʼ(req);
                break;

            default:
                break;
        }
        // The toast also appears for an unsupported type, because success stays false.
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
        // At 1234 ms, "img" becomes "img1234". Two requests of the same type built in the same
        // millisecond get equal ids.
        return type == null ? String.valueOf(System.currentTimeMillis()) :  type + System.currentTimeMillis();
    }

    @Override
    public void ʻ(com.O0000OOo.O000000o.O00000Oo.O00000Oo.O000000o_2 req) {
        Log.e("Wx", "dddddddddddd");
    }

    @Override
    public void ʻ(com.O0000OOo.O000000o.O00000Oo.O00000Oo.O00000Oo_2 resp) {
        String result = "";
        switch (resp.apd) {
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
        // mContext is the first getInstance caller's context. The toast is skipped only if that
        // context was null.
        if (mContext != null) {
            Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
        }
    }
}
