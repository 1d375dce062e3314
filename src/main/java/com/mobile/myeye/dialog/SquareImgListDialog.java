/*
 * Shows an album's images as a pull-to-refresh list grouped by month, with a panel for editing one
 * image's title, description and location, and it deletes one or many images. User actions in
 * onClick and the adapter and list listeners start asynchronous FunSDK requests. Their replies
 * arrive in OnFunSDKResult, which regroups the list, reloads page 0 or moves to the next step of a
 * delete. Shared fields such as mode, hasChanges, currentImg, pageIndex, the loading flags and
 * deleteIndex carry state between a request and its reply. Call setPhotoList before show, because
 * the show listener registers the SDK handle and loads imageGroups into the adapter.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.adapter.SquareImgExpandableAdapter;
import com.mobile.myeye.entity.SquareImg;
import com.mobile.myeye.json.SquareImgJsonParse;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.MyExpandableListView;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The dialog acts as its own key, click and FunSDK result listener, so one instance handles all UI
 * events and all SDK replies.
 */
public class SquareImgListDialog implements DialogInterface.OnKeyListener, View.OnClickListener, IFunSDKResult {

    /**
     * The value stored in pendingAction while the confirmation popup is waiting to delete
     * currentImg; 0 means no pending action.
     */
    final int DELETE = 1;

    Activity activity;
    View mLayout;

    Dialog dialog;

    /*
     * 标题栏
     */
    TitleBar titleBar = null;

    /*
     * 列表区域
     */
    ListPanel listPanel = null;

    /*
     * 底部弹出栏
     */
    BottomPopup bottomPopup = null;

    /*
     * 底部操作栏
     */
    BottomBar bottomBar = null;
    /*
     * 图片信息面板
     */
    InfoPanel infoPanel = null;

    int handle;

    /**
     * Holds stateNormal or stateEdit, and only showNormalMode and showEditMode change it; onKey
     * reads it to decide whether Back leaves the edit panel.
     */
    int mode = 1;
    final int stateNormal = 1;
    final int stateEdit = 2;

    /**
     * True while any edit field differs from currentImg; the text watchers set it, showNormalMode
     * clears it, and it decides whether leaving edit mode asks for confirmation.
     */
    boolean hasChanges = false;

    /**
     * The image open in the edit panel; the item click sets it, and the save, delete and
     * field-compare paths read it.
     */
    SquareImg currentImg;
    ArrayList<SquareImg> images;
    /**
     * Ids collected by deleteSelected for a multi-delete; the delete reply walks through them one
     * per reply, using deleteIndex.
     */
    ArrayList<String> deleteIds;
    /**
     * Month groups shown by the adapter; setPhotoList or groupAllImages replace it, and
     * groupNewImages extends it in place.
     */
    ArrayList<ArrayList<SquareImg>> imageGroups;

    /**
     * refreshing and loadingMore keep at most one list request open: each refresh listener returns
     * early while either is set, and the list reply clears them.
     */
    boolean refreshing = false;
    boolean loadingMore = false;

    /**
     * Zero-based page of the last list page loaded; a refresh resets it to 0 and a successful
     * load-more reply adds 1.
     */
    int pageIndex = 0;
    int albumId = 0;
    int pendingAction = 0;
    /**
     * Nonzero only during a multi-delete: it is the index of the next id to send, and its being
     * above 0 is what sends the delete reply into the sequential branch.
     */
    int deleteIndex = 0;

    //日志打印TAG
    final String TAG = "SquareImgListDlg:";

    /**
     * Builds all views at once, so the panels exist before setPhotoList or show is called.
     */
    public SquareImgListDialog(Activity context) {
        activity = context;
        init(context);
    }

    /**
     * Must come before show, since onShow hands imageGroups to the adapter; hasMore turns the
     * list's load-more footer on or off.
     */
    public void setPhotoList(
            int albumId, ArrayList<ArrayList<SquareImg>> imageGroups, boolean hasMore) {
        this.albumId = albumId;
        this.imageGroups = imageGroups;
        listPanel.listView.setPullLoadEnable(hasMore);
    }

