/*
 * Lets the user choose and configure which environment conditions (temperature, humidity, light,
 * water) trigger a linkage event. setEvent gives the fragment its own EnvirEvent and a list index.
 * refreshViews draws each condition's range text and check mark from that event. A tap either
 * toggles the condition's bit in the selected mask or opens LinkageEventSetFragment to enter a
 * value. Positions 0 to 3 mean temperature, humidity, light and water throughout: in the selected
 * bits, in receiverEventChange and in the set fragment's Type. save posts the edited event with
 * its index over EventBus, then hides the fragment.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.envirsensor.utils.EnvirConditionText;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEvent;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.xm.xmsmarthome.R;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 环境传感器的事件选择（温、湿、光、水的...）
 */
public class LinkageEventFragment extends BaseFragment {
    @BindView(R.id.txtDegreeRight)
    TextView mTxtDegreeRight;
    @BindView(R.id.lineViewDegree)
    LinkCenterLineView mLineViewDegree;

    @BindView(R.id.txtLightRight)
    TextView mTxtLightRight;
    @BindView(R.id.lineViewLight)
    LinkCenterLineView mLineViewLight;

    @BindView(R.id.txtHumidityRight)
    TextView mTxtHumidityRight;
    @BindView(R.id.lineViewHumidity)
    LinkCenterLineView mLineViewHumidity;

    @BindView(R.id.txtWithWaterRight)
    TextView mTxtWithWaterRight;
    @BindView(R.id.lineViewWithWater)
    LinkCenterLineView mLineViewWithWater;
    @BindView(R.id.btnOk)
    Button mBtnOk;

