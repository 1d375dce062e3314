/*
 * Plain data holder for one defence rule. The JSONField annotations on each getter and setter map
 * every field to its JSON key. A rule bundles a trigger event, an action, a name, a period, an
 * ordinal and an AND/OR combinator.
 */
package com.smarthome.module.linkcenter.module.defence.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;
import com.smarthome.module.linkcenter.entity.LinkCenterEvent;

public class LinkCenterSuperDefence {

  /**
   * Stored as an int flag. DefenceListPresenter writes 1 for on and 0 for off, and undoes a failed
   * save with 1 - Enable, so values other than 0 and 1 would not flip back cleanly.
   */
  private int Enable;
  private String Func;
  private LinkCenterEvent linkCenterEvent;
  private LinkCenterAction linkCenterAction;
  private String defenceName;
  private int period;
  /**
   * The list presenter treats ordinal 1 as the all-defence header entry and gives new rules one
   * more than the highest ordinal it has seen.
   */
  private int ordinal;
  /**
   * Stays "OR" when a rule is built locally or when the parsed JSON has no AndOr key.
   */
  private String andOr = "OR";

  @JSONField(name = "Enable") public int getEnable() {
    return Enable;
  }

  @JSONField(name = "Enable") public void setEnable(int Enable) {
    this.Enable = Enable;
  }

  @JSONField(name = "Func") public String getFunc() {
    return Func;
  }

  @JSONField(name = "Func") public void setFunc(String Func) {
    this.Func = Func;
  }

  @JSONField(name = "LinkCenter.Event") public LinkCenterEvent getLinkCenterEvent() {
    return linkCenterEvent;
  }

  @JSONField(name = "LinkCenter.Event") public void setLinkCenterEvent(
      LinkCenterEvent linkCenterEvent) {
    this.linkCenterEvent = linkCenterEvent;
  }

  @JSONField(name = "LinkCenter.Action") public LinkCenterAction getLinkCenterAction() {
    return linkCenterAction;
  }

  @JSONField(name = "LinkCenter.Action") public void setLinkCenterAction(
      LinkCenterAction linkCenterAction) {
    this.linkCenterAction = linkCenterAction;
  }

  @JSONField(name = "DefenceName") public String getDefenceName() {
    return defenceName;
  }

  @JSONField(name = "DefenceName") public void setDefenceName(String defenceName) {
    this.defenceName = defenceName;
  }

  @JSONField(name = "Period") public int getPeriod() {
    return period;
  }

  @JSONField(name = "Period") public void setPeriod(int period) {
    this.period = period;
  }

  @JSONField(name = "Ordinal") public int getOrdinal() {
    return ordinal;
  }

  @JSONField(name = "Ordinal") public void setOrdinal(int ordinal) {
    this.ordinal = ordinal;
  }

  @JSONField(name = "AndOr") public String getAndOr() {
    return andOr;
  }

  @JSONField(name = "AndOr") public void setAndOr(String andOr) {
    this.andOr = andOr;
  }
}
