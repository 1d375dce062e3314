/*
 * Shows, edits and saves a list of at most five timed tasks kept in the device config item
 * "PowerSocket.Timing". One list, taskList, is handed to both the adapter and the config object,
 * so a successful read only has to refresh the adapter. Adding and editing go through
 * TimingTaskAddActivity with startActivityForResult; the returned item is appended or swapped in,
 * and the whole list is written with saveConfigs. A write reply of type 5129 counts as success
 * only when its Ret is 100; otherwise isAdd and editingItem decide how the list is rolled back.
 * The title's right button toggles edit mode, in which tapping a row asks to delete it.
 */
package com.smarthome.module.scenelamp.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.json.TimingTaskConfigJP;
import com.mobile.myeye.setting.ConfigActivity;
import com.mobile.myeye.setting.ConfigItem;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.module.scenelamp.adapter.TimingTaskAdapter;
import com.smarthome.module.scenelamp.entity.TimingTaskItem;
import com.smarthome.util.StatusBarUtils;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

public class TimingTaskListActivity extends ConfigActivity {

    @BindView(R.id.btn_add_task)
    public FloatingActionButton mBtnAddTask;
    private TimingTaskAdapter adapter;
    private ListView listView;
    private TextView noTaskView;
    private ArrayList<TimingTaskItem> taskList;
    private TimingTaskConfigJP configJson;
    private ConfigItem configTask;
    /**
     * Row index of the task opened for editing; it is used both to place the returned item and to
     * put editingItem back after a failed write.
     */
    private int editPosition;
    /**
     * The task as it was before an edit, kept for rollback; it is set to null before switch
     * toggles and deletes so a failed write restores nothing then.
     */
    private TimingTaskItem editingItem;

