/*
 * Backs the screen that lists a link center's virtual infrared remotes and deletes them.
 * loadRemoteList points the SDK's infrared storage at a folder under the app root and asks
 * VirtualRemoteManager for the list, which onRemoteListLoaded hands to the view. deleteRemote
 * records the list and position, then asks the manager to delete that entry; on success
 * removeRemote drops it from the same list and redisplays it. getNamePart splits the colon-joined
 * "name:id" remote names.
 */
package com.smarthome.module.linkcenter.module.infrared.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.smarthome.base.BasePresenter;
import com.smarthome.module.linkcenter.message.ModifyResultDialog;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemote;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemoteList;
import com.smarthome.module.linkcenter.module.infrared.presenter2.VirtualRemoteManager;
import com.smarthome.module.linkcenter.module.infrared.ui.InfraredRemoteActivity;
import com.smarthome.request.RequestController;

import java.io.File;
import java.util.List;

public class InfraredRemotePresenter extends BasePresenter<InfraredRemoteActivity> {

    /**
     * Created only when sn is non-empty, which is why onDestroy checks it for null.
     */
    private VirtualRemoteManager remoteManager;
    private RequestController.ResultListener loadCallback;
    private RequestController.ResultListener deleteCallback;

    /**
     * The list and position are kept between deleteRemote and its asynchronous removeRemote
     * callback.
     */
    private List<VirtualRemote> mRemoteList;
    private int mPosition;
    private String linkCenterName;

    public InfraredRemotePresenter(InfraredRemoteActivity view, String sn, String linkCenterName) {
        this.view = view;
        this.linkCenterName = linkCenterName;
        if (TextUtils.isEmpty(sn)) {
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("data_error")), Toast.LENGTH_LONG);
            view.finish();
        } else {
            this.remoteManager = new VirtualRemoteManager(sn);
        }
    }

    /**
     * 加载虚拟遥控列表
     */
    public void loadRemoteList(String subSN) {
        // Created once and reused; a load error closes the screen, while a message result goes to
        // ModifyResultDialog with the link center name.
        if (loadCallback == null) {
            loadCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent content) {
                    hideWaitDialog();
                    ModifyResultDialog.showResult(view, msg, content, true, linkCenterName);
                }

                @Override
                public void onError(int msgID) {
                    hideWaitDialog();
                    showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")),Toast.LENGTH_SHORT);
                    finishView();
                }

                @Override
                public void onResult(Object object) {
                    onRemoteListLoaded((VirtualRemoteList) object);
                }
            };
        }

        // 设置红外数据存储路径
        final String path = MyEyeApplication.rootDir + "infrared";
        // The folder is created before its path, with a trailing separator, is passed to the SDK.
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        FunSDK.InfraRedIRemoteClientSetPath(path + File.separator);

        // The loading dialog is shown only when the manager reports that the request was issued.
        if (remoteManager.requestRemoteList(subSN, loadCallback)) {
            showProgress(FunSDK.TS("socket_loading"));
        }
    }

    /**
     * 虚拟列表
     */
    public void onRemoteListLoaded(VirtualRemoteList list) {
        view.onRemoteListLoaded(list);
        hideWaitDialog();
    }

    /**
     * 删除指定位置的遥控
     */
    public void deleteRemote(List<VirtualRemote> remoteList, int position) {
        if (deleteCallback == null) {
            deleteCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent content) {
                    onSdkResult(msg, content, false);
                }

                @Override
                public void onError(int msgID) {
                    hideWaitDialog();
                    showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")),Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(Object object) {
                    removeRemote();
                }
            };
        }
        // These are stored before the request because removeRemote reads them when the success
        // callback arrives.
        this.mPosition = position;
        this.mRemoteList = remoteList;
        if (remoteManager.deleteRemote(deleteCallback, remoteList.get(position), position)) {
            showProgress(FunSDK.TS("sending_wait"));
        }
    }

    public void removeRemote() {
        // remove(int) removes by index from the caller's own list object, which is then passed
        // back to the view.
        mRemoteList.remove(mPosition);
        view.setRemoteList(mRemoteList);
        hideWaitDialog();
    }

    /**
     * 获取名称中的某一段
     *
     * @param fullName 以冒号分隔的名称
     * @param index    分段索引，为 -1 时在至少有两段的情况下返回完整名称
     */
    public String getNamePart(String fullName, int index) {
        // A null or empty name returns null.
        if (TextUtils.isEmpty(fullName)) {
            return null;
        } else {
            // Splits on colons: for "AC:12", index 0 gives "AC", 1 gives "12" and -1 gives
            // "AC:12", while "AC" with -1 gives null; an index past the last part throws
            // ArrayIndexOutOfBoundsException.
            String[] names = fullName.split("\\:");
            if (index == -1) {
                return names.length < 2 ? null : fullName;
            } else {
                return names[index];
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is absent when the presenter was built with an empty sn.
        if (remoteManager != null) {
            remoteManager.onDestory();
        }
    }
}
