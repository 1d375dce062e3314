/*
 * Lists the video files in the app's save directory as grids grouped by day, with a bottom action
 * menu for the selected items. onCreateView builds the views, makes sure the directory exists and
 * scans it. loadRecords turns each matching file into a Bundle with path, time and videoType keys,
 * sorts them, and groupRecordsByDate splits them into per-day lists. The adapter and every click
 * handler index those lists by group and child position. Selecting an item shows the menu, whose
 * buttons share, delete, upload, clip or combine videos, and hiding the menu clears the selection.
 */
package com.module.localmedia.localvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.activity.MakingRecordsActivity;
import com.mobile.myeye.activity.VideoEditActivity;
import com.mobile.myeye.adapter.RecordGroupAdapter;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.VideoUploadDialog;
import com.mobile.myeye.listener.ItemChildClickListener;
import com.mobile.myeye.listener.ItemChildLongClickListener;
import com.mobile.myeye.service.SquareUploadService;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.ExpandableGridView;
import com.smarthome.util.VideoUtils;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 回放录像信息列表
 */
@SuppressLint({"HandlerLeak"})
public class RecordsFragment extends Fragment
        implements View.OnClickListener {
    private View mLayout;
    private ExpandableGridView expandableGridView;
    private RecordGroupAdapter adapter;
    private File videoDir;
    private VideoUploadDialog uploadDialog;
    private MyEyeApplication app;
    // Flat list from the last scan, sorted newest first. clearRecords sets it to null and
    // loadRecords replaces it.
    private ArrayList<Bundle> records = new ArrayList();
    private MenuViews menuViews = null;
    private int loadState = 0;
    // One list per calendar day. The adapter is built on this list, but groupRecordsByDate
    // replaces the field and passes the new list to adapter.setData. Positions reported by the
    // adapter therefore index into whatever this field holds now.
    private ArrayList<ArrayList<Bundle>> groupedRecords = new ArrayList();
    // Opens the tapped video. An .mp4 goes to VideoUtils.openVideo and an .fvideo to
    // LocalFishPlayActivity, while a Bundle with any other or no videoType is ignored.
    private ItemChildLongClickListener itemClickListener = new ItemChildLongClickListener() {
        @Override
        public void onItemChildLongClick(View view, int groupPosition, int childPosition) {
            Bundle b = RecordsFragment.this.groupedRecords.get(groupPosition).get(childPosition);
            if (b != null) {
                String videoType = b.getString("videoType");
                if (".mp4".equals(videoType)) {
                    VideoUtils.openVideo(RecordsFragment.this.getActivity(), b.getString("path"));
                } else if (".fvideo".equals(videoType)) {
                    LocalFishPlayActivity.launch(b.getString("path"), RecordsFragment.this.getActivity());
                }
            }

        }
    };
    // Every child click redraws the grid and shows the menu while the adapter reports a selection.
    // This listener never hides the menu when the selection becomes empty.
    private ItemChildClickListener dataChangeListener = new ItemChildClickListener() {
        @Override
        public void onItemChildClick(View view, int groupPosition, int childPosition) {
            RecordsFragment.this.adapter.notifyDataSetChanged();
            if (RecordsFragment.this.adapter.isSelected()) {
                RecordsFragment.this.showMenu();
            }

        }
    };

    public RecordsFragment() {
    }

    // initViews must run first, because ensureRecordDir reads the videoDir and adapter that it
    // sets.
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mLayout = inflater.inflate(R.layout.video_list, container, false);
        this.initViews();
        this.ensureRecordDir();
        return this.mLayout;
    }

    // hideMenu also clears the selection, so the fragment always comes back with nothing selected.
    public void onResume() {
        if (this.isBottomMenuVisible()) {
            this.hideMenu();
        }

        super.onResume();
    }

    public void onHiddenChanged(boolean hidden) {
        if (this.isBottomMenuVisible()) {
            this.hideMenu();
        }

        super.onHiddenChanged(hidden);
    }

    // Drops the flat list, so the next onCreateView starts from a fresh scan.
    public void onDestroyView() {
        this.clearRecords();
        super.onDestroyView();
    }

    private void initViews() {
        this.app = (MyEyeApplication) this.getActivity().getApplication();
        this.videoDir = new File(this.app.getVideoSavePath());
        this.expandableGridView = (ExpandableGridView) this.mLayout.findViewById(R.id.videolv);
        this.expandableGridView.setGroupIndicator(null);
        this.expandableGridView.setPullLoadEnable(false);
        this.expandableGridView.setPullRefreshEnable(false);
        this.adapter = new RecordGroupAdapter(this.getActivity(), this.expandableGridView, this.groupedRecords, 1);
        this.expandableGridView.setAdapter(this.adapter);
        // Returning true consumes group clicks, so groups stay expanded the way loadRecords left
        // them.
        this.expandableGridView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
              @Override
              public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                  return true;
              }
          }

        );
        this.adapter.setDataChangeListener(this.dataChangeListener);
        this.adapter.setItemClickListener(this.itemClickListener);
        this.menuViews = new MenuViews();
        this.menuViews.bottomMenu = (LinearLayout) this.mLayout.findViewById(R.id.bottom_menu);
        this.menuViews.shareButton = (TextView) this.mLayout.findViewById(R.id.tv_video_share);
        this.menuViews.cancelButton = (TextView) this.mLayout.findViewById(R.id.tv_cancel);
        this.menuViews.deleteButton = (TextView) this.mLayout.findViewById(R.id.tv_delete);
        this.menuViews.moreButton = (RadioButton) this.mLayout.findViewById(R.id.rb_more);
        this.menuViews.selectAllButton = (TextView) this.mLayout.findViewById(R.id.tv_selectall);
        this.menuViews.mediaMenu = (LinearLayout) this.mLayout.findViewById(R.id.media_menu_ll);
        ViewTranslator.translateViewGroup(this.menuViews.mediaMenu);
        this.menuViews.makeMovieButton = (TextView) this.mLayout.findViewById(R.id.tv_makemovie);
        this.menuViews.uploadButton = (TextView) this.mLayout.findViewById(R.id.tv_upload);
        this.menuViews.clipButton = (TextView) this.mLayout.findViewById(R.id.tv_video_clip);
        this.menuViews.clipButton.setOnClickListener(this);
        this.menuViews.uploadButton.setOnClickListener(this);
        this.menuViews.makeMovieButton.setOnClickListener(this);
        this.menuViews.cancelButton.setOnClickListener(this);
        this.menuViews.deleteButton.setOnClickListener(this);
        this.menuViews.moreButton.setOnClickListener(this);
        this.menuViews.shareButton.setOnClickListener(this);
        this.menuViews.selectAllButton.setOnClickListener(this);
        this.uploadDialog = new VideoUploadDialog(this.getActivity());
        // Only the upload result closes the menu and clears the selection. Any other result leaves
        // both as they are.
        this.uploadDialog.setResultListener(new VideoUploadDialog.OnResultListener() {
            @Override
            public void onResult(int result) {
                if (result == VideoUploadDialog.TYPE_UPLOAD) {
                    RecordsFragment.this.hideMenu();
                }

            }
        });
    }

    // Creates each missing level of the path in turn. For example, "/a/b" splits into "", "a" and
    // "b", so it checks "", then "/a", then "/a/b". mkdir results are ignored, so a level that
    // cannot be made only shows up later as a missing directory.
    public static void createDirectories(String strDirPath) {
        String[] sArrPath = strDirPath.split("/");
        String strPath = null;

        for (int i = 0; i < sArrPath.length; ++i) {
            if (strPath == null) {
                strPath = sArrPath[i];
            } else {
                strPath = strPath + "/" + sArrPath[i];
            }

            File file = new File(strPath);
            if (!file.exists()) {
                file.mkdir();
            }
        }

    }

    // Rebuilds records from the directory's direct children. Only names ending in .mp4 or .fvideo
    // are kept, and subfolders are not searched.
    private void loadRecords(File gpath) {
        this.records = new ArrayList();
        File[] subDir = gpath.listFiles();
        // listFiles returns null when the path is not a readable directory. In that case the
        // existing groups are cleared in place and the grid redraws empty.
        if (subDir == null) {
            if (this.groupedRecords != null && this.groupedRecords.size() > 0) {
                this.groupedRecords.clear();
            }

            this.adapter.notifyDataSetChanged();
        } else {
            for (File file : subDir) {
                String name = file.getName();
                Bundle info;
                if (name.endsWith(".mp4")) {
                    info = new Bundle();
                    info.putString("path", file.getAbsolutePath());
                    // The time is stored as a string of milliseconds. It is parsed back in
                    // groupRecordsByDate and compared as text in the sort below.
                    info.putString("time", "" + file.lastModified());
                    info.putString("videoType", ".mp4");
                    this.records.add(info);
                } else if (name.endsWith(".fvideo")) {
                    info = new Bundle();
                    info.putString("path", file.getAbsolutePath());
                    info.putString("time", "" + file.lastModified());
                    info.putString("videoType", ".fvideo");
                    this.records.add(info);
                }
            }

            // Descending text order of the time strings. For timestamps with the same number of
            // digits this puts the newest file first.
            Collections.sort(this.records, new Comparator<Bundle>() {
                @Override
                public int compare(Bundle lhs, Bundle rhs) {
                    return rhs.getString("time").compareTo(lhs.getString("time"));
                }
            });
            // setData receives the same new list that groupRecordsByDate just stored in
            // groupedRecords.
            this.adapter.setData(this.groupRecordsByDate());

            // Expands every day group, because group clicks cannot do it.
            for (int i = 0; i < this.adapter.getGroupCount(); ++i) {
                this.expandableGridView.expandGroup(i);
            }

        }
    }

    // If the directory is missing, nothing is reloaded and the grid keeps its previous contents.
    private void reloadRecords() {
        if (this.videoDir != null && this.videoDir.exists()) {
            this.loadRecords(this.videoDir);
        }

    }

    // Walks the sorted records once and starts a new group whenever the formatted day changes. For
    // example, times A and B on one day followed by C on an earlier day give [[A, B], [C]]. The
    // records must already be sorted, or the same day can appear in several groups. An empty or
    // null list gives no groups.
    public ArrayList<ArrayList<Bundle>> groupRecordsByDate() {
        ArrayList result = new ArrayList();
        ArrayList group = new ArrayList();
        if (this.records == null || this.records.size() <= 0) {
            this.groupedRecords = result;
            return result;
        }

        String preDateString;
        long curDateTime;
        try {
            // A time that cannot be parsed counts as 0 ms and is grouped under that day instead of
            // failing the whole load.
            preDateString = "" + this.records.get(0).get("time");
            curDateTime = Long.parseLong(preDateString);
        } catch (Exception e) {
            e.printStackTrace();
            curDateTime = 0L;
        }

        preDateString = DateTimeUtils.formatMillis(Long.valueOf(curDateTime), FunSDK.TS("Year_Month_Day"));
        group.add(this.records.get(0));
        // A single record forms one group at once, because the loop below, which adds the final
        // group, would not run.
        if (this.records.size() == 1) {
            result.add(group);
            this.groupedRecords = result;
            return result;
        } else {
            for (int i = 1; i < this.records.size(); ++i) {
                try {
                    curDateTime = Long.parseLong("" + this.records.get(i).get("time"));
                } catch (Exception e) {
                    e.printStackTrace();
                    curDateTime = 0L;
                }

                if (preDateString.equals(DateTimeUtils.formatMillis(Long.valueOf(curDateTime), FunSDK.TS("Year_Month_Day")))) {
                    group.add(this.records.get(i));
                } else {
                    result.add(group);
                    group = new ArrayList();
                    group.add(this.records.get(i));
                    preDateString = DateTimeUtils.formatMillis(Long.valueOf(curDateTime), FunSDK.TS("Year_Month_Day"));
                }

                // Adds the group still open after the last record. Without this, the final day
                // would be missing from the result.
                if (i + 1 == this.records.size()) {
                    result.add(group);
                }
            }

            this.groupedRecords = result;
            return result;
        }
    }

    // Creates the save directory if needed and then loads it. If creation fails, the second
    // existence check skips the load.
    private void ensureRecordDir() {
        try {
            // Never runs; lets the FileNotFoundException handler compile.
            if (false) {
                throw (FileNotFoundException) null;
            }

            if (this.videoDir != null && !this.videoDir.exists()) {
                createDirectories(this.videoDir.getPath());
            }

            if (this.videoDir != null && this.videoDir.exists()) {
                this.reloadRecords();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public boolean isBottomMenuVisible() {
        return this.menuViews.bottomMenu.getVisibility() == View.VISIBLE;
    }

    // The padding update waits 500 ms, presumably so the menu has a measured height once it is
    // shown and animating. The extra 20 px keeps the last row clear of the menu.
    public void showMenu() {
        this.adapter.setMenuVisibility(View.VISIBLE);
        this.menuViews.bottomMenu.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.popshow_anim);
        this.menuViews.bottomMenu.setAnimation(anim);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                RecordsFragment.this.expandableGridView.setPadding(RecordsFragment.this.expandableGridView.getPaddingLeft(), RecordsFragment.this.expandableGridView.getPaddingTop(), RecordsFragment.this.expandableGridView.getPaddingRight(), RecordsFragment.this.menuViews.bottomMenu.getHeight() + 20);
            }
        }, 500L);
    }

    // Resets the whole menu state: both menus are hidden, the more button is unchecked and the
    // selection is cleared. The bottom padding goes back to 10 dp in pixels, for example 20 px at
    // a display density of 2.0.
    public void hideMenu() {
        if (this.menuViews.bottomMenu.getVisibility() == View.VISIBLE) {
            this.menuViews.bottomMenu.setVisibility(View.GONE);
        }

        this.adapter.setMenuVisibility(View.GONE);
        this.menuViews.mediaMenu.setVisibility(View.GONE);
        this.menuViews.moreButton.setChecked(false);
        this.menuViews.bottomMenu.setVisibility(View.GONE);
        this.adapter.setAllSelected(false);
        this.expandableGridView.setPadding(this.expandableGridView.getPaddingLeft(), this.expandableGridView.getPaddingTop(), this.expandableGridView.getPaddingRight(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, this.getResources().getDisplayMetrics()));
    }

    // Leaves groupedRecords and the adapter untouched. Only the flat list and loadState are reset.
    public void clearRecords() {
        if (this.records != null) {
            this.records.clear();
            this.records = null;
        }

        this.loadState = 0;
    }

    public void onClick(View v) {
        Intent intent;
        int currentPos[];
        ArrayList arrayList;
        String filePath;
        int num;
        switch (v.getId()) {
            case R.id.title_btn5:
                if (this.menuViews.bottomMenu.getVisibility() == View.GONE) {
                    this.showMenu();
                } else {
                    this.hideMenu();
                }
                break;
            case R.id.tv_cancel:
                this.hideMenu();
                break;
            case R.id.tv_video_share:
                if (this.menuViews.mediaMenu.getVisibility() == View.GONE) {
                    this.menuViews.mediaMenu.setVisibility(View.VISIBLE);
                    this.menuViews.moreButton.isChecked();
                } else {
                    this.menuViews.mediaMenu.setVisibility(View.GONE);
                    this.menuViews.moreButton.setChecked(false);
                }

                // Sharing requires work mode 1 and otherwise asks the user to log in. The media
                // menu has already been toggled by this point.
                if (DeviceManager.getInstance().getWorkMode() != 1) {
                    Toast.makeText(this.getActivity(), FunSDK.TS("Please login account first"), Toast.LENGTH_LONG).show();
                    return;
                }

                // getSelectedPositions gives a group index and a child index into groupedRecords.
                // A first element of -1 is treated as having no single video to share.
                currentPos = this.adapter.getSelectedPositions();
                if (currentPos[0] == -1) {
                    Toast.makeText(this.getActivity(), FunSDK.TS("Please select a single video to share"), Toast.LENGTH_SHORT).show();
                    return;
                }

                filePath = this.groupedRecords.get(currentPos[0]).get(currentPos[1]).getString("path");
                if (TextUtils.isEmpty(filePath)) {
                    Toast.makeText(this.getActivity(), this.getString(R.string.get_file_path_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (this.isFileTooLargeForShare(filePath)) {
                    Toast.makeText(this.getActivity(), FunSDK.TS("Share video can not be more than 20M"), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Shares a file Uri with a generic video type through the system chooser.
                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(filePath)));
                intent.setType("video/*");
                this.startActivity(Intent.createChooser(intent, this.getString(R.string.share_to)));
                break;
            case R.id.tv_delete:
                if (this.adapter.getSelectedCount() <= 0) {
                    Toast.makeText(this.getActivity(), FunSDK.TS("Pick_the_video"), Toast.LENGTH_LONG).show();
                    return;
                }

                // After the adapter deletes the selected items, refreshRecords rescans the folder
                // so the groups match what is on disk. hideMenu then clears the selection.
                this.expandableGridView.requestLayout();
                this.adapter.deleteSelected();
                this.refreshRecords();
                this.hideMenu();
                break;
            case R.id.rb_more:
                if (this.menuViews.mediaMenu.getVisibility() == View.GONE) {
                    this.menuViews.mediaMenu.setVisibility(View.VISIBLE);
                    this.menuViews.moreButton.isChecked();
                } else {
                    this.menuViews.mediaMenu.setVisibility(View.GONE);
                    this.menuViews.moreButton.setChecked(false);
                }

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecordsFragment.this.expandableGridView.setPadding(RecordsFragment.this.expandableGridView.getPaddingLeft(), RecordsFragment.this.expandableGridView.getPaddingTop(), RecordsFragment.this.expandableGridView.getPaddingRight(), RecordsFragment.this.menuViews.bottomMenu.getHeight() + 20);
                    }
                }, 500L);
                break;
            case R.id.tv_selectall:
                this.adapter.setAllSelected(!this.adapter.isAllSelected());
                break;
            case R.id.tv_makemovie:
                // Each selected path is checked, and one .fvideo among them cancels the whole
                // action. The paths are fetched again for the intent, and the result returns to
                // the parent fragment with request code 1.
                arrayList = this.adapter.getSelectedPaths();
                num = arrayList.size();
                if (arrayList != null && num >= 1) {
                    for (int i = 0; i < num; ++i) {
                        if (((String) arrayList.get(i)).endsWith(".fvideo")) {
                            Toast.makeText(this.getActivity(), FunSDK.TS("fish_record_not_support_edit"), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    intent = new Intent(this.getActivity(), MakingRecordsActivity.class);
                    intent.putExtra("recordPaths", this.adapter.getSelectedPaths());
                    this.getParentFragment().startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(this.getActivity(), FunSDK.TS("Select at least 1 Videos"), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_video_clip:
                // Only a single .mp4-style record can be clipped, and an .fvideo is refused with a
                // toast. The result goes to the parent fragment with request code 1.
                currentPos = this.adapter.getSelectedPositions();
                if (currentPos[0] == -1) {
                    Toast.makeText(this.getActivity(), FunSDK.TS("choice_single_video_clip"), Toast.LENGTH_LONG).show();
                    return;
                }

                Bundle b = this.groupedRecords.get(currentPos[0]).get(currentPos[1]);
                if (b != null) {
                    if (".fvideo".equals(b.getString("videoType"))) {
                        Toast.makeText(this.getActivity(), FunSDK.TS("fish_record_not_support_edit"), Toast.LENGTH_LONG).show();
                        return;
                    }

                    intent = new Intent(this.getActivity(), VideoEditActivity.class);
                    intent.putExtra("recordPath", b.getString("path"));
                    this.getParentFragment().startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_upload:
                // Upload requires work mode 1 and one selected video.
                if (DeviceManager.getInstance().getWorkMode() != 1) {
                    Toast.makeText(this.getActivity(), FunSDK.TS("Please login account first"), Toast.LENGTH_LONG).show();
                    return;
                }

                currentPos = this.adapter.getSelectedPositions();
                if (currentPos[0] == -1) {
                    Toast.makeText(this.getActivity(), FunSDK.TS("choice_single_video_upload"), Toast.LENGTH_LONG).show();
                    return;
                }

                // If the upload service is already running, it is sent a start intent and the
                // dialog is not shown.
                boolean isServiceRunning = StringUtils.isServiceRunning(this.getActivity(), SquareUploadService.class.getName());
                if (isServiceRunning) {
                    this.getActivity().startService(new Intent(this.getActivity(), SquareUploadService.class));
                    return;
                }

                this.uploadDialog.setVideoFile(1, this.groupedRecords.get(currentPos[0]).get(currentPos[1]).getString("path"));
                this.uploadDialog.showDialog();
        }

    }

    // File.length returns 0 for a missing file, so such a path passes this check.
    private boolean isFileTooLargeForShare(String filePath) {
        // Files strictly longer than 20 MB (20971520 bytes) are refused, as the toast says; a file
        // of exactly that size may be shared.
        long fLen = (new File(filePath)).length();
        long maxLen = 20971520L;
        return fLen > maxLen;
    }

    // Marks the adapter as needing a refresh and rebuilds videoDir from the app's current save
    // path. Then it rescans without creating the directory, unlike ensureRecordDir.
    public void refreshRecords() {
        try {
            // Never runs; lets the FileNotFoundException handler compile.
            if (false) {
                throw (FileNotFoundException) null;
            }

            this.adapter.refreshRequired = true;
            this.videoDir = new File(this.app.getVideoSavePath());
            this.reloadRecords();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    // Holds the menu views found once in initViews. Every button in it has this fragment as its
    // click listener.
    private class MenuViews {
        LinearLayout bottomMenu;
        TextView deleteButton;
        TextView cancelButton;
        TextView selectAllButton;
        RadioButton moreButton;
        TextView uploadButton;
        TextView shareButton;
        LinearLayout mediaMenu;
        TextView makeMovieButton;
        TextView clipButton;

        private MenuViews() {
        }
    }
}
