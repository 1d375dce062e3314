/*
 * Form fragment for editing an Alarm's push message and its sound choice. The caller hands in an
 * Alarm through setAlarm, and refreshView copies it into the views on creation and each time the
 * fragment is shown again. The two checked texts act as a pair of radio buttons. On OK, save
 * validates the text, writes the chosen audio file name and the message back into that same Alarm
 * object, hides the fragment and posts the Alarm on the default EventBus for subscribers.
 */
package com.smarthome.module.linkcenter.module.common.module.msgpush;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 类名：LinkCenterMsgPushFragment
 * 用途：用于处理联动设备消息推送界面
 */
public class LinkCenterMsgPushFragment extends BaseFragment implements View.OnClickListener {

    /**
     * save writes into this instance in place and posts the same reference, so the caller sees the
     * edits on the object it passed to setAlarm.
     */
    private Alarm alarm;

    @BindView(R.id.editTxtMsg)
    EditText mEditTxtMsg;
    @BindView(R.id.txtWordNum)
    TextView mTxtWordNum;
    @BindView(R.id.checkedTxtAlarm)
    CheckedTextView mCheckedTxtAlarm;
    @BindView(R.id.checkedTxtBuzz)
    CheckedTextView mCheckedTxtBuzz;


    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container; the view is kept in mLayout from BaseFragment.
        mLayout =inflater.inflate(R.layout.fragment_linkcenter_msgpush,null);
        // Binding comes before initViews, because initViews reads the bound views.
        ButterKnife.bind(this,mLayout);
        initViews(mLayout);
        return mLayout;
    }

    private void initViews(View view) {
        setTitleLeftButton(true, 0);
        setTitle(view, FunSDK.TS("message_push"));

        // The alarm sound is the starting choice when no Alarm or no audio type overrides it.
        mCheckedTxtAlarm.setChecked(true);

        mCheckedTxtBuzz.setOnClickListener(this);
        mCheckedTxtAlarm.setOnClickListener(this);

        mEditTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text against the 20 character limit that save enforces, e.g. 7
                // typed characters show as 7/20; leading and trailing spaces are counted here but
                // trimmed in save.
                mTxtWordNum.setText(mEditTxtMsg.getText().toString().length() + "/20");
            }
        });

        // Fills the views from an Alarm that was set before the view was created.
        refreshView();
    }

    public void setAlarm(Alarm alarm){
        this.alarm = alarm;
    }

    /**
     * Does nothing when no Alarm is set. An audio type other than the two known file names matches
     * no case and leaves both boxes as they were, while a null type falls back to the alarm sound.
     */
    public void refreshView() {
        if (alarm != null) {
            String alarmType = alarm.getAudioType();
            String alarmContent = alarm.getAlarmMsg();
            if (alarmType != null) {
                switch (alarmType) {
                    case "default_alarm.wav":
                        mCheckedTxtAlarm.setChecked(true);
                        mCheckedTxtBuzz.setChecked(false);
                        break;
                    case "default_buzz.wav":
                        mCheckedTxtBuzz.setChecked(true);
                        mCheckedTxtAlarm.setChecked(false);
                        break;
                }
            } else {
                mCheckedTxtAlarm.setChecked(true);
                mCheckedTxtBuzz.setChecked(false);
            }
            // A null or empty message clears the field rather than keeping text from an earlier
            // Alarm.
            if (TextUtils.isEmpty(alarmContent)) {
                mEditTxtMsg.setText("");
            } else {
                mEditTxtMsg.setText(alarmContent);
            }
        }
    }

    /**
     * Rejects text that is empty after trimming, e.g. only spaces, and text over 20 characters. In
     * both cases it focuses the field and shows a toast without touching the Alarm.
     */
    private void save() {
        String text = mEditTxtMsg.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            mEditTxtMsg.requestFocus();
            showShortToast(FunSDK.TS("input_push_msg"));
            return;
        }

        if (text.length() > 20) {
            mEditTxtMsg.requestFocus();
            showShortToast(FunSDK.TS("device_input_too_long"));
            return;
        }

        // Alarm wins if both options are checked; if neither is, the previous audio type stays on
        // the Alarm.
        if(mCheckedTxtAlarm.isChecked()){
            alarm.setAudioType("default_alarm.wav");
        }else if(mCheckedTxtBuzz.isChecked()){
            alarm.setAudioType("default_buzz.wav");
        }
        // Newlines are removed after the length check, so a 20 character text containing one
        // newline is saved as 19 characters.
        String alarmMsg = text.replace("\n", "");
        alarm.setAlarmMsg(alarmMsg);

        // The fragment is hidden before the Alarm is posted to subscribers.
        hide();
        EventBus.getDefault().post(alarm);
    }


    @Override
    public void onViewClicked(int viewId) {

    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public boolean hideIfVisible(){
        // Returns true whatever the current visibility, so the caller treats the back press as
        // consumed by this fragment.
        hide();
        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn1:
                // Closes the keyboard attached to the message field, then hides this fragment
                // without saving anything.
                InputMethodUtils.hideSoftInput(mEditTxtMsg);
                startTransaction().hide(this).commit();
                break;
            case R.id.btnOk:
                save();
                break;
            case R.id.checkedTxtAlarm:
                // Clicking an option that is already checked does nothing, so a click cannot leave
                // both options unchecked.
                if (!mCheckedTxtAlarm.isChecked()) {
                    mCheckedTxtAlarm.toggle();
                    mCheckedTxtBuzz.setChecked(false);
                }
                break;
            case R.id.checkedTxtBuzz:
                if (!mCheckedTxtBuzz.isChecked()) {
                    mCheckedTxtBuzz.toggle();
                    mCheckedTxtAlarm.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from the Alarm each time the fragment is shown again, discarding edits that were
        // not saved.
        if(!hidden)refreshView();
    }
}
