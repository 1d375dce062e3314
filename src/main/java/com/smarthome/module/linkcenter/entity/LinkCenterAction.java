/*
 * Linkage action that extends the base action with a list of scenario ordinals and an alarm. Both
 * are mapped to the JSON keys ScenarioOrdinal and Alarm through annotated accessors.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.module.linkcenter.module.smartbutton.entity.BaseLinkageAction;

import java.util.List;

public class LinkCenterAction extends BaseLinkageAction {

    /**
     * The field shares its name with its element type. The getter returns the stored list as is,
     * which is null when the key was absent.
     */
    private List<ScenarioOrdinal> ScenarioOrdinal;
    private Alarm alarm;

    @JSONField(name = "ScenarioOrdinal")
    public List<ScenarioOrdinal> getScenarioOrdinal() {
        return ScenarioOrdinal;
    }

    @JSONField(name = "ScenarioOrdinal")
    public void setScenarioOrdinal(List<ScenarioOrdinal> scenarioOrdinal) {
        ScenarioOrdinal = scenarioOrdinal;
    }

    @JSONField(name = "Alarm")
    public Alarm getAlarm() {
        return alarm;
    }

    @JSONField(name = "Alarm")
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }
}
