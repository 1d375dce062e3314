/*
 * Hosts a folder of devices as a paged 2×2 grid: a name field on top, a page indicator, and the
 * grid itself. The grid adapter reports long-presses, taps, logo taps, button taps and delete
 * requests back here. This fragment forwards each one to CustomFolderPresenter and re-binds single
 * cells when the presenter's state changes. A shared DragListener on the two outer layouts decides
 * where a dragged device ends up. Either it returns to its cell or it is removed from the folder,
 * after which the fragment closes itself. createFragmentView must run before setFolderItem,
 * because it binds the views and creates the presenter that setFolderItem uses.
 */
package com.module.mainpage.maindevlist.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.module.mainpage.maindevlist.presenter.CustomFolderPresenter;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.dialog.ModifyDlg;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.IndicatorView;
import com.mobile.myeye.widget.PercentLinearLayout;
import com.mobile.myeye.widget.PercentRelativeLayout;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.widget.DimmingPopupWindow;
import com.module.mainpage.maindevlist.widget.HorizontalPageLayoutManager;
import com.smarthome.base.BaseFragment;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.util.InputMethodUtils;
import com.smarthome.util.VibratorHelper;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.RecyclerPagerView;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;

public class CustomFolderFragment extends BaseFragment<CustomFolderPresenter> {
    @BindView(R.id.edtFolderName)
    EditText mEdtFolderName;
    @BindView(R.id.indicatorView)
    IndicatorView mIndicatorView;
    @BindView(R.id.perRelaRootLayout)
    PercentRelativeLayout mPerRelaRootLayout;
    @BindView(R.id.recyclerPagerView)
    RecyclerPagerView mRecyclerPagerView;

    @BindView(R.id.perLineContentLayout)
    PercentLinearLayout mPerLineContentLayout;


    private CustomFolderGridViewAdapter gridAdapter;
    private DragListener dragListener;

    /**
     * Handler whose message code 1000 re-binds one grid cell, whose position is given in arg1,
     * through refreshPage.
     */
    private FragmentHandler handler = new FragmentHandler(this);

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment in
     * memory; handleMessage drops messages once it has been collected.
     */
    protected static class FragmentHandler extends Handler {
        private WeakReference<CustomFolderFragment> fragmentRef;

