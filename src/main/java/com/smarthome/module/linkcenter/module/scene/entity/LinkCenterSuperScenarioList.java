/*
 * Wraps the scene list sent or received under the "LinkCenterSuper.Scenario" key and gives
 * ScenePresenter position-checked access to it. get returns null and size returns 0 when the list
 * is missing or the position is out of range. add and set do nothing on a missing list. The
 * max-ordinal value is kept out of serialization.
 */
package com.smarthome.module.linkcenter.module.scene.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

import java.util.List;

/**
 * 超级场景列表
 */
public class LinkCenterSuperScenarioList extends JsonConfigRequest {
    /**
     * Serves both as the list's JSON key and as the command name, so the two always agree.
     */
    public static final String SCENARIO_NAME = "LinkCenterSuper.Scenario";

    @JSONField(serialize = false)
    private int mMaxOrdinal = 2;

    private List<LinkCenterSuperScenario> linkCenterSuperScenarioList;

    public LinkCenterSuperScenarioList() {
    }

    public LinkCenterSuperScenarioList(String json) {
        super(json);
    }

    @JSONField(name = SCENARIO_NAME)
    public List<LinkCenterSuperScenario> getLinkCenterSuperScenario() {
        return linkCenterSuperScenarioList;
    }

    @JSONField(name = SCENARIO_NAME)
    public void setLinkCenterSuperScenario(List<LinkCenterSuperScenario> linkCenterSuperScenarioList) {
        this.linkCenterSuperScenarioList = linkCenterSuperScenarioList;
    }

    /**
     * 添加一个场景
     */
    public void add(LinkCenterSuperScenario scenario) {
        // A missing list is not created here, so the scene is silently dropped; ScenePresenter
        // installs an empty list after loading to avoid that.
        if (linkCenterSuperScenarioList != null) {
            linkCenterSuperScenarioList.add(scenario);
        }
    }

    public void set(int pos, LinkCenterSuperScenario scenario) {
        if (linkCenterSuperScenarioList != null) {
            // pos is not range-checked; a position outside 0..size-1 makes List.set throw
            // IndexOutOfBoundsException.
            linkCenterSuperScenarioList.set(pos, scenario);
        }
    }

    public LinkCenterSuperScenario get(int pos) {
        return pos >= 0 &&
                linkCenterSuperScenarioList != null &&
                linkCenterSuperScenarioList.size() > pos
                        ? linkCenterSuperScenarioList.get(pos)
                        : null;
    }

    public int size() {
        return linkCenterSuperScenarioList == null ? 0 : linkCenterSuperScenarioList.size();
    }

    /**
     * Returns false and changes nothing for a negative position, a missing list or pos >= size;
     * for example, with 3 scenes remove(3) returns false.
     */
    public boolean remove(int pos) {
        if (pos >= 0 && linkCenterSuperScenarioList != null && linkCenterSuperScenarioList.size() > pos) {
            linkCenterSuperScenarioList.remove(pos);
            return true;
        }
        return false;
    }

    @JSONField(serialize = false)
    public int getMaxOrdinal() {
        return mMaxOrdinal;
    }

    @JSONField(serialize = false)
    public void setMaxOrdinal(int mMaxOrdinal) {
        this.mMaxOrdinal = mMaxOrdinal;
    }

    @Override
    @JSONField(serialize = false)
    protected String getCmdName() {
        return SCENARIO_NAME;
    }

    @Override
    @JSONField(serialize = false)
    public boolean isArray() {
        return true;
    }
}
