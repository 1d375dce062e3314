/*
 * Lists defence zones in a RecyclerView whose first row is a header holding an all-zones switch, a
 * summary line and an add row. Adapter callbacks and header clicks go to DefenceListPresenter,
 * which answers through showDefenceList, updateHeader, uncheckAll and the per-item notify methods.
 * Those notify methods take data indices and shift them by one to skip the header row. Adding or
 * editing a zone opens LinkCenterDefenceItemActivity. Deleting goes through the bottom delete bar,
 * which a long press shows.
 */
package com.smarthome.module.linkcenter.module.defence.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefence;
import com.smarthome.module.linkcenter.module.defence.presenter.DefenceListPresenter;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 功能描述: 防区设置
 */
public class LinkCenterDefenceActivity extends BaseActivity<DefenceListPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.bottomDelView)
    LinkCenterBottomDelView mBottomDelView;

    /**
     * Adapter built around the inflated header; it is assigned inside initViews, so the notify
     * methods check it for null before use.
     */
    private DefenceAdapter defenceAdapter;
    private TextView rightArrowText;
    private TextView infoText;
    private LinkCenterLineView addLineView;
    /**
     * Header master switch; updateHeader sets it from the enable flag of the data it is given.
     */
    private CheckedTextView allDefenceCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_scene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("defence"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        presenter = new DefenceListPresenter(this);
        presenter.loadList();

        View header = LayoutInflater.from(this).inflate(R.layout.header_linkcenter_defence, mRecyclerView, false);
        ViewTranslator.translateView(header);
        defenceAdapter = new DefenceAdapter(header);
        initHeaderView(header);

        // A long press only shows the delete bar and records the position; the delete itself
        // happens when that bar is clicked, in onClick.
        defenceAdapter.setLongClickListener(new OnValueSelectedListener() {
            @Override
            public void onValueSelected(int position) {
                mBottomDelView.show(position);
            }
        });
        defenceAdapter.setClickListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int position) {
                // startEdit is called before the edit screen opens, and the same position travels
                // to that screen in the intent extra "position".
                presenter.startEdit(position);
                LinkCenterDefenceItemActivity.startEditTask(LinkCenterDefenceActivity.this, position);
            }
        });
        defenceAdapter.setCheckListener(new OnToggleListener() {
            @Override
            public void onToggle(int position, boolean state) {
                presenter.setItemEnable(position, state);
            }
        });

        mRecyclerView.setAdapter(defenceAdapter);
    }

    public void initHeaderView(View headerView) {
        allDefenceCheck = (CheckedTextView) headerView.findViewById(R.id.checkedTxt);
        allDefenceCheck.setOnClickListener(this);
        infoText = (TextView) headerView.findViewById(R.id.txtInfo);
        rightArrowText = (TextView) headerView.findViewById(R.id.txtRightArrow);
        addLineView = (LinkCenterLineView) headerView.findViewById(R.id.lineViewAdd);
        addLineView.setOnClickListener(this);
        allDefenceCheck.setText(FunSDK.TS("all_defence"));
        // Summary and arrow text start blank and without the arrow drawable; only updateHeader
        // fills the text in later.
        infoText.setText("");
        rightArrowText.setText("");
        rightArrowText.setCompoundDrawables(null, null, null, null);
    }

    public void showDefenceList(List<LinkCenterSuperDefence> list) {
        defenceAdapter.setDefences(list);
    }

    public void updateHeader(LinkCenterSuperDefence data) {
        // Null data leaves the header as it was; an enable value of 1 counts as checked and any
        // other value as unchecked.
        if (data != null) {
            allDefenceCheck.setChecked(data.getEnable() == 1);
            infoText.setText(defenceAdapter.describeEvents(data));
            rightArrowText.setText(defenceAdapter.describeDelay(this, data));
        }
    }

    public void addItem(int position) {
        if (defenceAdapter != null) {
            // the header view takes adapter position 0
            defenceAdapter.notifyItemInserted(position + 1);
        }
    }

    /**
     * Same one-row offset as addItem: data index 2 is adapter position 3, and data index 0 is the
     * first row under the header.
     */
    public void removeItem(int position) {
        if (defenceAdapter != null) {
            defenceAdapter.notifyItemRemoved(position + 1);
        }
    }

    public void updateItem(int position) {
        if (defenceAdapter != null) {
            defenceAdapter.notifyItemChanged(position + 1);
        }
    }

    public void refreshList() {
        if (defenceAdapter != null) {
            defenceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @OnClick(R.id.bottomDelView)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lineViewAdd:
                // When the presenter reports the list full, a toast fills the translated zone word
                // into the add_size_max text; otherwise the new-zone screen opens with the value
                // from nextOrdinal.
                if (presenter.isFull()) {
                    showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("defence")));
                } else {
                    LinkCenterDefenceItemActivity.startNewTask(this, presenter.nextOrdinal());
                }
                break;
            case R.id.checkedTxt:
                // The switch is toggled first so that the presenter receives the new state rather
                // than the old one.
                allDefenceCheck.toggle();
                presenter.setAllEnable(allDefenceCheck.isChecked());
                break;
            case R.id.bottomDelView:
                // Deletes at the position stored by mBottomDelView.show during the last long
                // press.
                presenter.deleteItem(mBottomDelView.getPos());
                break;
            case R.id.title_btn1:
                finish();
                break;
        }
    }

    public void uncheckAll() {
        // Only the view changes here; the presenter is not told, unlike a click on the switch.
        allDefenceCheck.setChecked(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, in the same way the item screen does.
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }
}
