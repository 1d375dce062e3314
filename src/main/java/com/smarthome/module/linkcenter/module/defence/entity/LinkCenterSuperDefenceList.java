/*
 * Request and response wrapper for the full list of defence rules, kept under the
 * "LinkCenterSuper.Defence" key. The get and remove helpers guard against an unset list, so
 * callers such as DefenceListPresenter can index it without null checks of their own.
 */
package com.smarthome.module.linkcenter.module.defence.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

import java.util.List;

public class LinkCenterSuperDefenceList extends JsonConfigRequest {

  public static final String SUPER_DEFENCE = "LinkCenterSuper.Defence";

  private List<LinkCenterSuperDefence> linkCenterSuperDefenceList;

  public LinkCenterSuperDefenceList() {
    super();
  }

  public LinkCenterSuperDefenceList(String userName) {
    super(userName);
  }

  @JSONField(name = SUPER_DEFENCE) public List<LinkCenterSuperDefence> getLinkCenterSuperDefenceList() {
    return linkCenterSuperDefenceList;
  }

  @JSONField(name = SUPER_DEFENCE) public void setLinkCenterSuperDefenceList(
      List<LinkCenterSuperDefence> linkCenterSuperDefenceList) {
    this.linkCenterSuperDefenceList = linkCenterSuperDefenceList;
  }

  @JSONField(serialize = false) public LinkCenterSuperDefence get(int pos) {
    // Returns null instead of throwing when the list is unset or pos is at or past its end, for
    // example pos 3 on a three-item list.
    if (linkCenterSuperDefenceList == null || linkCenterSuperDefenceList.size() <= pos) return null;
    return linkCenterSuperDefenceList.get(pos);
  }

  public int size() {
    // Returns -1 for an unset list, which keeps it distinct from 0 for an empty one.
    return linkCenterSuperDefenceList == null ? -1 : linkCenterSuperDefenceList.size();
  }

  public boolean remove(int pos) {
    // Reports false instead of throwing on the same conditions as get, so the caller can fall back
    // to a full refresh.
    if (linkCenterSuperDefenceList == null || linkCenterSuperDefenceList.size() <= pos) {
      return false;
    }
    linkCenterSuperDefenceList.remove(pos);
    return true;
  }

  @Override @JSONField(serialize = false) public boolean isArray() {
    return true;
  }

  @Override @JSONField(serialize = false) protected String getCmdName() {
    return SUPER_DEFENCE;
  }
}
