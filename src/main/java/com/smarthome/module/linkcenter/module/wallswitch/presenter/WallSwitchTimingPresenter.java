/*
 * Edits a single wall-switch schedule on top of the shared timing-item controller. An incoming
 * entry is bound by copying its control into a fresh WallSwitchControl on editingTiming. That
 * control is sent to the chooser screen over a sticky EventBus post, and the picked control comes
 * back through resultSetControl, which also refreshes the status text. getTimingTitle turns the
 * control and ignore masks into a readable action. save refuses to run when no control is set or
 * when all three channels are ignored.
 */
package com.smarthome.module.linkcenter.module.wallswitch.presenter;


import com.lib.FunSDK;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingItemController;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchTiming;
import com.smarthome.module.linkcenter.module.wallswitch.request.WallSwitchTimingRequest;
import com.smarthome.module.linkcenter.module.wallswitch.ui.ChooseSwitchDlgActivity;
import com.smarthome.module.linkcenter.module.wallswitch.ui.SwitchTimingItemFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *      墙壁开关 编辑定时数据
 *
 */
public class WallSwitchTimingPresenter extends TimingItemController {

    public WallSwitchTimingPresenter(SwitchTimingItemFragment view, String sn, String subSn, int channel) {
        super(view, sn, subSn, channel);
    }

    // 创建一个新的定时数据
    protected WallSwitchTiming createWallSwitchTiming() {
        return new WallSwitchTiming();
    }

    // 创建定时数据，请求
    @Override
    protected TimingRequestTask createRequest(String sn, String subSn, int channel) {
        return new WallSwitchTimingRequest(sn, subSn, channel);
    }

    // 获取所要编辑的数据对象
    @Override
    protected TimingEntry createTiming() {
        return createWallSwitchTiming();
    }

    // 将传入数据的控制字复制到当前编辑对象
    @Override
    protected void bindTiming(TimingEntry entry) {
        copyControl((WallSwitchTiming) entry);
    }

    // 复制定时控制字信息（使用点对点拷贝）
    protected void copyControl(WallSwitchTiming control) {
        ((WallSwitchTiming) editingTiming).setWallSwitchControl(new WallSwitchControl());
        // The passed entry's values are copied with PropertyUtils into the new object, so later
        // edits do not change the passed entry's control itself. If the copy fails, the stack
        // trace is printed and the editing timing keeps the empty control.
        try {
            org.apache.commons.beanutils.PropertyUtils.copyProperties(((WallSwitchTiming) editingTiming).getWallSwitchControl(), control.getWallSwitchControl());
        } catch (IllegalAccessException | java.lang.reflect.InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTargetName() {
        return WallSwitchTimingListPresenter.class.getSimpleName();
    }

    // 生成定时动作描述
    @Override
    public String getTimingTitle() {
        // With no control yet, the title is empty.
        if (((WallSwitchTiming) editingTiming).getWallSwitchControl() == null)
            return "";
        StringBuffer sb = new StringBuffer();
        int ctrl = ((WallSwitchTiming) editingTiming).getWallSwitchControl().getControlMask();           // 控制字（开或关）
        int ignore = ((WallSwitchTiming) editingTiming).getWallSwitchControl().getIgnoreMask();            // 忽略字
        // Bit 0 is left, bit 1 is middle and bit 2 is right. A channel appears in the title only
        // when its ignore bit is clear, and its control bit then picks open or close. For example,
        // control 2 with ignore 5 yields only "middle open".
        if ((ignore & 1) == 0) {
            if ((ctrl & 1) == 1) {
                sb.append(FunSDK.TS("left")).append(FunSDK.TS("open")).append(" ");
            } else {
                sb.append(FunSDK.TS("left")).append(FunSDK.TS("close")).append(" ");
            }
        }
        if ((ignore & 2) == 0) {
            if ((ctrl & 2) == 2) {
                sb.append(FunSDK.TS("middle")).append(FunSDK.TS("open")).append(" ");
            } else {
                sb.append(FunSDK.TS("middle")).append(FunSDK.TS("close")).append(" ");
            }
        }
        if ((ignore & 4) == 0) {
            if ((ctrl & 4) == 4) {
                sb.append(FunSDK.TS("right")).append(FunSDK.TS("open")).append(" ");
            } else {
                sb.append(FunSDK.TS("right")).append(FunSDK.TS("close")).append(" ");
            }
        }
        // An ignore mask of 7 skips all three channels, which leaves the buffer empty, so the
        // not-chosen text is used instead.
        if (sb.length() == 0) {
            sb.append(FunSDK.TS("not_choose"));
        }
        return sb.toString();
    }

    // 选择墙壁开关控制动作
   public void chooseControl(){
        // The sticky post carries the editing timing's current control object, tagged with the
        // chooser activity's simple name.
        EventBus.getDefault().postSticky(
                new PostObjWrapper<WallSwitchControl>(((WallSwitchTiming) editingTiming).getWallSwitchControl(),
                        ChooseSwitchDlgActivity.class.getSimpleName()));
   }

   @Override
   public void save() {
       if (((WallSwitchTiming) editingTiming).getWallSwitchControl() == null) {
           showToast(FunSDK.TS("Select the action you want to perform"));
           return;
       }
       // An ignore mask of 7 means every channel is skipped, so there is no action to save.
       if (((WallSwitchTiming) editingTiming).getWallSwitchControl().getIgnoreMask() == 7) {
           showToast(FunSDK.TS("Select the action you want to perform"));
           return;
       }
       super.save();
   }

   // 负责响应事件，并更新当前墙壁开关定时的控制动作
   @Subscribe
   public void resultSetControl(PostObjWrapper<WallSwitchControl> post){
       // Only posts tagged with this result name are applied. The returned control replaces the
       // editing one, and then the status text is rebuilt from it.
       if ("WALL_SWITCH_TIMING_ACTION_RESULT".equals(post.getTargetName())) {
           ((WallSwitchTiming) editingTiming).setWallSwitchControl(post.getPostObj());
           ((BaseTimingItemFragment) fragment).setStatusText(getTimingTitle());
       }
   }

   /**
    * The sub-device serial and the model type are copied from the request onto the control. The
    * control is used without a null check, so it must already be set when this runs.
    */
   @Override
   protected void sendEnableRequest() {
       ((WallSwitchTiming)editingTiming).getWallSwitchControl().setSubSN(request.getSubSn());
       ((WallSwitchTiming)editingTiming).getWallSwitchControl().setModelType(request.getModelType());
   }

}
