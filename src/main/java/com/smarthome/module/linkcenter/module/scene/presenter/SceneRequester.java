/*
 * Sends scene requests for one device serial: list load, add, change, delete and activate. Each
 * operation lazily builds a request object and a listener once, then reuses them. A call returns
 * false, and sends nothing, while that operation's request object is still sending. Add and change
 * share one edit list, so only one of them can be sent at a time. The two delete methods share one
 * request object, and so do the two activate methods. Replies reach the inherited callback field
 * as ResultSuccess or ResultFail tagged with the request code, but the list result is posted to
 * the EventBus instead.
 */
package com.smarthome.module.linkcenter.module.scene.presenter;

import android.os.Message;

import com.lib.MsgContent;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.entity.DeleteItem;
import com.smarthome.module.linkcenter.module.scene.entity.DeleteScenario;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenarioList;
import com.smarthome.request.RequestController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneRequester extends BaseResultParser {

    /**
     * Serial handed to every request object built here; it stays null when the no-arg constructor
     * is used.
     */
    private String mSn;
    /**
     * Created on the first loadSceneList call and reused for every later load.
     */
    private LinkCenterSuperScenarioList sceneList;
    /**
     * Shared by addScene and changeScene; before each send it is cleared and refilled with exactly
     * one scenario, and its pos is echoed back in the result.
     */
    private LinkCenterSuperScenarioList sceneEditList;
    /**
     * Shared by deleteScene and deleteSceneByPos, so whichever runs first decides how the object
     * is constructed, and a send from one blocks the other.
     */
    private DeleteScenario deleteRequest;
    /**
     * Shared by activateScene and activateSceneByPos in the same way as deleteRequest.
     */
    private DeleteScenario activeRequest;

    // 请求码: 1 列表, 2 添加, 3 删除, 4 修改, 5 激活
    private RequestController.ResultListener listCallback;
    /**
     * Each listener is created once and reads its request field's pos only when the reply arrives,
     * not when the request is sent.
     */
    private RequestController.ResultListener addCallback;
    private RequestController.ResultListener changeCallback;
    private RequestController.ResultListener deleteCallback;
    private RequestController.ResultListener activeCallback;

    /**
     * Leaves mSn and callback null; the listeners then report nothing through callback, and only
     * the list result still goes out on the EventBus.
     */
    public SceneRequester() {
    }

    public SceneRequester(String sn, ResultCallback callback) {
        mSn = sn;
        this.callback = callback;
    }

    /**
     * The success payload is posted unchanged to the default EventBus. A failure reports
     * ResultFail(-1, 1) through handleFailure, whatever the errorCode was.
     */
    public boolean loadSceneList() {
        if (sceneList == null) {
            sceneList = new LinkCenterSuperScenarioList(mSn);
        }
        if (null == listCallback) {
            listCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    if (callback != null) {
                        callback.onSdkResult(1, msg, msgContent);
                    }
                }

                @Override
                public void onResult(final Object o) {
                    EventBus.getDefault().post(o);
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.handleFailure(new ResultFail(-1, 1));
                    }
                }
            };
        }
        // Checked after the lazy setup, so even a refused call leaves the list and listener built.
        if (sceneList.isSending()) {
            return false;
        }
        sceneList.requestGet(listCallback);
        return true;
    }

    /**
     * Sends a new scenario as the single entry of the edit list; replies carry request code 2.
     */
    public boolean addScene(LinkCenterSuperScenario scenario) {
        if (sceneEditList == null) {
            sceneEditList = new LinkCenterSuperScenarioList(mSn);
            ArrayList<LinkCenterSuperScenario> scenarios = new ArrayList<>();
            sceneEditList.setLinkCenterSuperScenario(scenarios);
        }
        if (null == addCallback) {
            addCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    if (callback != null) {
                        callback.onSdkResult(2, msg, msgContent);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (callback != null) {
                        // getPos() is read when the reply arrives, so it gives the pos last set on
                        // the shared edit list, which is -1 after addScene.
                        callback.onResult(new ResultSuccess(sceneEditList.getPos(), 2), null);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onResult(new ResultFail(errorCode, 2, sceneEditList.getPos()), null);
                    }
                }
            };
        }
        if (sceneEditList.isSending()) {
            return false;
        }
        // Clearing first means the list never carries a scenario left from an earlier add or
        // change.
        sceneEditList.getLinkCenterSuperScenario().clear();
        sceneEditList.getLinkCenterSuperScenario().add(scenario);
        // -1 marks an add, since a new scene has no position in the device's list yet.
        sceneEditList.setPos(-1);
        // The caller's scenario object is changed in place: func becomes "ADD" and enable becomes
        // 0 before it is sent.
        scenario.setFunc("ADD");
        scenario.setEnable(0);
        sceneEditList.requestSet(addCallback);
        return true;
    }

    /**
     * Replies go straight to the caller's listener, with no request code and no callback
     * translation. The sn set here stays on the shared object, so a later deleteSceneByPos sends
     * with it.
     */
    public boolean deleteScene(String sn, int pos, int ordinal, RequestController.ResultListener listener) {
        if (deleteRequest == null) {
            // Built without a serial; setSN below supplies it on every call.
            deleteRequest = new DeleteScenario();
            List<DeleteItem> deleteItems = new ArrayList<>();
            DeleteItem item = new DeleteItem();
            item.setFunc("DELETE");
            deleteItems.add(item);
            deleteRequest.setDeleteScenario(deleteItems);
        }
        if (deleteRequest.isSending()) {
            return false;
        }
        deleteRequest.setSN(sn);
        deleteRequest.setPos(pos);
        // get(0) relies on the single DeleteItem added when the object was built; the ordinal
        // chooses which scene is deleted.
        deleteRequest.getDeleteScenario().get(0).setOrdinal(ordinal);
        deleteRequest.requestSet(listener);
        return true;
    }

    /**
     * 删除场景
     */
    public boolean deleteSceneByPos(int pos, int ordinal) {
        // Replies come back through callback with request code 3 and the pos given here.
        if (deleteRequest == null) {
            // Skipped if deleteScene already created the object, in which case the object keeps
            // the last sn that method set.
            deleteRequest = new DeleteScenario(mSn);
            List<DeleteItem> deleteItems = new ArrayList<>();
            DeleteItem item = new DeleteItem();
            item.setFunc("DELETE");
            deleteItems.add(item);
            deleteRequest.setDeleteScenario(deleteItems);
        }
        if (null == deleteCallback) {
            deleteCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    if (callback != null) {
                        callback.onSdkResult(3, msg, msgContent);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (callback != null) {
                        callback.onResult(new ResultSuccess(deleteRequest.getPos(), 3), null);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onResult(new ResultFail(errorCode, 3, deleteRequest.getPos()), null);
                    }
                }
            };
        }
        if (deleteRequest.isSending()) {
            return false;
        }
        // Stored so deleteCallback can report which position the reply belongs to.
        deleteRequest.setPos(pos);
        deleteRequest.getDeleteScenario().get(0).setOrdinal(ordinal);
        deleteRequest.requestSet(deleteCallback);
        return true;
    }

    /**
     * Sends the edited scenario as the single entry of the shared edit list; replies carry request
     * code 4 and the pos given here.
     */
    public boolean changeScene(int pos, LinkCenterSuperScenario scenario) {
        if (sceneEditList == null) {
            sceneEditList = new LinkCenterSuperScenarioList(mSn);
            ArrayList<LinkCenterSuperScenario> scenarios = new ArrayList<>();
            sceneEditList.setLinkCenterSuperScenario(scenarios);
        }
        if (null == changeCallback) {
            changeCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    if (callback != null) {
                        callback.onSdkResult(4, msg, msgContent);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (callback != null) {
                        callback.onResult(new ResultSuccess(sceneEditList.getPos(), 4), null);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onResult(new ResultFail(errorCode, 4, sceneEditList.getPos()), null);
                    }
                }
            };
        }
        if (sceneEditList.isSending()) {
            return false;
        }
        sceneEditList.getLinkCenterSuperScenario().clear();
        sceneEditList.getLinkCenterSuperScenario().add(scenario);
        // As with add, the caller's scenario is changed in place: func becomes "CHANGE" and enable
        // becomes 0.
        scenario.setFunc("CHANGE");
        scenario.setEnable(0);
        sceneEditList.setPos(pos);
        sceneEditList.requestSet(changeCallback);
        return true;
    }

    /**
     * Like deleteScene, but the item's func is "ACTIVE" and the image argument is stored through
     * setSceneName; replies go only to the given listener.
     */
    public boolean activateScene(String sn, int pos, int ordinal, String image, RequestController.ResultListener listener) {
        if (activeRequest == null) {
            activeRequest = new DeleteScenario();
            List<DeleteItem> deleteItems = new ArrayList<>();
            DeleteItem item = new DeleteItem();
            item.setFunc("ACTIVE");
            deleteItems.add(item);
            activeRequest.setDeleteScenario(deleteItems);
        }
        if (activeRequest.isSending()) {
            return false;
        }
        activeRequest.setSN(sn);
        activeRequest.setPos(pos);
        activeRequest.setSceneName(image);
        activeRequest.getDeleteScenario().get(0).setOrdinal(ordinal);
        activeRequest.requestSet(listener);
        return true;
    }

    /**
     * 激活场景
     */
    public boolean activateSceneByPos(int pos, int ordinal) {
        // Replies come back through callback with request code 5; this shares activeRequest, and
        // therefore any sn set, with activateScene.
        if (activeRequest == null) {
            activeRequest = new DeleteScenario(mSn);
            List<DeleteItem> deleteItems = new ArrayList<>();
            DeleteItem item = new DeleteItem();
            item.setFunc("ACTIVE");
            deleteItems.add(item);
            activeRequest.setDeleteScenario(deleteItems);
        }
        if (null == activeCallback) {
            activeCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    if (callback != null) {
                        callback.onSdkResult(5, msg, msgContent);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (callback != null) {
                        callback.onResult(new ResultSuccess(activeRequest.getPos(), 5), null);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onResult(new ResultFail(errorCode, 5, activeRequest.getPos()), null);
                    }
                }
            };
        }
        if (activeRequest.isSending()) {
            return false;
        }
        // Only pos and ordinal change per call; func stays "ACTIVE" from construction.
        activeRequest.setPos(pos);
        activeRequest.getDeleteScenario().get(0).setOrdinal(ordinal);
        activeRequest.requestSet(activeCallback);
        return true;
    }

    /**
     * callback is cleared first, so listener replies that arrive during or after teardown are
     * dropped. The list listener's EventBus post does not depend on callback and is not stopped by
     * this.
     */
    public void onDestory() {
        callback = null;
        if (sceneList != null) {
            sceneList.onDestory();
        }
        if (sceneEditList != null) {
            sceneEditList.onDestory();
        }
        if (deleteRequest != null) {
            deleteRequest.onDestory();
        }
        if (activeRequest != null) {
            activeRequest.onDestory();
        }
    }

}
