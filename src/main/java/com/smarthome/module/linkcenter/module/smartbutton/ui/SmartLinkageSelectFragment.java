/*
 * Shows single, double and long press rows for one sub-device, with a check box on each row. On
 * view creation it loads the device's linkages through LinkageConfigPresenter and mirrors each
 * event's enable flag into the box for its press type (1, 2 or 3). Tapping a box flips that type's
 * enable value and sends the whole config. Tapping a row opens SmartLinkageSettingListFragment for
 * that type. Presenter replies arrive as the list in handleFailure, the save outcome in onResult
 * and errors in onSdkResult, and a PostObjWrapper naming this class re-reads the box states.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseFragment;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.smartbutton.config.LinkageConfigPresenter;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCenterEvent;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCenterLinkage;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmartLinkageSelectFragment extends BaseFragment implements BaseResultParser.ResultCallback {

    @BindView(R.id.checkTxt_single_click) CheckedTextView mCheckedTextViewSingleClick;
    @BindView(R.id.checkTxt_double_click) CheckedTextView mCheckedTextViewDoubleClick;
    @BindView(R.id.checkTxt_long_click) CheckedTextView mCheckedTextViewLongClick;
    @BindView(R.id.rl_single_click) RelativeLayout mRelativeLayoutSingleClick;
    @BindView(R.id.rl_double_click) RelativeLayout mRelativeLayoutDoubleClick;
    @BindView(R.id.rl_long_click) RelativeLayout mRelativeLayoutLongClick;

    private LinkageConfigPresenter linkagePresenter;
    /**
     * Null until handleFailure receives the loaded list. The same list is passed to
     * settingFragment.
     */
    private List<LinkCenterLinkage> linkageList;

    private SmartLinkageSettingListFragment settingFragment;

    private String mSubSN;
    /**
     * Used only to pass through to the setting list fragment.
     */
    private int mModelType;

    /**
     * Arguments must be set through this factory, because loadArguments reads SubSN and ModelType
     * from them.
     */
    public static SmartLinkageSelectFragment newInstance(String subSN, int modelType) {
        Bundle bundle = new Bundle();
        bundle.putString("SubSN", subSN);
        bundle.putInt("ModelType", modelType);
        SmartLinkageSelectFragment fragment = new SmartLinkageSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.activity_smart_linkage_main_list, parent, false);
        ButterKnife.bind(this, mLayout);
        // Registration here is needed for reFresh, and it pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        bindClickListeners();
        loadArguments();
        return mLayout;
    }

    private void bindClickListeners() {
        mCheckedTextViewSingleClick.setOnClickListener(this);
        mCheckedTextViewDoubleClick.setOnClickListener(this);
        mCheckedTextViewLongClick.setOnClickListener(this);

        mRelativeLayoutSingleClick.setOnClickListener(this);
        mRelativeLayoutDoubleClick.setOnClickListener(this);
        mRelativeLayoutLongClick.setOnClickListener(this);
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        mSubSN = bundle.getString("SubSN");
        mModelType = bundle.getInt("ModelType");
        // The presenter uses the device id that is current when the view is created.
        linkagePresenter = new LinkageConfigPresenter(DeviceManager.getInstance().currentDevId, this);
        showWaitDialog();
        // The wait dialog shown above is hidden by whichever callback answers: handleFailure,
        // onResult or onSdkResult.
        linkagePresenter.requestLinkageInfo(0, mSubSN);
    }

    @Override
    public void onFragmentReady() {
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            // The row types 1, 2 and 3 match the values from getPowerSocketButton().getType().
            case R.id.rl_single_click:
                showSettingList(1);
                break;
            case R.id.rl_double_click:
                showSettingList(2);
                break;
            case R.id.rl_long_click:
                showSettingList(3);
                break;
            case R.id.checkTxt_single_click:
                // The box state before the toggle is passed in. The box flips and saving starts
                // only when a usable linkage of that type exists; otherwise the user is prompted
                // to add one. For example, an unchecked single-click box whose event has enable 0
                // sets enable to 1, becomes checked and is saved.
                if (updateEventEnable(1, mCheckedTextViewSingleClick.isChecked())) {
                    mCheckedTextViewSingleClick.setChecked(!mCheckedTextViewSingleClick.isChecked());
                    saveEnableStates();
                } else {
                    showShortToast(FunSDK.TS("add_linkage_prompt"));
                }
                break;
            case R.id.checkTxt_double_click:
                if (updateEventEnable(2, mCheckedTextViewDoubleClick.isChecked())) {
                    mCheckedTextViewDoubleClick.setChecked(!mCheckedTextViewDoubleClick.isChecked());
                    saveEnableStates();
                } else {
                    showShortToast(FunSDK.TS("add_linkage_prompt"));
                }
                break;
            case R.id.checkTxt_long_click:
                if (updateEventEnable(3, mCheckedTextViewLongClick.isChecked())) {
                    mCheckedTextViewLongClick.setChecked(!mCheckedTextViewLongClick.isChecked());
                    saveEnableStates();
                } else {
                    showShortToast(FunSDK.TS("add_linkage_prompt"));
                }
                break;
        }
    }

    private void saveEnableStates() {
        LinkCenterEvent event;
        // Re-derives every event's enable value from the three boxes, so all events of one type
        // follow that type's box. Events marked -1, and types outside 1 to 3, are left as they
        // are.
        for (int i = 0; i < linkageList.size(); i++) {
            event = linkageList.get(i).getLinkCenterEvent();
            if (event.getEnable() != -1) {
                switch (event.getPowerSocketButton().getType()) {
                    case 1:
                        event.setEnable(mCheckedTextViewSingleClick.isChecked() ? 1 : 0);
                        break;
                    case 2:
                        event.setEnable(mCheckedTextViewDoubleClick.isChecked() ? 1 : 0);
                        break;
                    case 3:
                        event.setEnable(mCheckedTextViewLongClick.isChecked() ? 1 : 0);
                        break;
                    default:
                        break;
                }
            }
        }
        showWaitDialog();
        // Sends the whole config, and the outcome is reported to onResult.
        linkagePresenter.sendLinkageConfig();
    }

    /**
     * 三种联动列表弹框
     */
    private void showSettingList(int linkageType) {
        // The list fragment is created once and reused. If it is already added, it is shown, given
        // the current data and refreshed. Otherwise it is added to subReplaceFrameLayout, and the
        // data set after commit() is in place before the fragment is created.
        if (settingFragment == null) {
            settingFragment = new SmartLinkageSettingListFragment();
        }
        if(settingFragment.isAdded()){
            startTransaction().show(settingFragment).commit();
            settingFragment.setLinkageData(linkageList, linkageType, mSubSN, mModelType, DeviceManager.getInstance().currentDevId);
            settingFragment.refresh();

        }else {
            startTransaction().add(R.id.subReplaceFrameLayout,settingFragment).commit();
            settingFragment.setLinkageData(linkageList, linkageType, mSubSN, mModelType, DeviceManager.getInstance().currentDevId);
        }
    }

    /**
     * 更改该项的联动状态
     *
     * @param linkageType 联动事件类型
     * @param isChecked   当前是否已勾选
     */
    private boolean updateEventEnable(int linkageType, boolean isChecked) {
        // Only the first linkage of the given type is examined, because of the break. If its
        // enable is -1, false is returned. Enable is set to the opposite of the old box state, so
        // checked gives 0 and unchecked gives 1. With no list loaded, the result is false.
        boolean result = false;
        if (linkageList != null) {
            LinkCenterEvent event;
            for (int i = 0; i < linkageList.size(); i++) {
                if (linkageType == linkageList.get(i).getLinkCenterEvent().getPowerSocketButton().getType()) {
                    if (linkageList.get(i).getLinkCenterEvent().getEnable() != -1) {
                        event = linkageList.get(i).getLinkCenterEvent();
                        event.setEnable(isChecked ? 0 : 1);
                        result = true;
                    }
                    break;
                }
            }
        }
        return result;
    }

    @Subscribe
    public void reFresh(PostObjWrapper wrapper) {
        // Matches only posts whose target name equals this class's simple name.
        if (wrapper.getTargetName().equals(this.getClass().getSimpleName())) {
            refreshCheckStates();
        }
    }

    @Override
    public void handleFailure(Object data) {
        hideWaitDialog();
        // A List payload becomes the linkage list and sets the boxes. Any other payload shows the
        // load-failure toast.
        if (data instanceof List) {
            this.linkageList = (List<LinkCenterLinkage>) data;
            if (null == linkageList) {
                linkageList = new ArrayList<>();
            }
            refreshCheckStates();
        } else {
            showShortToast(FunSDK.TS("Get_F"));
        }
    }

    private void refreshCheckStates() {
        int linkageType;
        int enable;
        // A box is checked only when enable is 1, so both 0 and -1 uncheck it. If several entries
        // share a type, the last one decides.
        for (int i = 0; i < linkageList.size(); i++) {
            linkageType = linkageList.get(i).getLinkCenterEvent().getPowerSocketButton().getType();
            enable = linkageList.get(i).getLinkCenterEvent().getEnable();
            switch (linkageType) {
                case 1:
                    mCheckedTextViewSingleClick.setChecked(enable == 1);
                    break;
                case 2:
                    mCheckedTextViewDoubleClick.setChecked(enable == 1);
                    break;
                case 3:
                    mCheckedTextViewLongClick.setChecked(enable == 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResult(Object data, String mark) {
        hideWaitDialog();
        // On success, a toast appears only for the "LinkCenter.Linkage" mark, and other marks stay
        // silent. Any failure shows the save-failure toast.
        boolean result = ((Boolean) data).booleanValue();
        if (result) {
            if ("LinkCenter.Linkage".equals(mark)) {
                showShortToast(FunSDK.TS("save_s"));
            }
        } else {
            showShortToast(FunSDK.TS("save_f"));
        }
    }

    @Override
    public boolean hideIfVisible() {
        // Returns true only when the list fragment exists and reports that it hid itself, which
        // lets the host consume the back press.
        return null != settingFragment && settingFragment.hideIfVisible();
    }

    @Override
    public void onSdkResult(int requestCode, Message msg, MsgContent msgContent) {
        hideWaitDialog();
        // The error shown comes from the message's what and arg1 values and the content string.
        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops bus posts from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
