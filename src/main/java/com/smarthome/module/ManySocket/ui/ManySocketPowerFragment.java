/*
 * Drives a three-outlet power socket screen with a switch button, a timing toggle and a small
 * countdown ring for each outlet, plus one large delay ring and a list of timing tasks. Taps and
 * slides go to PowerSocketPresenter, and the presenter pushes state back through setSwitchStates,
 * setDelayCountdowns and showTimingList. Tapping a small ring animates it onto the big ring's
 * place, hides the other controls and records the outlet in selectedDelayIndex.
 * animateBigDelayToSlot plays the reverse move. Countdown progress from the rings is posted to
 * FragmentHandler as message codes 1 to 4, so edit-mode changes, delay cancellation and countdown
 * text run from the handler's queue.
 */
package com.smarthome.module.ManySocket.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.dialog.TipDialog;
import com.mobile.myeye.listener.ProgressListener;
import com.mobile.myeye.slidering.SlideCallback;
import com.mobile.myeye.slidering.SlideRingView;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.ManySocket.entity.DelayPos;
import com.smarthome.module.ManySocket.entity.DelayViewArrayInfo;
import com.smarthome.module.ManySocket.entity.ManySocketPowerTimingItem;
import com.smarthome.module.ManySocket.entity.PowerSocketTiming;
import com.smarthome.module.ManySocket.presenter.PowerSocketPresenter;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ManySocketPowerFragment extends BaseFragment<PowerSocketPresenter> implements ProgressListener, SlideCallback {
    @BindView(R.id.add_iv)
    ImageView mImgAdd;
    @BindView(R.id.checkImgSwitch1)
    CheckedImageView mCheckImgSwitch1;
    @BindView(R.id.checkImgSwitch2)
    CheckedImageView mCheckImgSwitch2;
    @BindView(R.id.checkImgSwitch3)
    CheckedImageView mCheckImgSwitch3;
    /**
     * Built in initViews in outlet order, parallel to timingTexts and delayRings, so index i in
     * all three arrays is the same outlet (0 to 2).
     */
    CheckedImageView[] switchImages;
    @BindView(R.id.checkTxtTiming1)//定时
    CheckedTextView mCheckTxtTiming1;
    @BindView(R.id.checkTxtTiming2)
    CheckedTextView mCheckTxtTiming2;
    @BindView(R.id.checkTxtTiming3)
    CheckedTextView mCheckTxtTiming3;
    CheckedTextView[] timingTexts;
    @BindView(R.id.sliViewPowerDelay)//延时
    SlideRingView mSliViewBigDelay;
    @BindView(R.id.sliViewDelay1)
    SlideRingView mSliViewDelay1;
    /**
     * Labels in outlet order; they are hidden and restored together with the switch buttons during
     * the ring animations.
     */
    @BindViews({R.id.txtSwitch1,R.id.txtSwitch2,R.id.txtSwitch3})//X1X2X3
    TextView[] mTxtSwitchs;
    @BindView(R.id.sliViewDelay2)
    SlideRingView mSliViewDelay2;
    @BindView(R.id.sliViewDelay3)
    SlideRingView mSliViewDelay3;
    SlideRingView[] delayRings;
    @BindView(R.id.socket_control_background_rl)//插座大背景自定义控件外边的布局
    LinearLayout mLineLayoutTop;
    @BindViews({R.id.framLayoutDelay1,R.id.framLayoutDelay2,R.id.framLayoutDelay3})
    FrameLayout[] mFragLayoutDelays;
    @BindView(R.id.tv_delay_count)
    TextView mTxtDelayCount;
    @BindView(R.id.lineLayoutSwitch)//定时 按键上面
    LinearLayout mLineLayoutSwitch;
    @BindView(R.id.socket_usb_task_lv)
    ListView mListViewTiming;

    /**
     * Created on the first long press and reused after that; only its positive button is replaced
     * on each press.
     */
    private TipDialog deleteDialog;
    /**
     * Created once in initPresenter; it is bound to the thread running createFragmentView and
     * carries the delayed messages posted by this fragment.
     */
    private FragmentHandler handler;
    private TimingTaskAdapter timingAdapter;
    /**
     * One animator is shared by both directions of the ring move; while it is running, a new move
     * request returns early.
     */
    private ValueAnimator delayAnimator;
    /**
     * Cached on first use by getDelayViewArrayInfo, including the small rings' home positions.
     */
    private DelayViewArrayInfo delayViewInfo;
    /**
     * Holds -1 while no outlet is shown on the big ring, otherwise 0 to 2. It is set in
     * animateSlotToBigDelay and reset at the end of animateBigDelayToSlot.
     */
    private int selectedDelayIndex = -1;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_manysocket_power, container, false);
        // Binding must come first, because initViews reads the bound views and would meet null
        // fields otherwise.
        ButterKnife.bind(this, mLayout);
        initPresenter();
        initViews();
        return mLayout;
    }

    /**
     * Creates the presenter and handler only when they are missing, so a recreated view keeps the
     * same ones.
     */
    private void initPresenter(){
        if(presenter==null){
            presenter=new PowerSocketPresenter(this);
        }
        if(handler==null){
            handler=new FragmentHandler(this);
        }
    }

    private void initViews(){
        // Reads the density from the host activity, so this fragment must be hosted by
        // ManySocketActivity for the cast to succeed.
        mSliViewDelay1.setTextDensity(((ManySocketActivity)getActivity()).density);
        mSliViewDelay1.setTextSize(2000);
        // Small rings only display a countdown. Only the big ring accepts slides and reports slide
        // results to this fragment through SlideCallback.
        mSliViewDelay1.setCanSlide(false);
        mSliViewDelay1.setCircleTotalTimes(1800);
        mSliViewDelay2.setTextDensity(((ManySocketActivity)getActivity()).density);
        mSliViewDelay2.setCanSlide(false);
        mSliViewDelay2.setTextSize(2000);
        mSliViewDelay2.setCircleTotalTimes(1800);
        mSliViewDelay3.setTextDensity(((ManySocketActivity)getActivity()).density);
        mSliViewDelay3.setCanSlide(false);
        mSliViewDelay3.setCircleTotalTimes(1800);
        mSliViewDelay3.setTextSize(2000);
        mSliViewBigDelay.setCircleTotalTimes(1800);
        mSliViewBigDelay.setTextDensity(((ManySocketActivity)getActivity()).density);
        mSliViewBigDelay.setTextSize(2000);
        mSliViewBigDelay.setOnSlidRingResultListener(this);

        switchImages=new CheckedImageView[]{mCheckImgSwitch1,mCheckImgSwitch2,mCheckImgSwitch3};
        timingTexts=new CheckedTextView[]{mCheckTxtTiming1,mCheckTxtTiming2,mCheckTxtTiming3};
        delayRings=new SlideRingView[]{mSliViewDelay1,mSliViewDelay2,mSliViewDelay3};
        // All four rings report progress to onProgress, which tells them apart by view id.
        mSliViewDelay1.setOnCountdownListener(this);
        mSliViewDelay2.setOnCountdownListener(this);
        mSliViewDelay3.setOnCountdownListener(this);
        mSliViewBigDelay.setOnCountdownListener(this);
    }

    /**
     * 更新定时任务列表
     */
    public void showTimingList(List<ManySocketPowerTimingItem> items) {
        // The first call builds the adapter and both row listeners; later calls only hand the new
        // items to the existing adapter.
        if (timingAdapter == null) {
            timingAdapter = new TimingTaskAdapter(getActivity(), items, TimingTaskAdapter.POWER);
            mListViewTiming.setAdapter(timingAdapter);
            mListViewTiming.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,  final int position, long id) {
                    if (deleteDialog == null) {
                        deleteDialog = new TipDialog(getActivity());
                        deleteDialog.setTitle(FunSDK.TS("deleteTask"));
                        deleteDialog.setNegativeButton(FunSDK.TS("cancel"), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.setCancelable(true);
                    }
                    // The positive button is set again on each long press so that its click
                    // captures the position of the row just pressed, not the one from the first
                    // press.
                    deleteDialog.setPositiveButton(FunSDK.TS("ok"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (deleteDialog.getTitle() != null) {
                                presenter.removeTiming(position);
                                deleteDialog.dismiss();
                            }
                        }
                    });
                    deleteDialog.show();
                    return true;
                }
            });
            mListViewTiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null result from the presenter leaves the tap without effect; otherwise
                    // the activity opens the editor for that row's task.
                    ManySocketPowerTimingItem timer = presenter.getTiming(position);
                    if (timer != null) {
                        ((ManySocketActivity) getActivity()).showTiming(0,position, timer);
                    }

                }
            });
        } else {
            timingAdapter.setItems(items);
        }
    }

    /**
     * Each row is one outlet, as {switch on, timing on}, with at most three rows. For example,
     * {true, false} checks the switch, unchecks timing and shows the ring's circle, because the
     * circle is visible only while timing is off.
     */
    public void setSwitchStates(boolean[][] switchStates) {
        for(int i=0;i<switchStates.length;i++){
            switchImages[i].setChecked(switchStates[i][0]);
            timingTexts[i].setChecked(switchStates[i][1]);
            delayRings[i].setShowCircle(!switchStates[i][1]);
        }
    }

    /**
     * Each row is {flag, time}, and only rows with flag 1 update their ring. For example, {{1,
     * 5000}, {0, 9000}} sets ring 0 to 5000 and leaves ring 1 unchanged.
     */
    public void setDelayCountdowns(int[][] delayCountdowns) {
        for(int i=0;i<delayCountdowns.length;i++){
            if(delayCountdowns[i][0]==1){
                delayRings[i].setCountDownTime(delayCountdowns[i][1]);
            }
        }
    }

    /**
     * Ring positions are captured on the first call only, so that call must happen while the small
     * rings sit at their home slots. inJustDecodeBounds makes each decode fill in only the image
     * width and height, without loading the pixels.
     */
    private DelayViewArrayInfo getDelayViewArrayInfo(){
        if(delayViewInfo==null){
            DelayPos[] positions=new DelayPos[3];
            for(int i=0;i<delayRings.length;i++){
                positions[i]=new DelayPos(delayRings[i].getX(),delayRings[i].getY());
            }
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeResource(getResources(),R.drawable.socket_power_round,options);
            BitmapFactory.Options options1=new BitmapFactory.Options();
            options1.inJustDecodeBounds=true;
            BitmapFactory.decodeResource(getResources(),R.drawable.fragment_manysocket_power_delay_bg,options1);
            delayViewInfo=new DelayViewArrayInfo(options1.outWidth,options1.outHeight,options.outWidth,options.outHeight,positions);
        }
        return delayViewInfo;
    }

    /**
     * ObjectAnimator finds the setters by property name, so it drives setX, setY and the ring's
     * setScale from the current values to the targets.
     */
    private ObjectAnimator createDelayAnimator(int i,int positionX,int positionY,float scale){
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", delayRings[i].getX(),positionX);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", delayRings[i].getY(), positionY);
        PropertyValuesHolder s = PropertyValuesHolder.ofFloat("scale", delayRings[i].getScale(), scale);
        return ObjectAnimator.ofPropertyValuesHolder(delayRings[i],x,y,s);
    }

    /**
     * Returns the selected outlet's ring from the big position to the home position cached in
     * DelayViewArrayInfo, using the inverse of the scale that animateSlotToBigDelay uses.
     */
    public synchronized void animateBigDelayToSlot(){
        if(selectedDelayIndex<0){
            return;
        }
        ((ManySocketActivity)getActivity()).lockSlide();
        if(delayAnimator!=null&&delayAnimator.isRunning()){
            return;
        }
        DelayViewArrayInfo info=getDelayViewArrayInfo();
        int positionX= (int) (info.getDelayPoses()[selectedDelayIndex].getX());
        int positionY=(int) (info.getDelayPoses()[selectedDelayIndex].getY());
        float scale=info.getSmallH()/(float)info.getBigH();
        delayAnimator=createDelayAnimator(selectedDelayIndex,positionX,positionY,scale);
        delayAnimator.setDuration(300);
        // Any time left on the big ring is copied to the small ring before the move; with no time
        // left, the small ring's countdown is started instead.
        if(mSliViewBigDelay.getCountTimes()>0){
            delayRings[selectedDelayIndex].setCountDownTime(mSliViewBigDelay.getCountTimes());
        }else{
            delayRings[selectedDelayIndex].startCountdown();
        }
        delayAnimator.removeAllListeners();
        delayAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The big ring and its text disappear as soon as the move starts, and every outlet
                // control is shown again.
                mTxtDelayCount.setVisibility(View.GONE);
                mSliViewBigDelay.setVisibility(View.INVISIBLE);
                for(int i=0;i<3;i++){
                    switchImages[i].setVisibility(View.VISIBLE);
                    timingTexts[i].setVisibility(View.VISIBLE);
                    mTxtSwitchs[i].setVisibility(View.VISIBLE);
                    delayRings[i].setVisibility(View.VISIBLE);
                }
                mLineLayoutSwitch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTxtDelayCount.setText("");
                // Restores the add button and the task list that animateSlotToBigDelay disabled.
                mImgAdd.setEnabled(true);
                if(timingAdapter!=null){
                    timingAdapter.setEnable(true);
                }
                refreshTimingList();
                mListViewTiming.setEnabled(true);
                delayRings[selectedDelayIndex].setShowCircle(true);
                delayRings[selectedDelayIndex].setBackgroundBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.fragment_manysocket_power_delay_bg));
                delayRings[selectedDelayIndex].setScale(1);
                // A ring still at zero after the move gets its countdown started.
                if(delayRings[selectedDelayIndex].getCountTimes()==0){
                    delayRings[selectedDelayIndex].startCountdown();
                }
                // This reset must stay after the last use of delayRings[selectedDelayIndex] above;
                // moved earlier, those lines would index -1.
                selectedDelayIndex=-1;
                mSliViewBigDelay.resetCountdown();
                // Drops a pending message 3 and posts a new one, so onDelayStopped (exitEditMode)
                // runs once, 100 ms after the move ends.
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3,100);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        delayAnimator.start();

    }

    public void startDelayCountdown(int i){
        // An index outside 0 to 2 is ignored.
        if(i>=0&&i<delayRings.length){
            delayRings[i].startCountdown();
        }
    }

    /**
     * A cancelled delay stops the outlet's ring, and the big ring when it is counting it.
     */
    public void stopDelayCountdown(int i){
        // No bounds check is made here, so i must be 0 to 2.
        delayRings[i].resetCountdown();
        if(selectedDelayIndex==i){
            mSliViewBigDelay.resetCountdown();
        }
    }

    /**
     * 将小圈的延时倒计时移到大圈
     */
    private synchronized void animateSlotToBigDelay(final int slot){
        // A delay can be moved to the big ring only when the presenter reports timing state 0 for
        // that outlet; otherwise the user only gets a toast.
        if(presenter.getPowerTimingState(slot)!=0||slot<0){
            showToast(FunSDK.TS("can_not_set_delay"), Toast.LENGTH_SHORT);
            return;
        }
        ((ManySocketActivity)getActivity()).lockSlide();
        if(delayAnimator!=null&&delayAnimator.isRunning()){
            return;
        }
        DelayViewArrayInfo info=getDelayViewArrayInfo();
        // The target is the big ring's offset after subtracting the small ring's own offset, its
        // frame's and the top layout's. For example, big left 300, ring 10, frame 100 and top
        // layout 20 give x 170.
        int xDivide=mSliViewBigDelay.getLeft()-delayRings[slot].getLeft()-mFragLayoutDelays[slot].getLeft()-mLineLayoutTop.getLeft();
        int yDivide=mSliViewBigDelay.getTop()-delayRings[slot].getTop()-mFragLayoutDelays[slot].getTop()-mLineLayoutTop.getTop();
        // The inverse ratio of the return move, so the ring grows to the big ring's size while
        // moving.
        float scale=info.getBigH()/(float)info.getSmallH();
        delayAnimator=createDelayAnimator(slot,xDivide,yDivide,scale);
        delayAnimator.setDuration(300);
        // Set before the animation and the countdown hand-off, so progress callbacks and
        // showDelayCountdownText already refer to this outlet.
        selectedDelayIndex=slot;
        // Any time left on the small ring moves to the big ring; otherwise the big ring starts its
        // own countdown.
        if(delayRings[slot].getCountTimes()>0){
            mSliViewBigDelay.setCountDownTime(delayRings[slot].getCountTimes());
        }else{
            mSliViewBigDelay.startCountdown();
        }
        delayAnimator.removeAllListeners();
        delayAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The add button and the task list stay disabled until the reverse move ends.
                mImgAdd.setEnabled(false);
                if(timingAdapter!=null){
                    timingAdapter.setEnable(false);
                }
                refreshTimingList();
                mListViewTiming.setEnabled(false);
                mLineLayoutSwitch.setVisibility(View.INVISIBLE);
                for(int i=0;i<3;i++){
                    switchImages[i].setVisibility(View.GONE);
                    timingTexts[i].setVisibility(View.GONE);
                    mTxtSwitchs[i].setVisibility(View.GONE);
                    // The moving ring stays visible during the move; the other two rings are
                    // removed from the layout.
                    if(i!=slot){
                        delayRings[i].setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTxtDelayCount.setVisibility(View.VISIBLE);
                mSliViewBigDelay.setVisibility(View.VISIBLE);
                delayRings[slot].setBackgroundBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.socket_power_round));
                delayRings[slot].setScale(1);
                // Once it reaches the big position, the small ring is hidden and cleared, and the
                // big ring takes over the count. Its scale goes back to 1 after its background
                // image is swapped.
                delayRings[slot].setVisibility(View.GONE);
                // selectedDelayIndex equals slot here, so this clears the small ring whose count
                // the big ring has taken over.
                delayRings[selectedDelayIndex].resetCountdown();
                // Drops a pending message 2 and posts a new one, so enterEditMode runs once, 100
                // ms after the move ends.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2,100);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        delayAnimator.start();
    }

    @OnClick(R.id.sliViewPowerDelay)
    public void clickBigDelay(View view){
        // Sends index 0 with flag 0 for the selected outlet, where onSlideEnd sends the chosen
        // index with flag 1, and clears the countdown text.
        presenter.setPowerDelay(0,0,selectedDelayIndex);
        mTxtDelayCount.setText("");
    }

    @OnClick(R.id.sliViewDelay1)
    public void clickDelay1(View view){
        animateSlotToBigDelay(0);
    }

    @OnClick(R.id.sliViewDelay2)
    public void clickDelay2(View view){
        animateSlotToBigDelay(1);
    }

    @OnClick(R.id.sliViewDelay3)
    public void clickDelay3(View view){
        animateSlotToBigDelay(2);
    }

    @OnClick(R.id.checkTxtTiming1)
    public void clickTiming1(View view){
        toggleTiming(0);
    }

    @OnClick(R.id.checkTxtTiming2)
    public void clickTiming2(View view){
        toggleTiming(1);
    }

    @OnClick(R.id.checkTxtTiming3)
    public void clickTiming3(View view){
        toggleTiming(2);
    }

    @OnClick(R.id.checkImgSwitch1)
    public void clickSwitch1(View view){
        toggleSwitch(0);
    }

    @OnClick(R.id.checkImgSwitch2)
    public void clickSwitch2(View view){
        toggleSwitch(1);
    }

    @OnClick(R.id.checkImgSwitch3)
    public void clickSwitch3(View view){
        toggleSwitch(2);
    }

    @OnClick(R.id.add_iv)
    public void clickAddTimimg(View view){
        // When the presenter reports the list full, only a toast is shown. Otherwise the editor
        // opens with position -1 and no task, where a row tap passes the row's index and item.
        if(presenter.isTimingFull()){
            showToast(FunSDK.TS("Task_Too_Many"), Toast.LENGTH_SHORT);
        }else{
            ((ManySocketActivity)getActivity()).showTiming(0,-1,(PowerSocketTiming)null);
        }
    }

    /**
     * 切换开关状态
     */
    private void toggleSwitch(int index) {
        CheckedImageView imageBtn = switchImages[index];
        // A manual switch clears that outlet's timing toggle and shows its ring circle before
        // sending 1 for on or 0 for off.
        imageBtn.toggle();
        timingTexts[index].setChecked(false);
        delayRings[index].setShowCircle(true);
       presenter.setPowerSwitch(index, imageBtn.isChecked() ? 1 : 0);
    }

    /**
     * 切换定时状态
     */
    private void toggleTiming(int index) {
        CheckedTextView textBtn = timingTexts[index];
        textBtn.toggle();
        // Checking timing starts the ring's countdown and hides its circle; unchecking only shows
        // the circle again. Either way, the presenter receives 1 or 0.
        if (textBtn.isChecked()) {
            delayRings[index].startCountdown();
            delayRings[index].setShowCircle(false);
        } else {
            delayRings[index].setShowCircle(true);
        }
        presenter.setPowerTiming(index, textBtn.isChecked() ? 1 : 0);
    }

    public void setSwitchChecked(int index,boolean isChecked){
        switchImages[index].setChecked(isChecked);
    }

    private synchronized void cancelDelay(int delayIndex){
        // Ending a delay is done by asking the presenter to toggle that outlet's switch.
        presenter.togglePowerSwitch(delayIndex);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onProgress(View view, int percent) {
        // A positive percent matters only from the big ring: it becomes message 4 carrying
        // percent, which updates the countdown text. The small rings' positive reports are
        // ignored.
        if(percent>0) {
            if (view.getId() == R.id.sliViewPowerDelay) {
                Message msg=Message.obtain();
                msg.what=4;
                msg.arg2=percent;
                handler.sendMessage(msg);

            }
            return;
        }
        // A percent of zero or less ends a delay. For example, sliViewDelay2 sends message 1 with
        // arg1 1, and 500 ms later cancelDelay(1) runs.
        Message message=Message.obtain();
        switch (view.getId()){
            case R.id.sliViewDelay1:
                message.what=1;
                message.arg1=0;
                break;
            case R.id.sliViewDelay2:
                message.what=1;
                message.arg1=1;
                break;
            case R.id.sliViewDelay3:
                message.what=1;
                message.arg1=2;
                break;
            case R.id.sliViewPowerDelay:
                message.what=1;
                // The big ring sends the outlet selected at posting time, and arg2 4 tells the
                // handler to also clear the countdown text.
                message.arg1=selectedDelayIndex;
                message.arg2=4;
                break;
            default:return;
        }
        handler.sendMessageDelayed(message,500);
    }

    @Override
    public void onSlideStart() {
        ((ManySocketActivity)getActivity()).setCanSlide(false);
    }

    @Override
    public void onProgress(double angle) {

    }

    @Override
    public void onSlideEnd(View view, int index) {
        // The page index chosen on the big ring is sent for the selected socket, and the big
        // ring counts it down.
        presenter.setPowerDelay(index,1,selectedDelayIndex);
        mSliViewBigDelay.startCountdown();
    }

    public void refreshTimingList() {
        // Before the first showTimingList call there is no adapter, and the call does nothing.
        if (timingAdapter != null) {
            timingAdapter.notifyDataSetChanged();
        }
    }

    private void onDelayFinished(){
        // Handler messages can arrive after the fragment is detached, when getActivity returns
        // null; in that case the mode change is skipped.
        if(getActivity()!=null){
            ((ManySocketActivity)getActivity()).enterEditMode();
        }
    }

    private void onDelayStopped(){
        if(getActivity()!=null){
            ((ManySocketActivity)getActivity()).exitEditMode();
        }
    }

    /**
     * Returns without change while no outlet is on the big ring.
     */
    public void showDelayCountdownText(int second){
        String gear="";
        if(selectedDelayIndex==-1){
            return;
        }
        switch (selectedDelayIndex){
            case 0:
                gear="X1";
                break;
            case 1:
                gear="X2";
                break;
            case 2:
                gear="X3";
                break;
            default:
                gear="";
        }
        // The label is X1 to X3 by outlet, the value is divided by 1000 before formatting (65000
        // becomes 65), and the action shown is the opposite of the current switch state: a checked
        // switch shows Off.
        mTxtDelayCount.setText(String.format(FunSDK.TS("later_will"), gear, TimeFormatUtils.formatDurationLocalized(getResources(), second / 1000), (switchImages[selectedDelayIndex].isChecked() ? FunSDK.TS("Off") : FunSDK.TS("On"))));
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onViewClicked(int viewId) {

    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a move still in progress and detaches its listeners when the view goes away.
        if(delayAnimator!=null){
            delayAnimator.cancel();
            delayAnimator.removeAllListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the cleanup from onDestroyView for the case where the fragment is destroyed
        // without its view being torn down first.
        if(delayAnimator!=null){
            delayAnimator.cancel();
            delayAnimator.removeAllListeners();
        }
    }

    /**
     * Holds the fragment only weakly, so pending delayed messages do not keep it alive; messages
     * are dropped once it has been collected.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<ManySocketPowerFragment> fragmentRef;
        FragmentHandler(ManySocketPowerFragment fragment){
            fragmentRef=new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ManySocketPowerFragment fragment= null;
            if(fragmentRef!=null){
                fragment=fragmentRef.get();
                if(fragment==null){
                    return;
                }
            }else{
                return;
            }
            // Codes: 1 cancels the delay of outlet arg1 and, with arg2 4, clears the text; 2
            // enters edit mode; 3 exits edit mode; 4 shows the countdown text for arg2.
            switch (msg.what){
                case 1:
                    fragment.cancelDelay(msg.arg1);
                    if(msg.arg2==4){
                        fragment.mTxtDelayCount.setText("");
                    }
                    break;
                case 2:
                    fragment.onDelayFinished();
                    break;
                case 3:
                    fragment.onDelayStopped();
                    break;
                case 4:
                    fragment.showDelayCountdownText(msg.arg2);
                    break;
            }
        }
    }
}
