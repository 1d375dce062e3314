package com.smarthome.module.linkcenter.module.defence.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;
import com.smarthome.module.linkcenter.entity.LinkCenterEvent;

/**
 * One defence entry. Each property maps to the JSON key named in its annotation.
 */
public class LinkCenterSuperDefence {

  /**
   * 1 means on and 0 means off. Callers toggle it with 1 - value, so any other value would not
   * flip cleanly.
   */
  private int Enable;
  private String Func;
  private LinkCenterEvent linkCenterEvent;
  private LinkCenterAction linkCenterAction;
  private String defenceName;
  private int period;
  /**
   * Ordinal 1 marks the "all" entry. The presenter numbers new entries above the highest ordinal
   * it has seen.
   */
  private int ordinal;
  /**
   * Defaults to "OR" when no value is set.
   */
  private String andOr = "OR";

  @O00000Oo_2(name = "Enable") public int getEnable() {
    return Enable;
  }

  @O00000Oo_2(name = "Enable") public void setEnable(int Enable) {
    this.Enable = Enable;
  }

  @O00000Oo_2(name = "Func") public String getFunc() {
    return Func;
  }

  @O00000Oo_2(name = "Func") public void setFunc(String Func) {
    this.Func = Func;
  }

  @O00000Oo_2(name = "LinkCenter.Event") public LinkCenterEvent getLinkCenterEvent() {
    return linkCenterEvent;
  }

  @O00000Oo_2(name = "LinkCenter.Event") public void setLinkCenterEvent(
      LinkCenterEvent linkCenterEvent) {
    this.linkCenterEvent = linkCenterEvent;
  }

  @O00000Oo_2(name = "LinkCenter.Action") public LinkCenterAction getLinkCenterAction() {
    return linkCenterAction;
  }

  @O00000Oo_2(name = "LinkCenter.Action") public void setLinkCenterAction(
      LinkCenterAction linkCenterAction) {
    this.linkCenterAction = linkCenterAction;
  }

  @O00000Oo_2(name = "DefenceName") public String getDefenceName() {
    return defenceName;
  }

  @O00000Oo_2(name = "DefenceName") public void setDefenceName(String defenceName) {
    this.defenceName = defenceName;
  }

  @O00000Oo_2(name = "Period") public int getPeriod() {
    return period;
  }

  @O00000Oo_2(name = "Period") public void setPeriod(int period) {
    this.period = period;
  }

  @O00000Oo_2(name = "Ordinal") public int getOrdinal() {
    return ordinal;
  }

  @O00000Oo_2(name = "Ordinal") public void setOrdinal(int ordinal) {
    this.ordinal = ordinal;
  }

  @O00000Oo_2(name = "AndOr") public String getAndOr() {
    return andOr;
  }

  @O00000Oo_2(name = "AndOr") public void setAndOr(String andOr) {
    this.andOr = andOr;
  }
}
