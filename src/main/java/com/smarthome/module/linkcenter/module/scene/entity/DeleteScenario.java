/*
 * Describes a request that deletes super scenes: a list of DeleteItem entries is written under the
 * "LinkCenterSuper.Scenario" key, the same string getCmdName returns, while the scene name stays
 * on the object only.
 */
package com.smarthome.module.linkcenter.module.scene.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.module.linkcenter.entity.DeleteItem;

import java.util.List;

/**
 * 删除场景的业务对象
 */
public class DeleteScenario extends JsonConfigRequest {
    /**
     * Its accessors are marked serialize = false, so this name never appears in the request JSON.
     */
    private String mSceneName;

    private List<DeleteItem> deleteScenario;

    public DeleteScenario() {
    }

    public DeleteScenario(String json) {
        super(json);
    }

    @JSONField(name = "LinkCenterSuper.Scenario")
    public List<DeleteItem> getDeleteScenario() {
        return deleteScenario;
    }

    @JSONField(name = "LinkCenterSuper.Scenario")
    public void setDeleteScenario(List<DeleteItem> deleteScenario) {
        this.deleteScenario = deleteScenario;
    }

    @JSONField(serialize = false)
    public String getSceneName() {
        return mSceneName;
    }

    @JSONField(serialize = false)
    public void setSceneName(String name) {
        this.mSceneName = name;
    }

    @Override
    @JSONField(serialize = false)
    protected String getCmdName() {
        return "LinkCenterSuper.Scenario";
    }

    @Override
    public boolean isArray() {
        return true;
    }
}
