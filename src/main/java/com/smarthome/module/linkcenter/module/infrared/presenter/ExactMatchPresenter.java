/*
 * Drives the exact-match flow for an infrared remote with an air-conditioner style state of power,
 * mode, temperature and wind. startMatch asks the SDK for candidate codes for a type and brand,
 * and showNextMatch steps the view through them. sendTestCode fires the current candidate at the
 * device, and after a passed test saveRemote registers it. The steps share matchResults, the
 * 1-based mIndex, matchState and remoteId, so the order matters: remoteId is only filled when
 * sendTestCode reads the current code, and saveRemote uses it. Native SDK reads run on an IO
 * thread with results handled on the main thread, while device commands go through
 * InfraredMatchSender with ResultListener callbacks.
 */
package com.smarthome.module.linkcenter.module.infrared.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDK_InfraRed_AirRemoteState;
import com.lib.sdk.struct.SDK_InfraRed_Key;
import com.lib.sdk.struct.SDK_InfraRed_MatchPage;
import com.lib.sdk.struct.SDK_InfraRed_MatchResult;
import com.lib.sdk.struct.SDK_InfraRed_MatchResults;
import com.lib.sdk.struct.SDK_InfraRed_Remote;
import com.lib.sdk.struct.SDK_InfraRed_Remotes;
import com.smarthome.base.BasePresenter;
import com.smarthome.module.linkcenter.module.infrared.presenter2.InfraredMatchSender;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemote;
import com.smarthome.module.linkcenter.module.infrared.ui.ExactlyMatchActivity;
import com.smarthome.request.RequestController.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExactMatchPresenter extends BasePresenter<ExactlyMatchActivity> {
    private SDK_InfraRed_MatchPage matchPage;
    /**
     * Candidates from the last startMatch: st_0_num is the count and st_1_MatchResult holds the
     * entries, read at slot mIndex-1.
     */
    private SDK_InfraRed_MatchResults matchResults;
    private SDK_InfraRed_Key matchKey;
    private SDK_InfraRed_AirRemoteState airRemoteState;
    private ResultListener matchCallback;
    private String remoteName;
    /**
     * Assigned only in currentCode, so it holds the id of the candidate last sent as a test;
     * saveRemote and createRemote depend on it.
     */
    private String remoteId;
    private int mType;
    private int brandId;
    /**
     * 1-based position of the candidate on screen; array access subtracts one.
     */
    private int mIndex;

    private int matchState;//0默认 1开始匹配 2匹配成功
    private InfraredMatchSender remoteModel;
    /**
     * Holds whichever Rx chain was started last, from startMatch or checkRemoteExists; onDestroy
     * disposes only that one.
     */
    private Disposable subscription;
    private ResultListener addCallback;


    /**
     * With an empty serial the view is finished and remoteModel stays null, which the null checks
     * in sendTestCode, saveRemote and onDestroy allow for.
     */
    public ExactMatchPresenter(ExactlyMatchActivity view, String subSN) {
        this.view=view;
        if (TextUtils.isEmpty(subSN)){
            showToast(String.format(FunSDK.TS("sorry"),FunSDK.TS("data_error")),Toast.LENGTH_LONG);
            view.finish();
            return;
        }
        remoteModel=new InfraredMatchSender(subSN);
    }
    /**
     * The request starts at page 0 with count 0 and sends a fixed state along with it: power 1,
     * mode 0, temperature 24 and wind 0.
     */
    public void startMatch(int infraredType, int brandId) {
        showProgress(FunSDK.TS("Get remote"));
        if (matchPage==null){
            matchPage=new SDK_InfraRed_MatchPage();
        }
        if (matchKey==null) {
            matchKey = new SDK_InfraRed_Key();
        }
        if (airRemoteState==null){
            airRemoteState=new SDK_InfraRed_AirRemoteState();
        }
        mType=infraredType;
        this.brandId=brandId;
        matchPage.st_0_appliance_type=mType;
        matchPage.st_1_brand_id=brandId;
        matchPage.st_2_num=0;
        matchPage.st_4_page=0;
        matchKey.st_2_type=811;
        airRemoteState.st_06_power=1;
        airRemoteState.st_07_mode=0;
        airRemoteState.st_08_temp=24;
        airRemoteState.st_09_wind_amout=0;

        // The blocking native call runs on Schedulers.io, and its result arrives one second later
        // on the main thread; an exception thrown by the call goes to the error consumer, which
        // closes the wait dialog.
        subscription=Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                byte[] bytes=FunSDK.InfraRedIRemoteClientExactMatchAirRemotes(
                        ByteUtils.structToBytes(matchPage),
                        ByteUtils.structToBytes(matchKey),
                        ByteUtils.structToBytes(airRemoteState));
                emitter.onNext(bytes);
                emitter.onComplete();
            }
        }).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        // A fresh struct is filled from the bytes and only then stored in the
                        // field, so a half-parsed result is never visible.
                        SDK_InfraRed_MatchResults matchResults = new SDK_InfraRed_MatchResults();
                        ByteUtils.bytesToStruct(matchResults, bytes);
                        ExactMatchPresenter.this.matchResults=matchResults;
                        showMatchResult();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideWaitDialog();
                        showToast(String.format(FunSDK.TS("sorry"),FunSDK.TS("request_F")),Toast.LENGTH_SHORT);
                    }
                });
    }
    //匹配结果显示
    public void showMatchResult() {
        // A null or empty result sends the user back to choose a brand; otherwise matching starts
        // at candidate 1, e.g. 3 results show step 1 of 3.
        if (matchResults!=null&&matchResults.st_0_num!=0){
            matchState=1;
            mIndex=1;
            view.showMatchSteps(matchState,mIndex,matchResults.st_0_num);
            hideWaitDialog();
        }else {
            hideWaitDialog();
            view.gotoBrandChoose();
        }
    }
    //发送测试码
    public void sendTestCode(String subSN, int deviceType) {
        // matchResults must already be set by startMatch; the listener is built once and reused
        // for every later test.
        if (matchResults.st_0_num!=0&& remoteModel !=null) {
            if (matchCallback==null) {
                matchCallback = new ResultListener() {
                    @Override
                    public void onMessage(Message msg, MsgContent msgContent) {
                        onSdkResult(msg,msgContent,false);
                    }

                    @Override
                    public void onError(int errId) {
                        hideWaitDialog();
                        showToast(String.format(FunSDK.TS("sorry"),FunSDK.TS("request_F")),Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResult(Object object) {
                        hideWaitDialog();
                        onTestPassed();
                    }
                };
            }
            // currentCode also records remoteId, so the id belongs to the candidate just tested.
            String command=currentCode();
            if (command!=null) {
                VirtualRemote virtualRemote = new VirtualRemote();
                virtualRemote.setCommand(command);
                virtualRemote.setSubSN(subSN);
                virtualRemote.setRemoteName("TTT");
                virtualRemote.setCmdDetail("alex");
                virtualRemote.setModelType(deviceType);
                List<VirtualRemote> list = new ArrayList<>();
                list.add(virtualRemote);
                // The progress dialog appears only if the sender accepted the request; the
                // listener's onResult then marks the test passed.
                if ( remoteModel.sendRemoteSet(matchCallback,list)){
                    showProgress(FunSDK.TS("sending_wait"));
                }
            }
        }
    }
    private String currentCode() {
        // mIndex is 1-based, so candidate 1 is slot 0.
        SDK_InfraRed_MatchResult result=matchResults.st_1_MatchResult[mIndex-1];
        remoteId=ByteUtils.bytesToString(result.st_1_remote_id);
        return ByteUtils.bytesToString(result.st_3_code);
    }

    public void onTestPassed() {
        hideWaitDialog();
        // State 2 is what isTested requires before saving is allowed.
        matchState=2;
        view.showMatchSteps(matchState,mIndex,matchResults.st_0_num);
    }
    public void saveRemote(String name, String subSN, int deviceType) {
        if ( remoteModel !=null&&name!=null) {
            if (addCallback==null) {
                addCallback = new ResultListener() {
                    @Override
                    public void onMessage(Message msg, MsgContent msgContent) {
                        hideWaitDialog();
                        onSdkResult(msg, msgContent, false);
                    }

                    @Override
                    public void onError(int errId) {
                        hideWaitDialog();
                        showToast(String.format(FunSDK.TS("sorry"),FunSDK.TS("request_F")),Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onResult(Object object) {
                        // A successful add on the device continues with a check of the SDK's own
                        // remote list.
                        checkRemoteExists();
                    }
                };
            }
            remoteName=name;
            VirtualRemote virtualRemote = new VirtualRemote();
            virtualRemote.setCommand("add");
            virtualRemote.setSubSN(subSN);
            // The device gets the trimmed name joined to the tested id, e.g. "Bedroom " with id
            // "abc" gives "Bedroom:abc".
            virtualRemote.setRemoteName(this.remoteName.trim() +":"+ remoteId);
            virtualRemote.setCmdDetail("alex");
            virtualRemote.setModelType(deviceType);
            List<VirtualRemote> list = new ArrayList<>();
            list.add(virtualRemote);
            if (remoteModel.sendVirtualRemoteSet(addCallback,list)){
                showProgress(FunSDK.TS("sending_wait"));
            }
        }
    }
    public void checkRemoteExists() {
        // Loads every remote the SDK knows off the main thread and compares names with the stored
        // remoteName, which is the name as passed to saveRemote, untrimmed and without the ":id"
        // suffix.
        subscription=Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                byte[] bytes=FunSDK.InfraRedIRemoteClientLoadRemotes();
                emitter.onNext(bytes);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        SDK_InfraRed_Remotes remotes=new SDK_InfraRed_Remotes();
                        ByteUtils.bytesToStruct(remotes,bytes);
                        boolean isExists=false;
                        for (int i = 0; i < remotes.st_0_num; i++) {
                            String remoteName= ByteUtils.bytesToString(remotes.st_1_Remote[i].st_2_name);
                            if (remoteName.equals(ExactMatchPresenter.this.remoteName)){
                                isExists=true;
                                break;
                            }
                        }
                        // Only a missing name leads to createRemote; a match skips the local add
                        // but still reports success.
                        if (!isExists){
                            createRemote();
                        }else {
                            onRemoteAdded();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideWaitDialog();
                        showToast(String.format(FunSDK.TS("sorry"),FunSDK.TS("request_F")),Toast.LENGTH_SHORT);
                    }
                });
    }
    private void createRemote() {
        SDK_InfraRed_Remote remote=new SDK_InfraRed_Remote();
        // Type and brand come from the last startMatch, and the model comes from the current
        // candidate.
        SDK_InfraRed_MatchResult matchResult=matchResults.st_1_MatchResult[mIndex-1];
        // The byte arrays are copied up to the length of the fixed struct array, so a longer id
        // or name is cut off.
        System.arraycopy(remoteId.getBytes(),0,remote.st_0_remote_id,0,Math.min(remoteId.getBytes().length,remote.st_0_remote_id.length));
        remote.st_1_type=mType;
        System.arraycopy(remoteName.getBytes(),0,remote.st_2_name,0,Math.min(remoteName.getBytes().length,remote.st_2_name.length));
        remote.st_3_brand_id=brandId;
        remote.st_4_model=matchResult.st_2_model;
        FunSDK.InfraRedIRemoteManagerAddRemote(ByteUtils.structToBytes(remote));
        onRemoteAdded();
    }

    /**
     * Reports success, moves the view to the remote-control screen and closes the wait dialog.
     */
    private void onRemoteAdded() {
        showShortToast(FunSDK.TS("add_remote_s"));
        view.gotoRemoteControl();
        hideWaitDialog();
    }

    //显示下一个
    public void showNextMatch() {
        // Moves to the next candidate and wraps to the first after the last, e.g. with 3 results
        // 1, 2, 3, 1. matchState drops back to 1, so each newly shown code must be tested again
        // before saving.
        if (mIndex<matchResults.st_0_num){
            matchState=1;
            mIndex++;
            view.showMatchSteps(matchState,mIndex,matchResults.st_0_num);
        }else {
            matchState=1;
            mIndex=1;
            view.showMatchSteps(matchState,mIndex,matchResults.st_0_num);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the sender and cancels the Rx chain held in subscription, so its consumers no
        // longer run after the view is gone.
        if (remoteModel !=null){
            remoteModel.onDestory();
        }
        if (subscription!=null){
            subscription.dispose();
        }
    }


    /**
     * Gate for saving: shows a hint and returns false unless the current candidate passed its
     * test.
     */
    public boolean isTested() {
        if (matchState!=2){
            showToast(FunSDK.TS("Please test the infrared code first"), Toast.LENGTH_SHORT);
            return false;
        }else {
            return true;
        }
    }
    /**
     * Exact, case-sensitive linear search; a null list counts as not containing the name, and
     * remoteName must be non-null.
     */
    public boolean containsName(String remoteName,ArrayList<String> nameList){
        if (nameList!=null){
            for (int i = 0; i < nameList.size(); i++) {
                if (remoteName.equals(nameList.get(i))){
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
