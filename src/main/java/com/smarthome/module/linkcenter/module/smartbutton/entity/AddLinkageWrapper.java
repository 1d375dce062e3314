/*
 * Pairs a linkage-adding type, one of the constants COMMON_DEVICE (1), WIFI_DEVICE (2) or
 * REMOTE_DEVICE (3), with an optional list of sub-device serials.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import java.util.List;

public class AddLinkageWrapper {
    public static final int COMMON_DEVICE = 1;
    public static final int WIFI_DEVICE = 2;
    public static final int REMOTE_DEVICE = 3;
    private int mType;

    public AddLinkageWrapper(int type) {
        this.mType = type;
    }

    /**
     * The raw List is stored as given; the one-argument constructor leaves it null, so
     * getSubSNList may return null.
     */
    public AddLinkageWrapper(int type, List snSubSNList) {
        this.mType = type;
        this.mSubSNList = snSubSNList;
    }

    public int getType() {
        return mType;
    }

    private List<String> mSubSNList;

    public List<String> getSubSNList() {
        return mSubSNList;
    }
}
