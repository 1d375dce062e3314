/*
 * Edits the list of condition devices for a linkage on a working copy and commits it only on OK.
 * setDevices takes the caller's list and serial number and copies the items into selectedDevices,
 * which the adapter displays. Adding goes through SmartButtonAddLinkageActivity, editing through
 * SmartLinkageDetailSettingActivity and deleting through the tool view, and each changes only the
 * working copy; results come back in onActivityResult. OK copies the working list back into the
 * caller's list, posts an event named after this class and hides. Back hides without committing.
 * setDevices has to run before createFragmentView, because initView attaches whatever adapter
 * exists at that moment and setDevices never attaches one itself.
 */
package com.smarthome.module.linkcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.widget.ListDividerDecoration;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.adapter.BaseDeviceAdapter;
import com.smarthome.module.linkcenter.entity.GeneralSensor;
import com.smarthome.module.linkcenter.entity.SmartButton;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.smartbutton.entity.AddLinkageWrapper;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonAddLinkageActivity;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartLinkageDetailSettingActivity;
import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SensorListSelectFragment extends BaseFragment implements LinkCenterToolView.ToolClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ToolView)
    LinkCenterToolView mToolView;

    @BindView(R.id.txtTitleRight)
    TextView mTxtTitleRight;

    /**
     * The caller's list. Only confirmSelection writes to it.
     */
    private List<BaseDevice> devices;
    /**
     * Working copy shown by the adapter. It is created once and refilled in place, so the adapter
     * always holds this same instance.
     */
    private List<BaseDevice> selectedDevices = new ArrayList<>();
    private BaseDeviceAdapter adapter;
    /**
     * Serial number passed to the add screen.
     */
    private String mSN;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.activity_linkcenter_linkage, null);
        ButterKnife.bind(this, mLayout);

        initView();
        return mLayout;
    }

    private void initView() {
        setTitleLeftButton(true, 0);
        setTitle(mLayout, FunSDK.TS("all_defence"));

        mTxtTitleRight.setText(FunSDK.TS("ok"));
        mTxtTitleRight.setVisibility(View.VISIBLE);
        // Tapping the OK text reaches the txtTitleRight case in onViewClicked, which commits the
        // selection.
        mTxtTitleRight.setOnClickListener(this);

        mToolView.setOnToolClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 1));
        mRecyclerView.setLayoutManager(manager);
        // Attaches the adapter as it is now; it is null unless setDevices has already run.
        mRecyclerView.setAdapter(adapter);
    }

    public void setDevices(List<BaseDevice> devices, String mSN) {
        this.devices = devices;
        this.mSN = mSN;
        // Copies references, not objects. An enable toggle changes the caller's device objects
        // straight away, but adds, deletions and replacements stay in the copy until
        // confirmSelection.
        if (!selectedDevices.isEmpty()) {
            selectedDevices.clear();
        }
        selectedDevices.addAll(devices);
        // Listeners are set only once. They look up selectedDevices at click time, so they stay
        // valid after the list is refilled.
        if (adapter == null) {
            adapter = new BaseDeviceAdapter(selectedDevices);
            adapter.setOnItemClickListener(new OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int index) {
                    // Request code 2 is the one onActivityResult treats as replacing the item at
                    // Position.
                    Intent intent = new Intent(getActivity(), SmartLinkageDetailSettingActivity.class);
                    intent.putExtra("Data", (Parcelable) selectedDevices.get(index));
                    intent.putExtra("Position", index);
                    startActivityForResult(intent, 2);
                }
            });
            adapter.setOnItemLongClickListener(new OnValueSelectedListener() {
                @Override
                public void onValueSelected(int index) {
                    // The tool view's delete action later reaches onDeleteClicked with this same
                    // index.
                    mToolView.showTools(index);
                }
            });
            adapter.setOnCheckChangeListener(new OnToggleListener() {
                @Override
                public void onToggle(int index, boolean isChecked) {
                    // The device's enable flag is stored as 1 for checked and 0 for unchecked.
                    selectedDevices.get(index).setEnable(isChecked ? 1 : 0);
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Throws away uncommitted changes by resetting the copy from devices. Before setDevices has
     * created the adapter, this does nothing.
     */
    public void refreshList() {
        if (adapter != null) {
            selectedDevices.clear();
            selectedDevices.addAll(devices);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                hide();
                break;
            case R.id.txtTitleRight:
                confirmSelection();
                break;
        }
    }

    @Override
    public void hide() {
        // Hides without writing the working copy back, so devices keeps its last committed
        // contents.
        startTransaction()
                .hide(this)
                .commit();
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void onAddClicked() {
        // The limit is 10 devices. It counts the working copy, so unconfirmed additions are
        // included.
        if (selectedDevices.size() >= 10) {
            // The message formats the localized "condition" word into the limit text.
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("condition")));
        } else {
            SmartButtonAddLinkageActivity.launch(this, 6, mSN);
            // A sticky event is kept by EventBus and delivered to subscribers that register later,
            // so the add screen receives the serials already in use even though the event is
            // posted after launch.
            EventBus.getDefault().postSticky(new AddLinkageWrapper(1, getSubSNList()));
        }
    }

    @Override
    public void onDeleteClicked(int index) {
        // Removes the item from the working copy only; devices changes only when confirmSelection
        // runs.
        selectedDevices.remove(index);
        adapter.notifyDataSetChanged();
    }

    public void confirmSelection() {
        // Refills the caller's list in place instead of replacing the reference, so code holding
        // that list sees the result. The event tag is "SensorListSelectFragment".
        devices.clear();
        devices.addAll(selectedDevices);
        EventBus.getDefault().post(new PostObjWrapper<>(null, getClass().getSimpleName()));
        hide();
    }

    /**
     * Gives one serial per recognised device: getSN for WifiPowerSocketStatus, IPCStatus and
     * WifiBulbStatus, getSubSN for the other listed types. A device of any other class adds
     * nothing, so the result can be shorter than selectedDevices.
     */
    private List<String> getSubSNList() {
        List<String> list;
        if (selectedDevices == null) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int k = 0, count = selectedDevices.size(); k < count; k++) {
                if (selectedDevices.get(k) instanceof WallSwitchControl) {
                    list.add(((WallSwitchControl) selectedDevices.get(k)).getSubSN());
                } else if (selectedDevices.get(k) instanceof PowerSocketStatus) {
                    list.add(((PowerSocketStatus) selectedDevices.get(k)).getSubSN());
                } else if (selectedDevices.get(k) instanceof CurtainsControl) {
                    list.add(((CurtainsControl) selectedDevices.get(k)).getSubSN());
                } else if (selectedDevices.get(k) instanceof ColorLightControl) {
                    list.add(((ColorLightControl) selectedDevices.get(k)).getSubSN());
                } else if (selectedDevices.get(k) instanceof RemoteAutoSend) {
                    list.add(((RemoteAutoSend) selectedDevices.get(k)).getSubSN());
                } else if (selectedDevices.get(k) instanceof WifiPowerSocketStatus) {
                    list.add(((WifiPowerSocketStatus) selectedDevices.get(k)).getSN());
                } else if (selectedDevices.get(k) instanceof IPCStatus) {
                    list.add(((IPCStatus) selectedDevices.get(k)).getSN());
                } else if (selectedDevices.get(k) instanceof WifiBulbStatus) {
                    list.add(((WifiBulbStatus) selectedDevices.get(k)).getSN());
                } else if (selectedDevices.get(k) instanceof SmartButton) {
                    list.add(((SmartButton) selectedDevices.get(k)).getSubSN());
                } else if (selectedDevices.get(k) instanceof GeneralSensor) {
                    list.add(((GeneralSensor) selectedDevices.get(k)).getSubSN());
                }
            }
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 replaces the item at the returned Position, or at 0 if Position is absent. For
        // example, code 105 with Position 3 replaces item 3. A result code outside this set, such
        // as Activity.RESULT_CANCELED (0), leaves the list unchanged.
        if (requestCode == 2) { //modify
            switch (resultCode) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 601:
                    selectedDevices.set(data.getIntExtra("Position", 0), (BaseDevice) data.getParcelableExtra("Data"));
                    break;
            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 601:
                    selectedDevices.add((BaseDevice) data.getParcelableExtra("Data"));
                    break;
            }
        }
        // Redraws after any result, including ones that changed nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
