package com.smarthome.module.linkcenter.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.module.linkcenter.module.smartbutton.entity.BaseLinkageAction;

import java.util.List;

/**
 * The field ScenarioOrdinal has the same name as its element type. In List<ScenarioOrdinal> the
 * name still resolves to the type, because type positions look up types. It stays null until set.
 */
public class LinkCenterAction extends BaseLinkageAction {

    private List<ScenarioOrdinal> ScenarioOrdinal;
    private Alarm alarm;

    @O00000Oo_2(name = "ScenarioOrdinal")
    public List<ScenarioOrdinal> getScenarioOrdinal() {
        return ScenarioOrdinal;
    }

    @O00000Oo_2(name = "ScenarioOrdinal")
    public void setScenarioOrdinal(List<ScenarioOrdinal> scenarioOrdinal) {
        ScenarioOrdinal = scenarioOrdinal;
    }

    @O00000Oo_2(name = "Alarm")
    public Alarm getAlarm() {
        return alarm;
    }

    @O00000Oo_2(name = "Alarm")
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }
}
