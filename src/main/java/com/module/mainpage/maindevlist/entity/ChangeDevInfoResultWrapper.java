/*
 * Holds a changed-attribute code and a list position together, so the two travel as one value.
 */
package com.module.mainpage.maindevlist.entity;

public class ChangeDevInfoResultWrapper {

    /**
     * The default of -1 is always overwritten, since the only constructor takes the value as an
     * argument.
     */
    private int changeAttr = -1;
    private int pos;

    public ChangeDevInfoResultWrapper(int changeAttr, int pos) {
        this.changeAttr = changeAttr;
        this.pos = pos;
    }

    public int getChangeAttr() {
        return changeAttr;
    }

    public void setChangeAttr(int changeAttr) {
        this.changeAttr = changeAttr;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
