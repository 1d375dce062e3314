// Stands in for the vendor's native device SDK (FunSDK): the calls the app makes, answered from
// the in-memory DeviceWorld. A caller registers with GetId/RegUser and gets every answer in
// IFunSDKResult.OnFunSDKResult on the main looper: what = message id, arg1 >= 0 success or a
// negative error code, MsgContent.str = the config/command name, pData = JSON or struct bytes,
// seq = the caller's seq. No call opens a network connection.
package com.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import java.util.HashMap;
import java.util.Map;

/**
 * Each public call forwards to the DeviceWorld singleton through w(), and RegUser calls
 * DeviceWorld.get() first so the world exists before any answer is produced. RegUser stores the
 * listener under the next number of a counter starting at 1, and GetId keeps a caller's id only
 * when that exact object is already registered under it. answer() builds the Message and
 * MsgContent when it is called but looks up the listener only when the posted runnable runs, so an
 * UnRegUser or clearUsers in between silently drops the answer; its short form sets arg2 and arg3
 * to 0 and makes the user id the sender. TS reloads strings.json whenever the current application
 * object changes, and keeps an empty table when the file cannot be read or parsed. MyInitNetSDK,
 * XMVideoLogout, DevStopLocalDevWakeUp, DevSendTalkData and MediaSetPlayView do nothing. Many
 * calls drop arguments: timeouts, access user and password, and most channel, view and stream-type
 * values.
 */
public class FunSDK {
    private static final Map<Integer, IFunSDKResult> users = new HashMap<>();
    private static int nextUserId = 1;

    // ---- registration and answers ----

    public static synchronized int RegUser(IFunSDKResult user) {
        DeviceWorld.get();
        int id = nextUserId++;
        users.put(id, user);
        return id;
    }

    /** Keeps id when it is already this user's, else registers the user under a new id. */
    public static synchronized int GetId(int id, IFunSDKResult user) {
        if (id > 0 && users.get(id) == user) {
            return id;
        }
        return RegUser(user);
    }

    public static synchronized void UnRegUser(int id) {
        users.remove(id);
    }

    static synchronized void clearUsers() {
        users.clear();
    }