    /**
     * Inflates the layout first because every inner panel class looks up its views in mLayout from
     * its field initializers. The listener fields used here are instance initializers, which Java
     * runs before the constructor body, so they are already set when init runs.
     */
    void init(Activity context) {
        dialog = new Dialog(context, R.style.XMDialogStyle);
        mLayout = LayoutInflater.from(context).inflate(R.layout.dlg_square_img_list, null);

        // Translates the texts of the inflated views before they are attached to the dialog.
        ViewTranslator.translateViewGroup((ViewGroup) mLayout);

        dialog.setContentView(mLayout);

        // Show and dismiss register and unregister the SDK handle, so results are delivered only
        // while the dialog is open.
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnKeyListener(this);

        titleBar = new TitleBar();

        listPanel = new ListPanel();
        // Short taps open an image or toggle its check, and long presses bring up the selection
        // bar; see itemClickListener and selectionListener.
        listPanel.adapter.setOnImageClickListener(itemClickListener);
        listPanel.adapter.setOnImageLongClickListener(selectionListener);

        infoPanel = new InfoPanel();
        infoPanel.saveBtn.setOnClickListener(this);
        // The three watchers are the same: after any edit they recompute hasChanges from all
        // fields, so typing a value back to the original turns the save button off again.
        infoPanel.titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // currentImg must already be set when these watchers fire. The item click assigns it
            // before calling setText on the fields. Each watcher compares all three fields with
            // the stored values.
            @Override
            public void afterTextChanged(Editable s) {
                if (hasFieldChanges()) {
                    hasChanges = true;
                } else {
                    hasChanges = false;
                }

                infoPanel.saveBtn.setEnabled(hasChanges);
            }
        });

        infoPanel.descEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (hasFieldChanges()) {
                    hasChanges = true;
                } else {
                    hasChanges = false;
                }

                infoPanel.saveBtn.setEnabled(hasChanges);
            }
        });

        infoPanel.locationEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (hasFieldChanges()) {
                    hasChanges = true;
                } else {
                    hasChanges = false;
                }

                infoPanel.saveBtn.setEnabled(hasChanges);
            }
        });

        bottomPopup = new BottomPopup();
        bottomBar = new BottomBar();

        // Pull-down and pull-up gestures go to refreshListener, which sends the list requests.
        listPanel.listView.setXListViewListener(refreshListener);
        // Returning true marks the group click as handled, so the list does not expand or collapse
        // the group; groups are expanded in onShow.
        listPanel.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(
                    ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Compares the current text of each field with currentImg's stored value using equals; any one
     * difference counts as a change.
     */
    private boolean hasFieldChanges() {
        return !infoPanel.titleEdit.getText().toString().equals(currentImg.getTitle())
                || !infoPanel.descEdit.getText().toString().equals(currentImg.getDescription())
                || !infoPanel.locationEdit.getText().toString().equals(currentImg.getLocation());
    }

    /**
     * Clears both request flags so a new refresh or load-more is accepted after the dialog is
     * shown again.
     */
    private void resetLoadingFlags() {
        if (refreshing) {
            refreshing = false;
        }
        if (loadingMore) {
            loadingMore = false;
        }
    }

    /**
     * 监听Back(返回)键，编辑模式下处理返回事件
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only a Back press-down in edit mode is consumed; in normal mode false is returned, so
        // Back falls through to the dialog's default handling.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && mode == stateEdit) {
            if (hasChanges) {
                showBottomPopup(FunSDK.TS("Quit_Modify"));
            } else {
                showNormalMode();
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        switch (message.what) {
                /*
                 * 获取图片列表
                 */
            case 5034:
                ProgressHelper.dismiss();

                int refreshType = 0; //0: 下拉刷新，1：加载更多
                // A load-more result advances pageIndex only when arg1 reports success. A refresh
                // has already set pageIndex to 0.
                if (loadingMore) {
                    refreshType = 1;
                    loadingMore = false;
                    listPanel.listView.stopLoadMore();
                }

                if (refreshing) {
                    listPanel.listView.stopRefresh();
                    refreshing = false;
                }

                // A negative arg1 means the list request failed; the flags and list spinners are
                // already reset above, so only a toast follows.
                if (message.arg1 >= 0) {
                    if (refreshType == 1) pageIndex = pageIndex + 1;
                    // Replaces images with the parsed page. A null result on load-more disables
                    // the footer, and when pageIndex is 0 (a first page or a refresh) the dialog
                    // closes because the album has no images.
                    images = SquareImgJsonParse.getSquareImgList(msgContent.str);
                    if (images == null) {
                        System.out.println(
                                TAG + "OnFunSDKResult-->>SYS_DEV_GET_PHOTO_LIST NUll!!!");
                        if (refreshType == 1) {
                            listPanel.listView.setPullLoadEnable(false);
                            Toast.makeText(
                                    activity,
                                    FunSDK.TS("No_More_Images"),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                        if (pageIndex == 0) {
                            Toast.makeText(
                                    activity,
                                    FunSDK.TS("Photoalbum_No_Images"),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            dismiss();
                        }
                        return 0;
                    }

                    // Sorts newest first by comparing the string forms of the update times in
                    // reverse, t1 against t0.
                    Collections.sort(
                            images,
                            new Comparator<SquareImg>() {
                                @Override
                                public int compare(SquareImg lhs, SquareImg rhs) {
                                    return compareByUpdateTime(lhs, rhs);
                                }

                                public int compareByUpdateTime(SquareImg t0, SquareImg t1) {
                                    return ("" + t1.getUpdateTime())
                                            .compareTo("" + t0.getUpdateTime());
                                }
                            });

                    // A page with fewer than 20 items is taken as the last page and disables
                    // load-more; 20 or more keeps it on.
                    if (images.size() < 20) {
                        listPanel.listView.setPullLoadEnable(false);
                    } else {
                        listPanel.listView.setPullLoadEnable(true);
                    }

                    // A refresh rebuilds all groups from this page alone, while a load-more
                    // appends this page to the groups already shown.
                    if (refreshType == 0) {
                        listPanel.adapter.setData(groupAllImages());
                    } else if (refreshType == 1) {
                        listPanel.adapter.setData(groupNewImages());
                    }
                } else {
                    Toast.makeText(activity, FunSDK.TS("Get_Imagelist_Failure"), Toast.LENGTH_SHORT).show();
                }
                break;
                /*
                 * 保存图片信息
                 */
            case 5031:
                ProgressHelper.dismiss();
                // A save succeeds only when arg1 is exactly 0; the list is then reloaded from page
                // 0 so the edited values show, and the panel closes.
                if (message.arg1 == 0) {
                    pageIndex = 0;
                    FunSDK.GetPhotoList(this.handle, albumId + "", 0, 0);
                    showNormalMode();
                    Toast.makeText(activity, FunSDK.TS("Modify_Image_Success"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, FunSDK.TS("Modify_Image_Failure"), Toast.LENGTH_SHORT).show();
                }

                break;
                /*
                 * 删除图片
                 */
            case 5036:
                // deleteIndex above 0 means a multi-delete started by deleteSelected is running;
                // this branch does not read arg1 and goes on to the next id either way.
                if(deleteIndex > 0){
                    // Sends the next id and advances the index. For three ids: deleteSelected
                    // sends id 0 (index 1), the replies send ids 1 and 2 (index 3), and the fourth
                    // reply finds 3 equal to the size and finishes.
                    if (deleteIndex < deleteIds.size()) {
                        FunSDK.DeletePhoto(handle, deleteIds.get(deleteIndex++), 0);
                    }else{
                        // Resets the index so the next delete reply takes the single-delete
                        // branch, then reloads page 0 with a cancelable spinner.
                        deleteIndex = 0;

                        pageIndex = 0;
                        ProgressHelper.setCancelable(true);
                        ProgressHelper.show();
                        FunSDK.GetPhotoList(handle, albumId + "", pageIndex, 0);
                        Toast.makeText(activity, FunSDK.TS("Delete_Image_Completed"), Toast.LENGTH_SHORT)
                                .show();
                        showNormalMode();
                    }
                }else{
                    // Single delete from the edit panel: deleteIndex is still 0, so arg1 alone
                    // decides between reload with success and a failure toast.
                    if (message.arg1 == 0) {
                        pageIndex = 0;
                        FunSDK.GetPhotoList(handle, albumId + "", 0, 0);
                        showNormalMode();
                        Toast.makeText(activity, FunSDK.TS("Delete_Image_Success"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, FunSDK.TS("Delete_Image_Failure"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Appends the just-loaded page to imageGroups in place and returns the same list object. It
     * requires a non-empty last group, whose first image sets the month to match.
     */
    public ArrayList<ArrayList<SquareImg>> groupNewImages() {
        ArrayList<ArrayList<SquareImg>> groupArray = imageGroups;
        ArrayList<SquareImg> groupItemArray = new ArrayList<SquareImg>();

        int index = 0;
        // Images in the month of the last shown group join that group until an image from another
        // month starts a new group. After that, same-month images join the new group.
        String recentMonth =
                DateTimeUtils.formatYearMonthMillis(
                        groupArray.get(groupArray.size() - 1).get(0).getUpdateTime());
        // Example: shown groups end with March, page has March, March, February, January. Both
        // Marches join the last group, February starts a new group, January closes February's
        // group and starts its own, and the final check adds January's group.
        for (SquareImg image : images) {
            if (recentMonth.equals(
                    DateTimeUtils.formatYearMonthMillis(image.getUpdateTime()))) {
                if (groupItemArray.size() > 0) {
                    groupItemArray.add(image);
                } else {
                    groupArray.get(groupArray.size() - 1).add(image);
                }
            } else {
                if (groupItemArray.size() == 0) {
                    groupItemArray.add(image);
                    recentMonth = DateTimeUtils.formatYearMonthMillis(image.getUpdateTime());
                } else {
                    groupArray.add(groupItemArray);
                    groupItemArray = new ArrayList<SquareImg>();
                    groupItemArray.add(image);
                    recentMonth = DateTimeUtils.formatYearMonthMillis(image.getUpdateTime());
                }
            }
            // After the last image the open group is added if it has any items; images that all
            // joined the existing last group add nothing new.
            if (index + 1 == images.size()) {
                if (groupItemArray.size() > 0) groupArray.add(groupItemArray);
            }

            index++;
        }

        return groupArray;
    }

    /**
     * Splits the sorted images into runs of the same year-month and stores the result in
     * imageGroups. Example: months A, A, B, A give [[A, A], [B], [A]], because only neighbouring
     * images are compared.
     */
    public ArrayList<ArrayList<SquareImg>> groupAllImages() {
        ArrayList<ArrayList<SquareImg>> groupArray = new ArrayList<ArrayList<SquareImg>>();
        ArrayList<SquareImg> groupItemArray = new ArrayList<SquareImg>();

        if (images != null && images.size() > 0) {

            String recentMonth =
                    DateTimeUtils.formatYearMonthMillis(images.get(0).getUpdateTime());
            groupItemArray.add(images.get(0));

            // A single image is returned at once because the loop below adds the last group only
            // from inside its body, and it would not run.
            if (images.size() == 1) {
                groupArray.add(groupItemArray);
                imageGroups = groupArray;
                return groupArray;
            }

            for (int i = 1; i < images.size(); i++) {
                if (recentMonth.equals(
                        DateTimeUtils.formatYearMonthMillis(images.get(i).getUpdateTime()))) {
                    groupItemArray.add(images.get(i));
                } else {
                    groupArray.add(groupItemArray);
                    groupItemArray = new ArrayList<SquareImg>();
                    groupItemArray.add(images.get(i));
                    recentMonth =
                            DateTimeUtils.formatYearMonthMillis(images.get(i).getUpdateTime());
                }
                // The last run is added on the final loop pass, since a month change adds only the
                // run before it.
                if (i + 1 == images.size()) {
                    groupArray.add(groupItemArray);
                }
            }
            imageGroups = groupArray;
        } else {
            imageGroups = groupArray;
        }

        return groupArray;
    }

    /**
     * Returns to the list view, clears hasChanges and disables save, and resets the preview image
     * so the next opened item does not briefly show the old picture.
     */
    void showNormalMode() {
        mode = stateNormal;
        titleBar.albumText.setVisibility(View.VISIBLE);
        titleBar.cancelText.setVisibility(View.VISIBLE);
        titleBar.deleteImage.setVisibility(View.GONE);
        titleBar.backImage.setVisibility(View.GONE);
        titleBar.titleText.setVisibility(View.GONE);
        listPanel.emptyLayout.setVisibility(View.VISIBLE);
        infoPanel.infoScroll.setVisibility(View.GONE);
        // The placeholder stays until the image loader replaces it after the next item click.
        infoPanel.imageView.setImageResource(R.drawable.square_loading_img);
        hasChanges = false;
        infoPanel.saveBtn.setEnabled(hasChanges);
    }

    /**
     * Switches to the info panel; unlike showNormalMode it does not touch hasChanges, because the
     * item click's setText calls run the watchers right after.
     */
    void showEditMode() {
        mode = stateEdit;
        listPanel.emptyLayout.setVisibility(View.GONE);
        infoPanel.infoScroll.setVisibility(View.VISIBLE);
        titleBar.albumText.setVisibility(View.GONE);
        titleBar.cancelText.setVisibility(View.GONE);
        titleBar.deleteImage.setVisibility(View.VISIBLE);
        titleBar.backImage.setVisibility(View.VISIBLE);
        titleBar.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every view that registers this dialog as its click listener is handled here; ids not
        // listed are ignored.
        switch (v.getId()) {
            case R.id.album_tv:
            case R.id.cancel_tv:
                dialog.dismiss();
                break;
            case R.id.back_iv:
                if (hasChanges) {
                    showBottomPopup(FunSDK.TS("Quit_Modify"));
                } else {
                    showNormalMode();
                }
                break;
            // The popup's OK button serves two prompts: with pendingAction set to DELETE it
            // deletes currentImg; otherwise it confirms quitting and drops the edits by going back
            // to normal mode.
            case R.id.back_bottom_ok:
                if (pendingAction == DELETE) {
                    FunSDK.DeletePhoto(handle, currentImg.getId() + "", 0);
                    pendingAction = 0;
                } else {
                    showNormalMode();
                }
                if (isBottomPopupShowing()) hideBottomPopup();
                break;
            // Cancel and a tap on the blank area both drop any pending delete, so a later OK
            // cannot delete by mistake.
            case R.id.back_bottom_cancel:
            case R.id.back_bottom_blank:
                pendingAction = 0;
                if (isBottomPopupShowing()) hideBottomPopup();
                break;
            case R.id.delete_iv:
                pendingAction = DELETE;
                showBottomPopup(FunSDK.TS("Confirm_Delet"));
                break;
            case R.id.cancelbtn:
                listPanel.adapter.setSelectMode(false);
                hideBottomBar();
                break;
            case R.id.selectallbtn:
                listPanel.adapter.toggleSelectAll();
                break;
            // Collects the checked ids and starts the delete chain before select mode is turned
            // off.
            case R.id.deletebtn:
                deleteSelected();
                listPanel.adapter.setSelectMode(false);
                hideBottomBar();
                break;
            // Saving is only possible with unsaved edits and a non-empty title; an empty title
            // puts focus and an error message on that field and sends nothing.
            case R.id.save_tv:
                if (hasChanges) {
                    if (StringUtils.isNullOrEmpty(infoPanel.titleEdit.getText().toString())) {
                        infoPanel.titleEdit.requestFocus();
                        infoPanel.titleEdit.setError(FunSDK.TS("Enter_Title"));
                    } else {
                        ProgressHelper.show();
                        FunSDK.EditPhotoInfo(
                                handle,
                                albumId + "",
                                currentImg.getId() + "",
                                infoPanel.titleEdit.getText().toString(),
                                infoPanel.locationEdit.getText().toString(),
                                infoPanel.descEdit.getText().toString(),
                                0);
                    }
                }

                break;
        }
    }

    /**
     * Walks the adapter's nested check states: for each group, a list of maps from image id to
     * checked flag. Every id whose flag is true goes into deleteIds.
     */
    private void deleteSelected() {
        deleteIds = new ArrayList<>();
        ArrayList<ArrayList<HashMap<String, Boolean>>> ids =
                listPanel.adapter.getCheckStates();
        for (ArrayList<HashMap<String, Boolean>> ls : ids) {
            for (Iterator<HashMap<String, Boolean>> it = ls.iterator(); it.hasNext(); ) {
                HashMap<String, Boolean> hashMap = it.next();
                for (Map.Entry<String, Boolean> entry : hashMap.entrySet()) {
                    if (entry.getValue() == true) {
                        deleteIds.add(entry.getKey());
                    }
                }
            }
        }
        // With nothing checked, no request is sent and deleteIndex stays 0.
        if (deleteIds.size() == 0) return;

        // 逐个删除，后续的删除在删除结果回调中继续
        ProgressHelper.setCancelable(true);
        ProgressHelper.show();
        // Sends the first id and leaves deleteIndex at 1, which makes the delete reply continue
        // with the rest in order.
        FunSDK.DeletePhoto(handle, deleteIds.get(deleteIndex++), 0);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Checking isShowing keeps repeated calls from showing again and firing the show listener
        // twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the prompt text on the OK button and slides the popup in; the soft keyboard is hidden
     * only when edits exist, which is the only case in which the quit prompt appears from editing.
     */
    public void showBottomPopup(String title) {
        bottomPopup.okBtn.setText(title);
        bottomPopup.bottomPopupLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popshow_anim);
        mLayout.findViewById(R.id.back_bottom_move).setAnimation(animation);
        if (hasChanges) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
            }
        }
    }

    /**
     * The animation is set on the same inner view as in showBottomPopup before the container is
     * hidden.
     */
    public void hideBottomPopup() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pophidden_anim);
        mLayout.findViewById(R.id.back_bottom_move).setAnimation(animation);
        bottomPopup.bottomPopupLayout.setVisibility(View.GONE);
    }

    public boolean isBottomPopupShowing() {
        return bottomPopup.bottomPopupLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isBottomBarShowing() {
        return bottomBar.bottomMenuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes the selection bar visible first, then sets the animation so the bar slides in.
     */
    public void showBottomBar() {
        bottomBar.bottomMenuLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popshow_anim);
        bottomBar.bottomMenuLayout.setAnimation(animation);
    }

    public void hideBottomBar() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pophidden_anim);
        bottomBar.bottomMenuLayout.setAnimation(animation);
        bottomBar.bottomMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Unregisters the SDK handle and drops the Activity reference; the dismiss listener also
     * unregisters, so both may run.
     */
    public void onDestory() {
        FunSDK.UnRegUser(handle);
        if (activity != null) {
            activity = null;
        }
    }

    /*
     * 标题栏
     */
    class TitleBar {

        /**
         * Field initializers here read mLayout, so a TitleBar can only be built after init has
         * inflated the layout.
         */
        TextView albumText = (TextView) mLayout.findViewById(R.id.album_tv);
        TextView cancelText;
        ImageView backImage;
        ImageView deleteImage;
        TextView titleText;
        RelativeLayout titleLayout;

        public TitleBar() {
            albumText.setOnClickListener(SquareImgListDialog.this);
            cancelText = (TextView) mLayout.findViewById(R.id.cancel_tv);
            cancelText.setOnClickListener(SquareImgListDialog.this);
            backImage = (ImageView) mLayout.findViewById(R.id.back_iv);
            backImage.setOnClickListener(SquareImgListDialog.this);
            deleteImage = (ImageView) mLayout.findViewById(R.id.delete_iv);
            deleteImage.setOnClickListener(SquareImgListDialog.this);
            titleText = (TextView) mLayout.findViewById(R.id.title_tv);
            titleLayout = (RelativeLayout) mLayout.findViewById(R.id.title_rl);
        }
    }

    /*
     * 列表显示面板
     */
    class ListPanel {

        /**
         * 图片显示列表区域
         */
        MyExpandableListView listView = (MyExpandableListView) mLayout.findViewById(R.id.imglist_elv);

        /**
         * 图片显示列表区域Adapter
         */
        SquareImgExpandableAdapter adapter = new SquareImgExpandableAdapter(activity, null, listView);

        /**
         * 图片列表所在区域
         */
        LinearLayout emptyLayout;

        /**
         * The listView field is declared before adapter, so it is already set when the adapter is
         * built in its initializer and attached here.
         */
        public ListPanel() {
            listView.setAdapter(adapter);

            emptyLayout = (LinearLayout) mLayout.findViewById(R.id.imglist_ll);

            // 设置加载
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(true);
        }
    }

    /*
     * 弹出底部操作栏
     */
    class BottomPopup {

        /**
         * The popup container, its OK button, cancel button and blank area all send their clicks
         * to the dialog's onClick.
         */
        RelativeLayout bottomPopupLayout = (RelativeLayout) mLayout.findViewById(R.id.back_bottom);
        Button okBtn = (Button) mLayout.findViewById(R.id.back_bottom_ok);
        Button cancelBtn;

        View blankView;

        public BottomPopup() {
            okBtn.setOnClickListener(SquareImgListDialog.this);
            cancelBtn = (Button) mLayout.findViewById(R.id.back_bottom_cancel);
            cancelBtn.setOnClickListener(SquareImgListDialog.this);
            blankView = mLayout.findViewById(R.id.back_bottom_blank);
            blankView.setOnClickListener(SquareImgListDialog.this);
        }
    }

    /*
     * 底部选择操作栏
     */
    class BottomBar {

        Button cancelBtn = (Button) mLayout.findViewById(R.id.cancelbtn);
        Button deleteBtn = (Button) mLayout.findViewById(R.id.deletebtn);
        Button selectAllBtn = (Button) mLayout.findViewById(R.id.selectallbtn);
        LinearLayout bottomMenuLayout = (LinearLayout) mLayout.findViewById(R.id.bottom_menu);
        /**
         * uploadBtn is looked up but gets no click listener, so its taps never reach onClick.
         */
        Button uploadBtn = (Button) mLayout.findViewById(R.id.uploadbtn);

        public BottomBar() {
            cancelBtn.setOnClickListener(SquareImgListDialog.this);
            deleteBtn.setOnClickListener(SquareImgListDialog.this);
            selectAllBtn.setOnClickListener(SquareImgListDialog.this);
        }
    }

    /*
     * 图片信息面板
     */
    class InfoPanel {

        /**
         * Holds only view lookups; the item click fills these views and the dialog attaches the
         * save listener and text watchers.
         */
        ScrollView infoScroll = (ScrollView) mLayout.findViewById(R.id.imginfo_sv);
        ImageView imageView = (ImageView) mLayout.findViewById(R.id.img_iv);
        TextView reviewText = (TextView) mLayout.findViewById(R.id.review_tv);
        TextView praiseText = (TextView) mLayout.findViewById(R.id.praise_tv);
        EditText titleEdit = (EditText) mLayout.findViewById(R.id.title_et);
        EditText descEdit = (EditText) mLayout.findViewById(R.id.desc_et);
        EditText locationEdit = (EditText) mLayout.findViewById(R.id.location_et);
        TextView dateText = (TextView) mLayout.findViewById(R.id.date_tv);
        TextView saveBtn = (TextView) mLayout.findViewById(R.id.save_tv);

        public InfoPanel() {
        }
    }

    /**
     * Both callbacks send GetPhotoList with the album id and a page number. The reply clears the
     * flag each one sets.
     */
    MyExpandableListView.RefreshListener refreshListener =
            new MyExpandableListView.RefreshListener() {

                @Override
                public void onRefresh() {
                    // A refresh is ignored while any list request is open, and resets pageIndex so
                    // the reply rebuilds all groups.
                    if (refreshing || loadingMore) return;

                    System.out.println(TAG + "onRefresh--->>");
                    refreshing = true;
                    pageIndex = 0;
                    FunSDK.GetPhotoList(handle, albumId + "", pageIndex, 0);
                }

                @Override
                public void onLoadMore() {
                    if (loadingMore || refreshing) return;

                    System.out.println(TAG + "onLoadMore--->>");
                    loadingMore = true;
                    // Asks for the page after pageIndex without changing it; only a successful
                    // reply moves pageIndex forward, so a failed load-more can be retried for the
                    // same page.
                    FunSDK.GetPhotoList(handle, albumId + "", pageIndex + 1, 0);
                }
            };

    /**
     * In select mode a tap toggles the image's check; otherwise it opens the image in the edit
     * panel.
     */
    SquareImgExpandableAdapter.OnImageClickListener itemClickListener =
            new SquareImgExpandableAdapter.OnImageClickListener() {

                @Override
                public void onItemClick(View v, int parentPosition, int childPosition) {
                    if (listPanel.adapter.inSelectMode) {
                        listPanel.adapter.toggleChecked(parentPosition, childPosition);
                    } else {
                        showEditMode();
                        // currentImg is set before the setText calls below because each setText
                        // runs the text watchers, which compare against currentImg. Once all three
                        // fields hold its values, hasChanges ends false.
                        currentImg = imageGroups.get(parentPosition).get(childPosition);
                        infoPanel.praiseText.setText(currentImg.getPraiseQuantity() + "");
                        infoPanel.reviewText.setText(currentImg.getReviewQuantity() + "");
                        infoPanel.titleEdit.setText(currentImg.getTitle());
                        infoPanel.descEdit.setText(currentImg.getDescription());
                        infoPanel.locationEdit.setText(currentImg.getLocation());
                        infoPanel.dateText.setText(
                                DateTimeUtils.formatMillis(
                                        Long.valueOf(currentImg.getUpdateTime()), FunSDK.TS("Year_Month_Day_Format")));
                        infoPanel.imageView.setImageResource(R.drawable.square_loading_img);
                        // Prefixes the image's relative URL with a fixed host and hands it to
                        // Universal Image Loader, which swaps in the picture over the placeholder.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                                .displayImage(
                                        "http://square.example" + currentImg.getImageUrl(),
                                        infoPanel.imageView);
                    }
                }
            };

    /**
     * A long press only brings up the selection bar if it is hidden; it does not toggle a check or
     * set select mode here.
     */
    SquareImgExpandableAdapter.OnImageLongClickListener selectionListener =
            new SquareImgExpandableAdapter.OnImageLongClickListener() {
                @Override
                public void onItemLongClick(View view, int groupPosition, int childPosition) {
                    if (!isBottomBarShowing()) {
                        showBottomBar();
                    }
                }
            };

    /**
     * Every show starts fresh: normal mode, page 0, cleared spinners and flags, and a new SDK
     * handle from GetId with this dialog as the result target.
     */
    DialogInterface.OnShowListener showListener =
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    pageIndex = 0;
                    showNormalMode();
                    handle = FunSDK.GetId(handle, SquareImgListDialog.this);
                    // imageGroups comes from setPhotoList, so that call must happen before show.
                    listPanel.adapter.setData(imageGroups);
                    listPanel.listView.stopLoadMore();
                    listPanel.listView.stopRefresh();
                    resetLoadingFlags();
                    // Every group is expanded because the group click listener blocks expanding by
                    // tap.
                    if (imageGroups != null && imageGroups.size() > 0) {
                        for (int i = 0; i < listPanel.adapter.getGroupCount(); i++) {
                            listPanel.listView.expandGroup(i);
                        }
                    }
                }
            };

    /**
     * Unregisters the handle on every dismiss, including the one made when an empty album is
     * found, so no SDK results arrive while the dialog is closed.
     */
    DialogInterface.OnDismissListener dismissListener =
            new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    FunSDK.UnRegUser(handle);
                }
            };
}
