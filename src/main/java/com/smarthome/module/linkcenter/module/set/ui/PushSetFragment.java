/*
 * Shows and edits push settings for the current device: an on/off switch and a choice between two
 * push languages. PushLocationController serves both; the switch state is read from it at once,
 * while the stored GenLocation is fetched asynchronously and its language marks one of the two
 * boxes. Changes are shown first: the widget flips, and a refused or failed request flips it back,
 * using previousLanguage for the language. Hiding the fragment cancels all requests, and showing
 * it again reloads both settings.
 */
package com.smarthome.module.linkcenter.module.set.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.linkcenter.entity.GenLocation;
import com.smarthome.module.linkcenter.module.set.control.PushLocationController;
import com.smarthome.request.RequestController.ResultListener;
import com.smarthome.widget.CheckedImageView;
import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

public class PushSetFragment extends BaseFragment {
    @BindView(R.id.msgPushSetItem)
    DevSetItem mMsgPushSetItem;
    @BindView(R.id.checkedTxtCh)
    CheckedTextView mCheckedTxtCh;
    @BindView(R.id.checkedTxtEn)
    CheckedTextView mCheckedTxtEn;

    /**
     * Last location fetched from the device, null until the first fetch succeeds; its language is
     * rewritten when a failed save is reverted.
     */
    private GenLocation location;
    // The stored language before the last language save that was sent.
    private String previousLanguage;

    /**
     * Switch view inside mMsgPushSetItem; a click toggles it before saving, so the failure paths
     * toggle it again to undo.
     */
    CheckedImageView pushSwitch;
    private PushLocationController pushModel;
    private ResultListener locationCallback;
    private ResultListener languageCallback;
    private ResultListener setPushCallback;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_linkcenter_set_push, container, false);
        ButterKnife.bind(this,mLayout);
        // initViews must run first because initPresenter calls refreshPushSwitch, which uses
        // pushSwitch.
        initViews();
        initPresenter();
        return mLayout;
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("Push_Settings"));

        mCheckedTxtCh.setOnClickListener(this);
       mCheckedTxtEn.setOnClickListener(this);

        pushSwitch = (CheckedImageView) mMsgPushSetItem.getFunView();
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushSwitch.toggle();
                savePushSwitch(pushSwitch.isChecked());
            }
        });
    }

    private void initPresenter() {
        pushModel = new PushLocationController(DeviceManager.getInstance().currentDevId);
        refreshPushSwitch();
        loadLocation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            if (pushModel != null) {
                pushModel.cancelAll();
            }
        } else {
            refreshPushSwitch();
            loadLocation();
        }
    }

    private void refreshPushSwitch(){
        pushSwitch.setChecked(pushModel.isPushOn(getActivity()));
    }

    private void loadLocation(){
        if (locationCallback == null){
            locationCallback = new ResultListener(){

                @Override
                public void onResult(Object result) {
                    onLocationResult((GenLocation) result);
                }

                public void onLocationResult(final GenLocation result) {
                    hideWaitDialog();
                    location = result;
                    applyLanguage(result);
                }

                @Override
                public void onError(int code) {
                    hideWaitDialog();
                   showShortToast(FunSDK.TS("I'm sorry to get the data failed"));
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    hideWaitDialog();
                    onSdkMessage(msg, msgContent, false);
                    // An SDK message closes the screen, while a plain error only shows a toast and
                    // stays.
                    hideIfVisible();
                }
            };
        }

        // showWaitDialog runs only when requestLocation returns true.
        if (pushModel.requestLocation(locationCallback)) {
            showWaitDialog();
        }
    }

    /**
     * English checks only the English box, SimpChinese only the Chinese box, any other non-empty
     * value clears both, and an empty or null value leaves the boxes as they are.
     */
    private void applyLanguage(GenLocation result) {
        if (!TextUtils.isEmpty(result.getLanguage())) {
            switch (result.getLanguage()) {
                case "English":
                    setLanguageChecked(false);
                    break;
                case "SimpChinese":
                    setLanguageChecked(true);
                    break;
                default:
                    mCheckedTxtCh.setChecked(false);
                    mCheckedTxtEn.setChecked(false);
                    break;
            }
        }
    }

    private void setLanguageChecked(boolean chinese) {
        mCheckedTxtCh.setChecked(chinese);
        mCheckedTxtEn.setChecked(!chinese);
    }

    /**
     * on is the switch state after the click's toggle. A false return from setPushOn means nothing
     * was sent, so the toggle is undone at once; otherwise the wait dialog stays until a callback,
     * and the error and message callbacks undo it.
     */
    private void savePushSwitch(final boolean on){
        if (setPushCallback == null){
            setPushCallback = new ResultListener(){

                @Override
                public void onResult(Object result) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("save_s"));
                }

                @Override
                public void onError(int code) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("sorry_set_fail"));
                    pushSwitch.toggle();
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    hideWaitDialog();
                    onSdkMessage(msg, msgContent, true);
                    pushSwitch.toggle();
                }
            };
        }

        if (pushModel.setPushOn(getActivity(), setPushCallback, on)) {
            showWaitDialog();
        } else {
            pushSwitch.toggle();
        }
    }

    /**
     * zh picks SimpChinese, otherwise English. prev is read before sending and kept in
     * previousLanguage only when the request goes out; if it does not, the boxes return to prev at
     * once. Example: stored English, user taps Chinese, so the boxes show Chinese and prev is
     * English, and an error checks English again.
     */
    private void saveLanguage(final boolean zh){
        if (languageCallback == null){
            languageCallback = new ResultListener(){

                @Override
                public void onResult(Object result) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("save_s"));
                }

                @Override
                public void onError(int code) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("sorry_set_fail"));
                    restorePreviousLanguage();
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    hideWaitDialog();
                    onSdkMessage(msg, msgContent, true);
                    restorePreviousLanguage();
                }
            };
        }

        final String lang;
        if (zh) {
            lang = "SimpChinese";
        } else {
            lang = "English";
        }

        final String prev = location != null ? location.getLanguage() : null;
        if (pushModel.setLocationLanguage(languageCallback, lang)) {
            previousLanguage = prev;
            showWaitDialog();
        } else {
            restoreLanguage(prev);
        }
    }

    // Restores the shown and stored language to the one before a failed save.
    private void restorePreviousLanguage() {
        restoreLanguage(previousLanguage);
    }

    /**
     * Does nothing when no location has been fetched, when language is null, or for any value
     * other than the two known ones; the boxes then keep the user's choice.
     */
    private void restoreLanguage(String language) {
        if (location != null && language != null) {
            switch (language) {
                case "English":
                    setLanguageChecked(false);
                    location.setLanguage("English");
                    break;
                case "SimpChinese":
                    setLanguageChecked(true);
                    location.setLanguage("SimpChinese");
                    break;
            }
        }
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void onViewClicked(int id) {
        switch (id){
            // The box is checked right away so the screen responds at once. A failed save reverts
            // it through restorePreviousLanguage.
            case R.id.checkedTxtCh:
                setLanguageChecked(true);
                saveLanguage(true);
                break;
            case R.id.checkedTxtEn:
                setLanguageChecked(false);
                saveLanguage(false);
                break;
            // The title's left button closes the screen.
            case R.id.title_btn1:
                hideIfVisible();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // Lets the controller release its resources when the view goes; pushModel itself is not
        // cleared.
        super.onDestroyView();
        if (pushModel != null){
            pushModel.onDestory();
        }
    }
}
