/*
 * Plain data holder for one scene cell, holding the device serial list, display name, ordinal,
 * trigger flag and image resource id. SceneListAdapter reads it when binding, and triggerItem sets
 * its trigger flag.
 */
package com.module.mainpage.linkcenterscene.entity;

import java.util.List;

public class SceneItem {
    private List<String> mSNList;  // 场景对应的设备SN号
    private String mSceneName;  // 场景名称
    /**
     * An ordinal of -1 makes SceneListAdapter draw the name in the theme colour instead of black.
     */
    private int mOrdinal;  // 场景排序
    /**
     * Kept on the model so a rebound cell restores its trigger effect through setTrigger.
     */
    private boolean isTrigger;  // 是否触发执行
    private int mImgSrc;    // 场景logo

    public List<String> getSNList() {
        return mSNList;
    }

    public void setSNList(List<String> SNList) {
        mSNList = SNList;
    }

    public String getSceneName() {
        return mSceneName;
    }

    public void setSceneName(String sceneName) {
        mSceneName = sceneName;
    }

    public int getOrdinal() {
        return mOrdinal;
    }

    public void setOrdinal(int ordinal) {
        mOrdinal = ordinal;
    }

    public int getImgSrc() {
        return mImgSrc;
    }

    public void setImgSrc(int imgSrc) {
        mImgSrc = imgSrc;
    }

    public boolean isTrigger() {
        return isTrigger;
    }

    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }
}
