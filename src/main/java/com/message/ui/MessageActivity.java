/*
 * Shows the saved messages in a ListView, under a title bar with a back button and a mark-all-read
 * action. On initialize, the layout is set and the views are bound. initData then sets the
 * progress text, creates a MessagePresenter, styles the title bar and asks the presenter to load
 * messages. refreshList builds a SimpleListAdapter over presenter.getMessageList() on its first
 * call and only redraws it afterwards. Clicking a row marks that message as clicked, saves it and,
 * when it has a device ID, opens PushResultActivity for that ID.
 */
package com.message.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.message.entity.MessageSave;
import com.message.presenter.MessagePresenter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TitleBarUtils;
import com.smarthome.module.scenelamp.adapter.CommonViewHolder;
import com.smarthome.module.scenelamp.adapter.SimpleListAdapter;
import com.smarthome.util.InputMethodUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public class MessageActivity extends BaseActivity<MessagePresenter> implements View.OnClickListener {

    @BindView(R.id.lv_message)
    ListView mListMessage;

    @BindView(R.id.title_layout)
    RelativeLayout mRelaLayoutTitle;

    @BindView(R.id.title_name)
    TextView mTvTitleName;

    //设置为全部已读
    @BindView(R.id.txtTitleRight)
    TextView mTvTxtTitleRight;

    @BindView(R.id.title_btn1)
    ImageButton mBtnBack;

    /**
     * Holds the one list adapter. The field stays null until refreshList first runs, so onResume,
     * refreshList and notifyAdapter all check it before use.
     */
    private AdapterHolder mAdapterHolder = new AdapterHolder();

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * The progress text and cancelability are set before loading starts. The presenter is created
     * here, so it exists before loadMessages is called at the end.
     */
    private void initData(){
        ProgressHelper.setText(FunSDK.TS("Searching2"));
        ProgressHelper.setCancelable(true);
        this.presenter = new MessagePresenter(this);
        initView();

        this.presenter.loadMessages();
    }

    private void initView() {
        TitleBarUtils.applyTitleStyleInView(this,mRelaLayoutTitle, 0);

        mBtnBack.setImageResource(R.drawable.btn_back_normal);
        mBtnBack.setOnClickListener(this);

        mTvTitleName.setText(FunSDK.TS("Message"));

        mTvTxtTitleRight.setText(FunSDK.TS("All_have_Read"));
        mTvTxtTitleRight.setTextSize(14);
        // A gray selector, so the mark-all-read text changes color with its pressed or enabled
        // state instead of keeping one fixed color.
        ColorStateList xCss = this.getResources().getColorStateList(R.color.textcolor_gray_selector);
        mTvTxtTitleRight.setTextColor(xCss);
        mTvTxtTitleRight.setVisibility(View.VISIBLE);
        mTvTxtTitleRight.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the rows when the screen comes back to the front. This does nothing if the list
        // was never built.
        if (this.mAdapterHolder.mAdapter != null) {
            this.mAdapterHolder.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first call creates the adapter over the presenter's list and attaches it to the
     * ListView. Later calls only call notifyDataSetChanged and do not pass in a new list.
     */
    public void refreshList() {
        if (this.mAdapterHolder.mAdapter == null) {
            this.mAdapterHolder.mAdapter = new SimpleListAdapter<MessageSave>(
                    MessageActivity.this, presenter.getMessageList(),
                    R.layout.item_message_list) {
                @Override
                public void convert(final CommonViewHolder viewHolder,
                                    final MessageSave item, int pos) {
                    bindItem(viewHolder,item);
                    viewHolder.setOnClickListener(R.id.rl_message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Only the first click on an unread item changes its state and
                                    // saves it; later clicks skip the save. The red dot is hidden
                                    // at once on the current row, without waiting for a rebind.
                                    if (!item.isClicked()) {
                                        item.setClicked(true);
                                        viewHolder.setVisible(R.id.v_red_point, !item.isClicked());
                                        item.save();
                                    }

                                    // A message with no device ID is still marked read, but no
                                    // screen is opened for it.
                                    if (item.getDevID() != null) {
                                        Intent intent = new Intent(
                                                MessageActivity.this,
                                                PushResultActivity.class);
                                        intent.putExtra("query_sn", item.getDevID());
                                        MessageActivity.this.startActivity(intent);
                                    }

                                }
                            });
                }
            };
            this.mListMessage.setAdapter(this.mAdapterHolder.mAdapter);
        } else {
            this.mAdapterHolder.mAdapter.notifyDataSetChanged();
        }
    }

    private void bindItem(CommonViewHolder viewHolder,MessageSave item){
        // Each tag joins a fixed prefix with the device ID. For example, device ID "A1" gives
        // "titile_A1", and a null ID gives "titile_null" through string concatenation.
        viewHolder.setTag(R.id.tv_title,"titile_"+item.getDevID());
        viewHolder.setTag(R.id.tv_date,"date_"+item.getDevID());
        viewHolder.setTag(R.id.tv_describe,"describe_"+item.getDevID());
        viewHolder.setTag(R.id.v_red_point,"red_point_"+item.getDevID());

        viewHolder.setText(R.id.tv_title, item.getDevName());
        viewHolder.setText(R.id.tv_date,
                DateTimeUtils.formatRelativeDate(item.getLastDate()));

        if (item.getContent() != null) {
            // The content is first checked with Define.getIntFieldValue. A nonzero result is used
            // as a string resource id and shown localized. Zero means the raw content text is
            // shown instead.
            int id = Define.getIntFieldValue(item.getContent());
            if (id != 0) {
                viewHolder.setText(R.id.tv_describe, getString(id));
            } else {
                viewHolder.setText(R.id.tv_describe, item.getContent());
            }
        } else {
            // A null content gives an empty description.
            viewHolder.setText(R.id.tv_describe, "");
        }
        // The red dot is shown only while the item has not been clicked.
        viewHolder.setVisible(R.id.v_red_point, !item.isClicked());
        viewHolder.setImageResource(R.id.iv_device, item.getLogo());
    }

    @Override
    public void onViewClicked(int viewId) {

    }

    @Override
    public void onClick(View view) {
        // Back closes the screen. The right title text asks the presenter to mark every message as
        // read.
        switch (view.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.txtTitleRight:
                presenter.markAllRead();
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // SDK results are not handled here; the method always returns 0.
        return 0;
    }

    /**
     * 列表的adapter
     */
    class AdapterHolder {
        SimpleListAdapter<MessageSave> mAdapter;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * Does the same redraw as onResume. Before refreshList has built the adapter, it does nothing.
     */
    public void notifyAdapter(){
        if (this.mAdapterHolder.mAdapter != null) {
            this.mAdapterHolder.mAdapter.notifyDataSetChanged();
        }
    }
}
