/*
 * Shows the infrared virtual remotes of one sub-device in a draggable grid and routes taps to the
 * matching screen. start passes the extras that initData reads. initData then builds a
 * RemoteAdapter over mRemoteList and asks the presenter to load the list for mSubSn. The presenter
 * reports back through onRemoteListLoaded or setRemoteList, which rebuild remoteNameList and
 * refresh the grid. In normal mode a tap opens the air conditioner remote, and the trailing cell
 * opens the appliance type chooser. In linkage mode a tap opens the timing action screen for a
 * result, which is passed back to this screen's caller. The activity is registered on EventBus
 * from onCreate until onDestroy.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.module.mainpage.maindevlist.widget.DimmingPopupWindow;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemote;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemoteList;
import com.smarthome.module.linkcenter.module.infrared.presenter.InfraredRemotePresenter;
import com.smarthome.module.linkcenter.module.smartbutton.entity.AddLinkageWrapper;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.ui.SubSetListActivity;
import com.smarthome.widget.DragGridView;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 红外遥控器
 */
public class InfraredRemoteActivity extends BaseActivity<InfraredRemotePresenter>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate through InfraredRemoteActivity_ViewBinding.
     */
    @BindView(R.id.infrared_remote_gv)
    DragGridView mGridView;

    /**
     * Holds part 0 of each remote's name and is handed to the appliance type chooser. It is null
     * when the remote list is empty.
     */
    private ArrayList<String> remoteNameList = new ArrayList<>();
    private RemoteAdapter remoteAdapter;
    private String deviceName;
    private String mSubSn;
    private int mModelType;
    /**
     * The adapter holds this same list, so onRemoteListLoaded refills it in place rather than
     * replacing it.
     */
    private List<VirtualRemote> mRemoteList = new ArrayList<>();
    private boolean isLinkage = false;
    /**
     * Sub serial numbers that are already in the linkage, taken from a sticky AddLinkageWrapper of
     * type 3. Stays null until such an event arrives.
     */
    private List<String> mSubSNList;

    /**
     * Started with request code 1, so the caller gets the same RESULT_OK2 and "Data" forwarding
     * that onActivityResult performs here.
     */
    public static void start(Activity activity, String devName, String subSn, int modelType, boolean isLinkage) {
        Intent intent = new Intent(activity, InfraredRemoteActivity.class);
        intent.putExtra("DevName", devName);
        intent.putExtra("SubSN", subSn);
        intent.putExtra("ModelType", modelType);
        intent.putExtra("isLinkage", isLinkage);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared_remote;
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        ButterKnife.bind(this);
        // Sticky events are delivered during registration, so mSubSNList can already be set before
        // initData runs.
        EventBus.getDefault().register(this);
        setTitleLeftButton(true, 0);
        setTitleRightButton(true, R.drawable.setting_white_normal);
        initData();
    }

    private void initData() {
        deviceName = getIntent().getStringExtra("DevName");
        mSubSn = getIntent().getStringExtra("SubSN");
        mModelType = getIntent().getIntExtra("ModelType", -1);
        isLinkage = getIntent().getBooleanExtra("isLinkage", false);

        // In linkage mode the title becomes the select prompt and the settings button title_btn5
        // is hidden, so the sub-set screen cannot be reached.
        if (isLinkage) {
            setTitle(FunSDK.TS("select_remote"));
            findViewById(R.id.title_btn5).setVisibility(View.INVISIBLE);
        } else {
            setTitle(deviceName);
        }

        remoteAdapter = new RemoteAdapter(this, mRemoteList);
        remoteAdapter.setLinkage(isLinkage);
        mGridView.setAdapter(remoteAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);

        // Created after remoteAdapter is set because the list callbacks started by loadRemoteList
        // use the adapter.
        presenter = new InfraredRemotePresenter(this,
                DeviceManager.getInstance().currentDevId,
                getIntent().getStringExtra("LinkCenterName"));
        presenter.loadRemoteList(mSubSn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.title_btn5:
                // FormWhere is passed through from this activity's own extras, defaulting to 0.
                SubSetListActivity.start(this, deviceName, mSubSn, mModelType, getIntent().getIntExtra("FormWhere", 0));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A position equal to the list size is the extra "add" cell that RemoteAdapter appends
        // outside linkage mode.
        if (position == mRemoteList.size()) {
            openApplianceTypeChooser();
        } else {
            String remoteName = mRemoteList.get(position).getRemoteName();

            // The presenter splits remote names into parts: index 0 is sent on as the remote name
            // and index 1 as the remote id. An empty result for index -1 is treated as bad data
            // and the tap is refused.
            if (TextUtils.isEmpty(presenter.getNamePart(remoteName, -1))) {
                showShortToast(FunSDK.TS("sorry_data_exception"));
                return;
            }

            if (!isLinkage) {
                openAirConditionerRemote(remoteName);
            } else {
                // A remote whose SubSN is already linked is refused with a toast instead of being
                // added twice.
                if (isSubSNInList(mRemoteList.get(position).getSubSN())) {
                    showShortToast(FunSDK.TS("linkage_added"));
                    return;
                }

                openTimingSetAction(position, remoteName);
            }
        }
    }

    private void openApplianceTypeChooser() {
        Intent intent = new Intent(this, ChooseApplianceTypeActivity.class);
        intent.putStringArrayListExtra("mRemNameList", remoteNameList);
        intent.putExtra("devName", deviceName);
        intent.putExtra("subSn", mSubSn);
        intent.putExtra("modelType", mModelType);
        startActivity(intent);
    }

    /**
     * Uses request code 1 so that a RESULT_OK2 from the timing screen comes back through
     * onActivityResult.
     */
    private void openTimingSetAction(int position, String remoteName) {
        Intent intent = new Intent(this, InfRemTimingSetActionActivity.class);
        intent.putExtra("isLinkage", isLinkage);
        intent.putExtra("ActionType", 1);
        intent.putExtra("SubSN", mRemoteList.get(position).getSubSN());
        intent.putExtra("ModeType", mModelType);
        intent.putExtra("DevName", deviceName);
        intent.putExtra("mRemoteID", presenter.getNamePart(remoteName, 1));
        intent.putExtra("mRemoteName", presenter.getNamePart(remoteName, 0));
        startActivityForResult(intent, 1);
    }

    private void openAirConditionerRemote(String remoteName) {
        Intent intent = new Intent(this, AirConditionerRemoteActivity.class);
        intent.putExtra("mRemId", presenter.getNamePart(remoteName, 1));
        intent.putExtra("RemName", presenter.getNamePart(remoteName, 0));
        intent.putExtra("subSn", mSubSn);
        intent.putExtra("modelType", mModelType);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 with code 101 is handled. The "Data" parcelable is copied into a new
        // result and the activity finishes, passing the chosen action up to whoever started this
        // screen.
        if (requestCode == 1 && resultCode == RESULT_OK2) {
            Intent intent = new Intent();
            intent.putExtra("Data", (Parcelable) data.getParcelableExtra("Data"));
            setResult(RESULT_OK2, intent);
            finish();
        }
    }

    /**
     * Sticky, so a wrapper posted before this activity registered is still received. Only type 3
     * updates the list.
     */
    @Subscribe(sticky = true)
    public void getSNList(AddLinkageWrapper wrapper) {
        switch (wrapper.getType()) {
            case 3:
                mSubSNList = wrapper.getSubSNList();
                break;
        }
    }

    /**
     * With no list received yet, nothing counts as linked.
     */
    private boolean isSubSNInList(String subSN) {
        if (mSubSNList != null) {
            for (int i = 0; i < mSubSNList.size(); i++) {
                if (subSN.equals(mSubSNList.get(i))) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Result code shared by this screen, the timing screen's result and this screen's own result
     * to its caller.
     */
    private static final int RESULT_OK2 = 101;

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // The add cell has no long-press menu, and returning false leaves the event unconsumed.
        if (position == mRemoteList.size()) {
            return false;
        } else {
            // Shows the delete icon on cell position until the popup is cancelled or dismissed.
            updateLongClickState(true, position);

            View contentView = LayoutInflater.from(this).inflate(R.layout.devicelist_linkcenter_longclick, null, false);
            Button modify = contentView.findViewById(R.id.modify);
            modify.setVisibility(View.GONE);

            // The popup is 96% of the display width, for example 1080 px gives 1036 px.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            final DimmingPopupWindow window = new DimmingPopupWindow(this,
                    contentView, (int) (width * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.cancel:
                            // Cancel hides the delete icon again.
                            updateLongClickState(false, -1);
                            break;
                        case R.id.delete:
                            // The list and position are handed to the presenter, which performs
                            // the deletion.
                            presenter.deleteRemote(mRemoteList, position);
                            break;
                    }
                }
            });
            // Dismissal, such as a tap outside the popup, also clears the delete icon.
            window.setDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateLongClickState(false, -1);
                }
            });
        }

        return true;
    }

    /**
     * The position is only recorded when showing the icon. On hide the old position stays, but
     * showDelete false keeps the icon hidden.
     */
    private void updateLongClickState(boolean isLongPress, int position) {
        if (isLongPress) {
            remoteAdapter.setPosition(position);
            remoteAdapter.setShowDelete(isLongPress);
        } else {
            remoteAdapter.setShowDelete(isLongPress);
        }

        remoteAdapter.notifyDataSetChanged();
    }

    public void onRemoteListLoaded(VirtualRemoteList virtualList) {
        mRemoteList.clear();
        mRemoteList.addAll(virtualList.getmRemoteList());
        refreshRemoteNames();
        remoteAdapter.notifyDataSetChanged();
    }

    public void setRemoteList(List<VirtualRemote> remoteList) {
        mRemoteList = remoteList;
        refreshRemoteNames();
        remoteAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the names from part 0 of each remote name. A null or empty list yields null, and that
     * null is what the chooser then receives.
     */
    private void refreshRemoteNames() {
        ArrayList<String> nameList = new ArrayList<>();
        if (mRemoteList != null && !mRemoteList.isEmpty()) {
            for (int i = 0; i < mRemoteList.size(); i++) {
                nameList.add(presenter.getNamePart(mRemoteList.get(i).getRemoteName(), 0));
            }
        } else {
            nameList = null;
        }

        remoteNameList = nameList;
    }

    @Subscribe
    public void refreshName(ModifySubNameNotify notifyInfo) {
        // Only renames when the notification is for this sub-device, and the title follows the new
        // name.
        if (notifyInfo.getSubSn().equals(mSubSn)) {
            deviceName = notifyInfo.getSubName();
            setTitle(deviceName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not just this activity's. A later screen
        // therefore won't receive the old AddLinkageWrapper.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