    /**
     * Working event held by this fragment. setEvent replaces it, and showSetFragment hands this
     * same object to the set fragment.
     */
    private EnvirEvent event;
    /**
     * Index of the event in the caller's list, or -1 for a new event. save sends it back and then
     * resets it to -1.
     */
    private int eventIndex;
    /**
     * Created on the first showSetFragment and reused after that.
     */
    private LinkageEventSetFragment setFragment;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_envirsensor_eventset, null);
        ButterKnife.bind(this, mLayout);
        initView();
        // Registered here and unregistered in onDestroy, so change notices arrive only between the
        // two.
        EventBus.getDefault().register(this);
        return mLayout;
    }

    @Subscribe
    public void receiverEventChange(PostObjWrapper wrapper) {
        // Only wrappers whose target name equals this class's simple name are handled. pos chooses
        // the condition to check, and then all texts are redrawn.
        if (wrapper != null && getClass().getSimpleName().equals(wrapper.getTargetName())) {
            switch (wrapper.getPos()) {
                case 0:
                    updateSelection(mLineViewDegree, 0, true);
                    break;
                case 1:
                    updateSelection(mLineViewHumidity, 1, true);
                    break;
                case 2:
                    updateSelection(mLineViewLight, 2, true);
                    break;
                case 3:
                    updateSelection(mLineViewWithWater, 3, true);
                    break;
            }
            refreshViews();
        }
    }

    private void initView() {
        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("execution_condition"));
        mTxtDegreeRight.setOnClickListener(this);
        mTxtHumidityRight.setOnClickListener(this);
        mTxtWithWaterRight.setOnClickListener(this);
        mTxtLightRight.setOnClickListener(this);
        mTxtDegreeRight.setSingleLine(false);
        mTxtHumidityRight.setSingleLine(false);
        mTxtWithWaterRight.setSingleLine(false);
        mTxtLightRight.setSingleLine(false);

        mLineViewWithWater.setOnClickListener(this);
        mLineViewDegree.setOnClickListener(this);
        mLineViewHumidity.setOnClickListener(this);
        mLineViewLight.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);

        refreshViews();
    }


    public void refreshViews() {
        // Before setEvent runs there is no event, so every text is blank and every line is
        // unchecked.
        if (event == null) {
            mTxtDegreeRight.setText("");
            mTxtLightRight.setText("");
            mTxtHumidityRight.setText("");
            mTxtWithWaterRight.setText("");
            mLineViewDegree.setChecked(false);
            mLineViewHumidity.setChecked(false);
            mLineViewLight.setChecked(false);
            mLineViewWithWater.setChecked(false);
        } else {

            mTxtDegreeRight.setText((EnvirConditionText.describeRange("℃", event.getTemperat())));
            // Light passes an empty unit string, so its range text has no suffix.
            mTxtLightRight.setText((EnvirConditionText.describeRange("", event.getLight())));
            mTxtHumidityRight.setText(EnvirConditionText.describeRange("%", event.getHumid()));

            // Trigger "1" shows in_water, any other non-empty value shows no_water, and a null or
            // empty trigger leaves the text blank.
            if (!TextUtils.isEmpty(event.getTrigger())) {
                mTxtWithWaterRight.setText((event.getTrigger().equals("1")) ? FunSDK.TS("in_water") : FunSDK.TS("no_water"));
            } else {
                mTxtWithWaterRight.setText("");
            }
            updateChecks();
        }
    }

    private void updateChecks() {
        // Each line's check state is read from the selected mask at its position, so the mask is
        // the one record of which conditions are active.
        mLineViewDegree.setChecked(EnvirConditionText.isBitSet(0, event.getSelected()));
        mLineViewHumidity.setChecked(EnvirConditionText.isBitSet(1, event.getSelected()));
        mLineViewLight.setChecked(EnvirConditionText.isBitSet(2, event.getSelected()));
        mLineViewWithWater.setChecked(EnvirConditionText.isBitSet(3, event.getSelected()));
    }

    public void setEvent(EnvirEvent event, int pos) {
        eventIndex = pos;
        // A new EnvirEvent is made on every call. If pos is -1 or the event is null, it stays
        // empty; otherwise BeanUtils.copyProperties fills it from the given event. A failed copy
        // is only logged.
        this.event = new EnvirEvent();
        if (-1 != pos && event != null) {
            try {
                org.apache.commons.beanutils.BeanUtils.copyProperties(this.event, event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isChecked() {
        // True when at least one of the four condition lines is checked.
        return mLineViewDegree.isChecked() || mLineViewHumidity.isChecked() || mLineViewLight.isChecked() || mLineViewWithWater.isChecked();
    }


    private void save() {
        if (!isChecked()) {
            showShortToast(FunSDK.TS("check_conditions_to_be_effective"));
            return;
        }
        // The wrapper carries the working event and its index under the name EnvirEventChanged.
        // Because eventIndex is reset afterwards, a second save without a new setEvent reports -1.
        EventBus.getDefault().post(new PostObjWrapper<EnvirEvent>(event, "EnvirEventChanged", eventIndex));
        eventIndex = -1;
        hide();
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.lineViewDegree:
                // Line taps pass that condition's current value so onLineClicked can tell whether
                // the condition has a value yet. Right-hand text taps always go to
                // showSetFragment.
                onLineClicked(mLineViewDegree, 0, event == null ? null : event.getTemperat());
                break;
            case R.id.lineViewHumidity:
                onLineClicked(mLineViewHumidity, 1, event == null ? null : event.getHumid());
                break;
            case R.id.lineViewLight:
                onLineClicked(mLineViewLight, 2, event == null ? null : event.getLight());
                break;
            case R.id.lineViewWithWater:
                onLineClicked(mLineViewWithWater, 3, event == null ? null : event.getTrigger());
                break;
            case R.id.txtDegreeRight:
                showSetFragment(0);
                break;
            case R.id.txtHumidityRight:
                showSetFragment(1);
                break;
            case R.id.txtWithWaterRight:
                showSetFragment(3);
                break;
            case R.id.txtLightRight:
                showSetFragment(2);
                break;
            case R.id.btnOk:
                save();
                break;
            case R.id.title_btn1:
                // The title back button posts the plain string event before hiding, as
                // hideIfVisible does.
                EventBus.getDefault().post("LinkageEventFragment_hide");
                hide();
            default:
                break;
        }
    }


    private void updateSelection(LinkCenterLineView lineView, int postion, boolean check) {
        // With no event, the line just flips and check is ignored.
        if (event == null) {
            lineView.toggle();
            return;
        }
        lineView.setChecked(check);
        // packBits takes the position, the current mask and the new checked state, and its return
        // value replaces the mask.
        event.setSelected(EnvirConditionText.packBits(postion, event.getSelected(), lineView.isChecked()));
    }

    private void onLineClicked(LinkCenterLineView lineView, int postion, String value) {
        if (event == null) {
            lineView.toggle();
        } else {
            // Checking a condition that has no value yet opens the set fragment instead, so here a
            // line cannot become checked before its condition has a value. Unchecking, or checking
            // a condition that has a value, flips the line and updates the mask.
            if (!lineView.isChecked() && TextUtils.isEmpty(value)) {
                showSetFragment(postion);
            } else {
                lineView.toggle();
                event.setSelected(EnvirConditionText.packBits(postion, event.getSelected(), lineView.isChecked()));
            }
        }
    }


    private void showSetFragment(int postion) {
        // The first call adds the set fragment into event_fl and passes the position as the Type
        // argument. Later calls refresh its event and type through setEvent and applyType, then
        // show it again. Nothing happens while it is already visible.
        if (setFragment == null) {
            setFragment = new LinkageEventSetFragment();
            setFragment.setEvent(event);
            startTransaction().add(R.id.event_fl, setFragment).commit();
            Bundle bundle = new Bundle();
            bundle.putInt("Type", postion);
            setFragment.setArguments(bundle);
        } else if (!setFragment.isVisible()) {
            setFragment.setEvent(event);
            setFragment.applyType(postion);
            startTransaction().show(setFragment).commit();
        }
    }

    @Override
    public void onFragmentReady() {
    }

    @Override
    public boolean hideIfVisible() {
        // When hideFragment reports that no set fragment was hidden, this fragment hides itself.
        // It returns true either way, so the back press is always consumed.
        if (!hideFragment(setFragment)) {
            EventBus.getDefault().post("LinkageEventFragment_hide");
            hide();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