    /** Posts one answer to the user registered under userId, on the main looper. */
    static void answer(int userId, int what, int arg1, int arg2, int sender, int arg3, String str, byte[] pData, int seq) {
        final Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        final MsgContent content = new MsgContent(sender, arg3, str, pData, seq);
        final int target = userId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IFunSDKResult user;
                synchronized (FunSDK.class) {
                    user = users.get(target);
                }
                if (user != null) {
                    user.OnFunSDKResult(msg, content);
                }
            }
        });
    }

    static void answer(int userId, int what, int arg1, String str, byte[] pData, int seq) {
        answer(userId, what, arg1, 0, userId, 0, str, pData, seq);
    }

    private static DeviceWorld w() {
        return DeviceWorld.get();
    }

    // ---- texts and attributes ----

    private static Object textsOwner;
    private static JSONObject texts = new JSONObject();

    /**
     * The text of a key from the app's language table (assets/strings.json), else the key itself.
     */
    public static synchronized String TS(String key) {
        Object app = DeviceWorld.currentApplication();
        if (app != textsOwner) {
            textsOwner = app;
            texts = new JSONObject();
            try (InputStream in = ((android.content.Context) app).getAssets().open("strings.json")) {
                texts = JSON.parseObject(new String(DeviceWorld.readAll(in), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // no table: every key stands for itself
            }
        }
        String text = texts.getString(key);
        return text == null ? key : text;
    }

    public static void MyInitNetSDK() {
    }

    public static void SysInitNet(String servers, int port) {
        w().setWorkMode(1);
    }

    public static void SysInitLocal(String dbPath) {
        w().setWorkMode(2);
    }

    public static void SysInitAsAPModle(String configPath) {
        w().setWorkMode(3);
    }

    public static void SetIntAttr(int handle, int attr, int value) {
        w().setAttr(handle, attr, value);
    }

    public static void SetFunIntAttr(int attr, int value) {
        w().setAttr(0, attr, value);
    }

    /** Attribute 4: the folder where firmware files are kept. */
    public static String GetFunStrAttr(int attr) {
        return w().getStrAttr(attr);
    }

    /** "yyyy-MM-dd HH:mm:ss" parts to seconds since the epoch, read in the phone's zone. */
    public static int ToTimeType(int[] time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(time[0], time[1] - 1, time[2], time[3], time[4], time[5]);
        return (int) (c.getTimeInMillis() / 1000);
    }

    /** The reverse of ToTimeType: fills year, month, day, hour, minute, second. */
    public static void ToTime(int seconds, int[] time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000L);
        time[0] = c.get(java.util.Calendar.YEAR);
        time[1] = c.get(java.util.Calendar.MONTH) + 1;
        time[2] = c.get(java.util.Calendar.DAY_OF_MONTH);
        time[3] = c.get(java.util.Calendar.HOUR_OF_DAY);
        time[4] = c.get(java.util.Calendar.MINUTE);
        time[5] = c.get(java.util.Calendar.SECOND);
    }

    // ---- account (5000 ...) ----

    public static void SysGetDevList(int user, String name, String password, int seq) {
        w().login(user, name, password, seq);
    }

    /** Logs in to the video site: 5012 with the pages that finish the login (Strings); user 0 = nobody listens. */
    public static void XMVideoLogin(int user, String name, String password, int seq) {
        w().videoLogin(user, name, password, seq);
    }

    public static void XMVideoLogout(int user, int seq) {
    }

    public static void SysLogout(int user, int seq) {
        w().logout(user, seq);
    }

    public static void SysGetUerInfo(int user, String name, String password, int seq) {
        w().userInfo(user, name, password, seq);
    }

    public static void SysCheckUserRegiste(int user, String name, int seq) {
        w().checkUserFree(user, name, seq);
    }

    public static void SysSendPhoneMsg(int user, String name, String phone, int seq) {
        w().sendCode(user, 5010, phone, null, seq);
    }

    public static void SysSendEmailCode(int user, String email, int seq) {
        w().sendCode(user, 5050, email, null, seq);
    }

    public static void SysRegUserToXM(int user, String name, String password, String code, String phone, int seq) {
        w().register(user, 5011, name, password, code, phone, seq);
    }

    public static void SysRegisteByEmail(int user, String name, String password, String email, String code, int seq) {
        w().register(user, 5048, name, password, code, email, seq);
    }

    public static void SysForgetPwdXM(int user, String phone, int seq) {
        w().sendResetCode(user, 5014, phone, seq);
    }

    public static void SysSendCodeForEmail(int user, String email, int seq) {
        w().sendResetCode(user, 5043, email, seq);
    }

    public static void CheckResetCodeXM(int user, String phone, String code, int seq) {
        w().checkCode(user, 5015, phone, code, seq);
    }

    public static void SysCheckCodeForEmail(int user, String email, String code, int seq) {
        w().checkCode(user, 5044, email, code, seq);
    }

    public static void ResetPwdXM(int user, String phone, String newPassword, int seq) {
        w().resetPassword(user, 5016, phone, newPassword, seq);
    }

    public static void SysChangePwdByEmail(int user, String email, String newPassword, int seq) {
        w().resetPassword(user, 5045, email, newPassword, seq);
    }

    public static void SysEditPwdXM(int user, String name, String oldPassword, String newPassword, int seq) {
        w().editPassword(user, name, oldPassword, newPassword, seq);
    }

    public static void SysSendBindingPhoneCode(int user, String phone, String name, String password, int seq) {
        w().sendCode(user, 5054, phone, name, seq);
    }

    public static void SysSendBindingEmailCode(int user, String email, String name, String password, int seq) {
        w().sendCode(user, 5050, email, name, seq);
    }

    public static void SysBindingPhone(int user, String name, String password, String phone, String code, int seq) {
        w().bind(user, 5055, name, password, phone, code, seq);
    }

    public static void SysBindingEmail(int user, String name, String password, String email, String code, int seq) {
        w().bind(user, 5051, name, password, email, code, seq);
    }

    // ---- the account's device list ----

    public static void SysAddDevice(int user, byte[] devInfo, String accessUser, String accessPwd, int seq) {
        w().addDevice(user, devInfo, seq);
    }

    public static void SysChangeDevInfo(int user, byte[] devInfo, String accessUser, String accessPwd, int seq) {
        w().changeDevInfo(user, devInfo, seq);
    }

    public static void SysDeleteDev(int user, String sn, String accessUser, String accessPwd, int seq) {
        w().deleteDevice(user, sn, seq);
    }

    /** sns: one serial, or several each followed by ';'. One 5009 answer per serial. */
    public static void SysGetDevState(int user, String sns, int seq) {
        w().devState(user, sns, seq);
    }

    public static void DevSearchDevice(int user, int timeout, int seq) {
        w().searchLan(user, seq);
    }

    public static void SysCloudUpGradeCheck(int user, String sn, int seq) {
        w().cloudUpgradeCheck(user, sn, seq);
    }

    /** Downloads the device's new firmware file to path: progress in arg1, 100 when done. */
    public static void SysCloudUpGradeDownLoad(int user, String sn, String fileName, String path, int seq) {
        w().cloudUpgradeDownload(user, sn, fileName, path, seq);
    }

    // ---- device calls ----

    /** 1 when the device answers on the local network (the world's device is online). */
    public static int DevIsSearched(String sn, byte[] info) {
        return w().isOnline(sn) ? 1 : 0;
    }

    /** 1 when the device is online (any state kind). */
    public static int GetDevState(String sn, int kind) {
        return w().isOnline(sn) ? 1 : 0;
    }

    public static String DevMD5Encrypt(String password) {
        return DeviceWorld.md5(password);
    }

    public static void DevLogout(int user, String sn, int seq) {
        w().logoutDevice(sn);
    }

    public static void DevGetConfigByJson(int user, String sn, String name, int size, int channel, int timeout, int seq) {
        w().getConfigJson(user, sn, name, channel, seq);
    }

    public static void DevSetConfigByJson(int user, String sn, String name, String json, int channel, int timeout, int seq) {
        w().setConfigJson(user, sn, name, json, channel, seq);
    }

    public static void DevCmdGeneral(int user, String sn, int cmdId, String name, int size, int timeout, byte[] data, int channel, int seq) {
        w().command(user, sn, cmdId, name, data, seq);
    }

    public static void DevGetConfig(int user, String sn, int configId, int size, int channel, int timeout, int seq) {
        w().getConfig(user, sn, configId, size, channel, seq);
    }

    /** The buffer's length is the size of the struct to read. */
    public static void DevGetConfig(int user, String sn, int configId, byte[] buffer, int channel, int timeout, int seq) {
        w().getConfig(user, sn, configId, buffer == null ? 0 : buffer.length, channel, seq);
    }

    public static void DevSetConfig(int user, String sn, int configId, byte[] data, int channel, int timeout, int seq) {
        w().setConfig(user, sn, configId, data, channel, seq);
    }

    public static void DevPTZControl(int user, String sn, int channel, int command, int stop, int speed, int seq) {
        w().ptz(sn, channel, command, stop, speed);
    }

    public static void DevWakeUp(int user, String sn, int seq) {
        w().wakeUp(user, sn, seq);
    }

    public static void DevSleep(int user, String sn, int seq) {
        w().sleep(user, sn, seq);
    }

    public static void DevStartLocalDevWakeUp(int user, String sn, int timeout) {
        w().wakeUp(0, sn, 0);
    }

    public static void DevStopLocalDevWakeUp() {
    }

    public static void DevCheckUpgradeEx(int user, String sn, byte[] subDevInfo, int seq) {
        w().checkUpgrade(user, sn, subDevInfo, seq);
    }

    public static void DevStartUpgradeEx(int user, String sn, byte[] subDevInfo, int state, int seq) {
        w().startUpgrade(user, sn, subDevInfo, seq);
    }

    public static void DevStartUpgradeByFileEx(int user, String sn, String subSn, String file, int seq) {
        w().startUpgrade(user, sn, subSn, seq);
    }

    // ---- talk ----

    public static int DevStarTalk(int user, String sn, int seq) {
        return w().startTalk(user, sn, seq);
    }

    public static void DevStopTalk(int talkHandle) {
        w().stopMedia(talkHandle);
    }

    public static void DevSendTalkData(String sn, byte[] data, int length) {
    }

    // ---- media ----

    public static int MediaRealPlay(int user, String sn, int channel, int streamType, Object view, int seq) {
        return w().play(user, sn, seq, 0, 0);
    }

    public static int MediaNetRecordPlayByTime(int user, String sn, byte[] findInfo, Object view, int seq) {
        return w().playRecord(user, sn, findInfo, seq);
    }

    public static int MediaCloudRecordPlay(int user, String date, int streamType, int time, Object view, int seq) {
        return w().playFrom(user, null, seq, time);
    }

    public static int MediaByVideoId(int user, String videoId, Object view, int seq) {
        return w().playVideo(user, videoId, seq);
    }

    public static int MediaLocRecordPlay(int user, String path, Object view, int seq) {
        return w().playFile(user, path, seq);
    }

    public static void MediaSetPlayView(int handle, Object view, int seq) {
    }

    public static void MediaPause(int handle, int pause, int seq) {
        w().pause(handle, pause, seq);
    }

    public static void MediaStop(int handle) {
        w().stopMedia(handle);
    }

    public static void MediaSeekToTime(int handle, int seconds, int absTime, int seq) {
        w().seek(handle, seconds, absTime, seq);
    }

    public static void MediaSetSound(int handle, int volume, int seq) {
        w().setSound(handle, volume);
    }

    public static void MediaSnapImage(int handle, String path, int seq) {
        w().snap(handle, 5507, path, seq);
    }

    public static void MediaGetThumbnail(int handle, String path, int seq) {
        w().snap(handle, 5507, path, seq);
    }

    public static void MediaStartRecord(int handle, String path, int seq) {
        w().startRecord(handle, path, seq);
    }

    public static void MediaStopRecord(int handle, int seq) {
        w().stopRecord(handle, seq);
    }

    // ---- records and pictures on the device ----

    /** Files of one day (H264_DVR_FINDINFO): 5101, arg1 = count, pData = H264_DVR_FILE_DATA records. */
    public static void DevFindFile(int user, String sn, byte[] findInfo, int maxCount, int timeout, int seq) {
        w().findFile(user, sn, findInfo, maxCount, seq);
    }

    public static void DevFindFileByTime(int user, String sn, byte[] searchByTime, int timeout, int seq) {
        w().findFileByTime(user, sn, searchByTime, seq);
    }

    public static void DevSearchPicture(int user, String sn, int cmdId, int size, int timeout, byte[] data, int count, int channel, String path, int seq) {
        w().downloadPicture(user, sn, 5133, data, path, seq);
    }

    public static void DevDowonLoadByFile(int user, String sn, byte[] fileData, String path, int seq) {
        w().downloadFile(user, sn, fileData, path, seq);
    }

    // ---- shared media square (photos and short videos of the account) ----

    public static void GetUserPhotosList(int user, int page, int seq) {
        w().albums(user, page, seq);
    }

    public static void CreateUserPhotos(int user, String name, String location, String description, String type, int seq) {
        w().createAlbum(user, name, location, description, seq);
    }

    public static void EditUserPhotos(int user, String name, String location, String description, String type, String albumId, int seq) {
        w().editAlbum(user, albumId, name, location, description, seq);
    }

    public static void GetPhotoList(int user, String albumId, int page, int seq) {
        w().photos(user, albumId, page, seq);
    }

    public static void UpLoadPhoto(int user, String albumId, String title, String location, String description, String path, int cover, int seq) {
        w().uploadPhoto(user, albumId, title, location, description, path, seq);
    }

    public static void EditPhotoInfo(int user, String albumId, String photoId, String title, String location, String description, int seq) {
        w().editPhoto(user, photoId, title, location, description, seq);
    }

    public static void DeletePhoto(int user, String photoId, int seq) {
        w().deletePhoto(user, photoId, seq);
    }

    public static void GetShortVideoList(int user, int seq) {
        w().videos(user, seq);
    }

    public static void KSSAPIUpLoadVideo(int user, String name, String password, String title, String location, String description, String type, String path, String imagePath, String kind, int seq) {
        w().uploadVideo(user, title, location, description, path, imagePath, seq);
    }

    public static void EditShortVideoInfo(int user, String videoId, String title, String description, String type, int seq) {
        w().editVideo(user, videoId, title, description, seq);
    }

    public static void DeleteShortVideo(int user, String videoId, int seq) {
        w().deleteVideo(user, videoId, seq);
    }

    // ---- infrared code library of the IR blaster (answers at once, struct bytes) ----

    public static void InfraRedIRemoteClientSetPath(String path) {
        w().ir().setPath(path);
    }

    public static byte[] InfraRedIRemoteClientLoadBrands() {
        return w().ir().loadBrands();
    }

    public static byte[] InfraRedIRemoteClientLoadRemotes() {
        return w().ir().loadRemotes();
    }

    public static byte[] InfraRedIRemoteClientExactMatchAirRemotes(byte[] matchPage, byte[] key, byte[] state) {
        return w().ir().exactMatch(matchPage, key, state);
    }

    public static byte[] InfraRedIRemoteManagerGetRemoteByID(String name, String remoteId) {
        return w().ir().remoteById(name, remoteId);
    }

    public static int InfraRedIRemoteManagerAddRemote(byte[] remote) {
        return w().ir().addRemote(remote);
    }

    public static byte[] InfraRedIInfraredFetcherGetAirRemoteStatus(byte[] remote) {
        return w().ir().airState(remote);
    }

    public static int InfraRedIInfraredFetcherSetAirRemoteStatus(String remoteName, byte[] state) {
        return w().ir().setAirState(remoteName, state);
    }

    public static byte[] InfraRedIInfraredFetcherFetchAirTimerInfrared(byte[] remote, byte[] key, byte[] state) {
        return w().ir().code(remote, key, state);
    }
}