        public FragmentHandler(CustomFolderFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case 1000:
                    fragmentRef.get().refreshPage(msg.arg1);
                    break;
            }
        }
    }

    @Override
    protected boolean handleTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_custom_folder_main, container, false);
        // Fills the @BindView fields from the inflated layout, so every view field is non-null
        // from here until the bindings are cleared.
        ButterKnife.bind(this, mLayout);

        presenter = new CustomFolderPresenter(this);

        return mLayout;
    }

    public DevItem getDevItem() {
        return presenter.getGroupDev();
    }

    /**
     * Builds a new adapter and drag listener for the given folder on every call, so listeners from
     * an earlier call are replaced rather than added. pageCount only sizes the indicator and is
     * not checked against the item count.
     */
    public void setFolderItem(DevItem folderItem, int pageCount) {
        dragListener = new DragListener();
        //设置页面内容
        gridAdapter = new CustomFolderGridViewAdapter(folderItem.getSubItemList(), dragListener);
        gridAdapter.setItemDragListener(new OnValueSelectedListener() {
            @Override
            public void onValueSelected(int position) {
                // Long-press path: vibrate, mark the device as selected in the presenter, remember
                // its position for DragListener, then re-bind that cell so it shows the selected
                // state.
                VibratorHelper.getInstance().vibrateShort(getActivity());
                presenter.selectDev(position);
                dragListener.setDragPosition(position);
                gridAdapter.bindItem(mRecyclerPagerView, position);
            }
        });
        gridAdapter.setItemClickListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int pos) {
                presenter.loginDev(pos);
            }
        });
        gridAdapter.setSubDevLogoClickListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int pos) {
                // Re-binds the cell only when the presenter reports false, so the logo drawn in
                // the cell matches the state the presenter kept.
                if (!presenter.switchDev(pos))
                    gridAdapter.bindItem(mRecyclerPagerView, pos);
            }
        });
        gridAdapter.setButtonClickListener(new MainDeviceListRecyclerAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(int lpos, int vpos) {
                presenter.changeDevSwitch(lpos, vpos);
            }
        });
        gridAdapter.setDeleteListener(new OnValueSelectedListener() {
            @Override
            public void onValueSelected(int position) {
                showItemMenu(position);
            }
        });
        setupViews(folderItem, pageCount);
    }

    public void scrollToPage(int page) {
        mRecyclerPagerView.scrollToPosition(page);
    }

    private void setupViews(DevItem folderItem, int pageCount) {
        mIndicatorView.setTotalNum(pageCount);
        mEdtFolderName.setText(folderItem.getGroupName());
        // Paging is disabled while the name field has focus, so swipes do not turn pages during
        // editing.
        mEdtFolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mRecyclerPagerView != null) {
                    if (hasFocus) {
                        mRecyclerPagerView.setEnabled(false);
                    } else {
                        mRecyclerPagerView.setEnabled(true);
                    }
                }
            }
        });
        mPerLineContentLayout.setOnDragListener(dragListener);
        // Both layouts also pass their clicks to the fragment, which handles them in onViewClicked
        // by their view ids.
        mPerLineContentLayout.setOnClickListener(this);
        mPerRelaRootLayout.setOnDragListener(dragListener);
        mPerRelaRootLayout.setOnClickListener(this);

        HorizontalPageLayoutManager pageLayoutManager = new HorizontalPageLayoutManager(2, 2);
        mRecyclerPagerView.setLayoutManager(pageLayoutManager);
        mRecyclerPagerView.addItemDecoration(new GridDividerDecoration(getActivity()));
        mRecyclerPagerView.setOnPageChangeListener(mIndicatorView);
        // A change duration of zero makes the frequent bindItem refreshes redraw in place instead
        // of cross-fading.
        mRecyclerPagerView.getItemAnimator().setChangeDuration(0L);
        mRecyclerPagerView.setAdapter(gridAdapter);

        mEdtFolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only flags text longer than 31 (by StringUtils.getTextLength) with an error;
                // typing is not blocked, and saving is refused later.
                if (StringUtils.getTextLength(s.toString()) > 31) {
                    mEdtFolderName.setError(FunSDK.TS("device_input_too_long"));
                }
            }
        });
        mEdtFolderName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Done key runs the same empty-name and length checks as saveFolderName, then
                // acts as a tap on the content layout, which saves the name while the field has
                // focus. Returning true for Done stops the keyboard's default action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String content = mEdtFolderName.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        mEdtFolderName.setError(FunSDK.TS("please_input_name"));
                    } else {
                        if (StringUtils.getTextLength(content) > 31) {
                            mEdtFolderName.setError(FunSDK.TS("device_input_too_long"));
                        } else {
                            onClick(mPerLineContentLayout);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });


    }

    /**
     * Opens a bottom popup of item actions (delete, modify, copy) for one grid position and always
     * returns true. Dismissing the popup by any route clears the adapter's deleted mark for that
     * position.
     */
    public boolean showItemMenu(final int position) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.devicelist_longclick, null, false);

        // The copy button is removed for devices that the presenter reports as link-center
        // devices.
        if (presenter.isLinkCenterDev(position)) {
            ViewUtils.setVisibility(contentView.findViewById(R.id.copySNBtn), View.GONE);
        }
        // Width is 96% of the screen width stored on MyEyeMainActivity, so the host activity must
        // be that class or the cast fails.
        final DimmingPopupWindow popupWindow = new DimmingPopupWindow(getActivity(), contentView,
                (int) (((MyEyeMainActivity) getActivity()).screenWidth * 0.96), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.delete:
                        confirmDelete(position);
                        break;
                    case R.id.modify:
                        showModifyDialog(position);
                        break;
                    case R.id.copySNBtn:
                        copyDeviceId(position);
                        break;
                }
            }
        };
        popupWindow.setOnClickListener(onClickListener);
        popupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                gridAdapter.setItemDeleted(position, false);
            }
        });
        return true;
    }


    public View[] getPageViews(int index) {
        return gridAdapter.getThreeBtnViews(mRecyclerPagerView, index);
    }

    public View getItemView(int index) {
        return gridAdapter.getLogoView(mRecyclerPagerView, index);
    }

    public void setFolderName(String folderName) {
        mEdtFolderName.setText(folderName);
    }

    private void copyDeviceId(int position) {
        // Reads the position from the presenter's device list, so the position must still be valid
        // there. The clipboard is read back after writing so that a failed write shows the failure
        // toast.
        DevItem item = presenter.getDevList().get(position);
        String devMac = ByteUtils.bytesToString(item.getDevInfo().st_0_Devmac);
        if (TextUtils.isEmpty(devMac)) {
            showShortToast(FunSDK.TS("copy_failed"));
        } else {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("devId", devMac);
            cmb.setPrimaryClip(clip);
            if (!cmb.hasPrimaryClip()) {
                showShortToast(FunSDK.TS("copy_failed"));
            } else {
                showShortToast(FunSDK.TS("copy_succeed"));
            }
        }
    }

    private void confirmDelete(final int position) {
        // Deletion is refused with a toast while the presenter reports the link-center device at
        // that position as active; otherwise deletion happens only after the user confirms.
        if (presenter.isLinkCenterActive(position)) {
            Toast.makeText(getActivity(), FunSDK.TS("wait_upgrade_not_del"), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialogHelper.showConfirmCancelDefault(getActivity(), FunSDK.TS("sure_delete_device"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.deleteGroupDev(position);
                }
            }, null);
        }
    }

    private void showModifyDialog(final int position) {
        ModifyDlg modifyDlg = new ModifyDlg();
        modifyDlg.setInputListener(new ModifyDlg.InputListener() {
            @Override
            public void onInputConfirmed(String newName) {
                presenter.renameGroup(position,newName);
            }
        });
        Bundle bundle = new Bundle();
        // The dialog receives the current name under the "deviceName" key; the confirmed name is
        // passed on with the item's position.
        bundle.putString("deviceName", presenter.getDevNameAt(position));
        modifyDlg.setArguments(bundle);
        modifyDlg.show(getChildFragmentManager(), "device");
    }

    public void notifyDataChanged() {
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Called after an item was removed from the adapter's data. It recomputes the page total and
     * compares it with the page count needed to reach the deleted index. If getPageCount gives 1
     * page for 4 items and 2 for 5, then deleting index 4 gives 1 < 2, so the deleted item's page
     * no longer exists. The view then flings left (negative x velocity) toward the previous page
     * before the removal is animated.
     */
    public void onItemRemoved(int delIndex) {
        int pageCount1 = presenter.getPageCount(gridAdapter.getItemCount());
        mIndicatorView.setTotalNum(pageCount1);
        int pageCount2 = presenter.getPageCount(delIndex + 1);
        if (pageCount2 > pageCount1) {
            mRecyclerPagerView.fling(-1000, 0);
        }
        gridAdapter.notifyItemRemoved(delIndex);
    }

    public void refreshPage(int position) {
        // Ignored while the fragment is paused or hidden, so messages arriving then do not re-bind
        // cells.
        if (isResumed() && isVisible()) {
            gridAdapter.bindItem(mRecyclerPagerView, position);
        }
    }

    /**
     * One instance listens on both the root layout and the content layout and tracks a single
     * drag.
     */
    public class DragListener implements View.OnDragListener {
        /**
         * Last drag x reported over the root layout, or -1 when the drag was last over the content
         * layout or no position was seen.
         */
        private float dragStartX;
        /**
         * Android sends ACTION_DRAG_ENDED to every listening view, so both layouts receive it;
         * this flag makes only the first delivery act.
         */
        private boolean dragHandled = false;
        private int dragPosition;


        public void setDragPosition(int dragPosition) {
            this.dragPosition = dragPosition;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                // 拖拽开始
                case DragEvent.ACTION_DRAG_STARTED:
                    // A new drag clears the state left by the previous one.
                    dragStartX = -1;
                    dragHandled = false;
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    if (v == mPerRelaRootLayout)
                        dragStartX = event.getX();
                    else
                        dragStartX = -1;
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    if (!dragHandled) {
                        // Ending over the content area, or with no location seen, cancels the
                        // grouping action and re-binds the dragged cell.
                        if (dragStartX == -1) {
                            dragHandled = true;
                            presenter.endGroupSelect();
                            gridAdapter.bindItem(mRecyclerPagerView, dragPosition);
                        } else {
                            dragHandled = true;
                            // Otherwise the removal is posted to run after the drag event has been
                            // dispatched. The side is chosen by comparing the root-relative x with
                            // half the screen width: on a 1080 px screen the half is 540, so x =
                            // 300 gives 0 and x = 700 gives 1. The fragment then closes.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    int screen = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
                                    presenter.removeFromGroup((dragStartX <= screen) ? 0 : 1);
                                    dragStartX = -1;
                                    hideIfVisible();
                                }
                            });
                        }
                        // dragPosition is reset only on the first handled end; later deliveries
                        // skip this block.
                        dragPosition = -1;
                    }
                    break;
            }
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refresh messages so none reach refreshPage after destruction.
        handler.removeMessages(1000);
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public boolean hideIfVisible() {
        if (isVisible()) {
            // Removes this fragment with a plain commit, which throws if state has already been
            // saved. It returns false without doing anything while the fragment is not visible.
            getSupportFragmentManager().beginTransaction().remove(this).commit();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.perLineContentLayout:
                // A tap on the content area only matters while the name is being edited; a tap
                // outside it (on the root) either saves the name or closes the folder.
                if (mEdtFolderName.isFocused()) saveFolderName();
                break;

            case R.id.perRelaRootLayout:
                if (mEdtFolderName.isFocused())
                    saveFolderName();
                else hideIfVisible();
                break;
        }
    }

    /**
     * Rejects an empty name or one longer than 31 by showing an error and keeping focus. Otherwise
     * it hides the keyboard, clears focus (which re-enables paging), and renames through the
     * presenter with -1 in place of an item position.
     */
    private void saveFolderName() {
        String folderName = mEdtFolderName.getText().toString();
        if (TextUtils.isEmpty(folderName)) {
            mEdtFolderName.setError(FunSDK.TS("please_input_name"));
            return;
        }
        if (StringUtils.getTextLength(folderName) > 31) {
            mEdtFolderName.setError(FunSDK.TS("device_input_too_long"));
            return;
        }
        InputMethodUtils.hideSoftInput(mEdtFolderName);
        mEdtFolderName.clearFocus();
        presenter.renameGroup(-1,folderName);
    }

}