    /**
     * True while the pending write came from adding a task, so a failed write drops the last
     * element instead of restoring editingItem.
     */
    private boolean isAdd = false;
    private boolean isEditMode=false;
    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.btn_add_task:
                // With five tasks already present, only the limit toast is shown; with 3 tasks the
                // add screen opens with seq 4.
                if(taskList!= null && taskList.size() >=5){
                    Toast.makeText(this, FunSDK.TS("setting_limits"), Toast.LENGTH_SHORT).show();
                }else{
                    isAdd = true;
                    Intent intent = new Intent(this, TimingTaskAddActivity.class);
                    intent.putExtra("seq", taskList.size() + 1);
                    // Edit mode is switched off before the add screen opens, so rows are not in
                    // delete state on return.
                    isEditMode = false;
                    adapter.setEditMode(false);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.title_btn1:
                finish();
                break;
            case R.id.title_btn5:
                // Each press flips edit mode and swaps the title icon between done and edit, so
                // the adapter redraws rows in the matching state.
                if (!isEditMode){
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();

                    setTitleRightButton(true, R.drawable.smartlight_timingtask_done);
                    isEditMode = true;
                }else{
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                    setTitleRightButton(true, R.drawable.smartlight_timingtask_edit);
                    isEditMode = false;
                }
                break;
            default:
                break;
        }
    }

    @Override

    public void initialize(Bundle savedInstanceState) {
        setTheme(R.style.oneTheme);
        setContentView(R.layout.activity_smartlight_timingtask);
        ButterKnife.bind(this);
        setTitleText(FunSDK.TS("timeTask"));
        setTitleLeftButton(true, 0);
        initViews();
        initTaskList();
    }

    private void initTaskList() {
        finishOnDone = false;
        taskList = new ArrayList<>();
        adapter = new TimingTaskAdapter(this, taskList);
        adapter.setOnItemOperateListener(new TimingTaskAdapter.OnItemOperateListener() {
            @Override
            public void onOperateClick(int position, View view) {
                // The icon is swapped at once and the whole list is saved; with isAdd false and
                // editingItem null, a failed write leaves the toggled state in the list.
                TimingTaskItem item = taskList.get( position );
                /**设置开关**/
                if( item.isEnable() ) {
                    ((ImageView) view).setImageDrawable(getResources()
                            .getDrawable(R.drawable.smartlight_timingtask_off));
                    item.setEnable( false );
                    adapter.notifyDataSetChanged();
                }else{
                    ((ImageView) view).setImageDrawable(getResources()
                            .getDrawable(R.drawable.smartlight_timingtask_on));
                    item.setEnable( true );
                    adapter.notifyDataSetChanged();
                }
                isAdd = false;
                editingItem = null;
                saveConfigs();
            }

            @Override
            public void onDeleteClick(int position, View view) {
                deleteTask(position);
            }
        });
        // initViews runs before the adapter exists, so this call is the one that attaches it to
        // the list.
        listView.setAdapter(adapter);
        configJson = new TimingTaskConfigJP(taskList);
        // The config object wraps the same taskList, so saveConfigs sends whatever the list holds
        // at that moment.
        configTask = new ConfigItem("PowerSocket.Timing", configJson);
        configTask.configChannel = -1;
        configTask.type = 1;
        addItem(configTask);
        // The item is registered with addItem before readConfigs is called.
        readConfigs();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.theme_blue));
        listView = (ListView) findViewById(R.id.lv_timingtask_list);
        // adapter is still null here, because initialize calls initViews before initTaskList.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        noTaskView = (TextView) findViewById(R.id.tv_notask);
        mBtnAddTask.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // In edit mode a row tap asks to delete it; otherwise the task opens in the editor,
            // and seq carries the zero-based row index.
            if(isEditMode){
                deleteTask(position);
            }else{
                TimingTaskItem item = taskList.get(position);
                isAdd = false;
                Intent intent = new Intent(TimingTaskListActivity.this, TimingTaskAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("timeinfo", item);
                intent.putExtras(bundle);
                intent.putExtra("isAdd", false);
                // editPosition is recorded before launching, since onActivityResult needs it to
                // replace the row.
                editPosition = position;
                intent.putExtra("seq", editPosition);
                startActivityForResult(intent,1);
            }
        }
    };
    @Override
    protected void onResume() {
        // Only the non-empty state is set here; switching back to the empty hint happens in
        // deleteTask.
        if(taskList!=null && taskList.size() > 0) {
            setTitleRightButton(true, R.drawable.smartlight_timingtask_edit);
            noTaskView.setVisibility(View.GONE);
        }
        super.onResume();
    }
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only RESULT_OK with a non-null "taskItem" changes the list; any other result just
        // refreshes the rows.
        switch( resultCode ) {
            case Activity.RESULT_OK: {
                TimingTaskItem item = (TimingTaskItem) data.getSerializableExtra( "taskItem" );
                System.out.println(item);
                if( item != null ) {
                    if( isAdd ) {
                        taskList.add( item );
                        adapter.notifyDataSetChanged();
                    } else {
                        // The old item is kept before being swapped out, so that, for example,
                        // editing row 2 stores the old row 2 in editingItem and inserts the new
                        // item at index 2.
                        editingItem = taskList.get( editPosition );
                        taskList.remove( editPosition );
                        taskList.add( editPosition, item );
                        adapter.notifyDataSetChanged();
                    }
                    // Each change writes the whole list, and the outcome arrives later in
                    // onConfigResult.
                    saveConfigs();
                }
            }break;
            default:{
                adapter.notifyDataSetChanged();
            } break;
        }
    }

    @Override
    public void onConfigResult( int type, Object data, boolean success ) {
        // Type 1 answers the config read. 5129 answers a write.
        if( type == 1 ) {
            if( (String) data == "PowerSocket.Timing" ) {
                if( success ) {
                    adapter.notifyDataSetChanged();
                    if(taskList!=null && taskList.size() > 0) {
                        setTitleRightButton(true, R.drawable.smartlight_timingtask_edit);
                        noTaskView.setVisibility(View.GONE);
                    }
                } else {
                    removeWriteItem( configTask );
                }
            }
        } else if( type == 5129 ) { // reply to writing the config
            if( success ) {
                // The reply bytes are decoded to JSON, and a Ret of 100 is taken as the device
                // accepting the write.
                String json = ByteUtils.bytesToString( ( byte[] ) data );
                if( !StringUtils.isNullOrEmpty( json ) ) {
                    HandleConfigData<String> handleConfigData = new HandleConfigData<String>();
                    handleConfigData.getDataObj( json, null );
                    // 请求执行定时任务命令配置处理成功
                    if( handleConfigData.get_Ret() == 100 ) {
                        Toast.makeText( this, FunSDK.TS("Save_Success") , Toast.LENGTH_SHORT ).show();
                    } else { // 配置失败，恢复原配置
                        // After an add, the appended task is the last element and is removed;
                        // after an edit, the stored old item goes back to editPosition.
                        if( isAdd ) {
                            taskList.remove(taskList.size() - 1 );
                        } else {
                            if( editingItem != null ) {
                                taskList.set( editPosition, editingItem );
                            }
                        }
                        adapter.notifyDataSetChanged();
                        Toast.makeText( this, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT ).show();
                    }
                }
            } else { // 配置失败，恢复原配置
                // The same rollback runs when the write itself reports failure.
                if( isAdd ) {
                    taskList.remove( taskList.size() - 1 );
                } else {
                    if( editingItem != null ) {
                        taskList.set( editPosition, editingItem );
                    }
                }
                adapter.notifyDataSetChanged();
                Toast.makeText( this, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT ).show();
            }

        }
    }

    @Override
    public int collectFromViews() {
        // No values are gathered from views; changes are made directly in taskList.
        return 0;
    }

    /**
     * The task is removed only after confirmation, and cancel does nothing; position is captured
     * at call time, so it must still index the same row when the dialog is confirmed.
     */
    private void deleteTask(final int position){
        AlertDialogHelper.showConfirmCancelDefault(this, FunSDK.TS("Do you want to delete this timer task"), new View.OnClickListener() {
            @Override
            public void onClick(View target) {
                taskList.remove(position);
                // Clearing isAdd and editingItem keeps a failed write from removing another task
                // or restoring an old one.
                isAdd = false;
                editingItem = null;
                adapter.notifyDataSetChanged();
                saveConfigs();
                // When the last task goes, the edit button is hidden and the empty hint is shown
                // again.
                if( taskList.size() <= 0 ) {
                    setTitleRightButton(false, R.drawable.smartlight_timingtask_edit);
                    noTaskView.setVisibility(View.VISIBLE);
                }
            }
        },null);
    }
}
