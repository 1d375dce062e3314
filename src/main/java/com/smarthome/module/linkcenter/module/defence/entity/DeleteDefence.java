/*
 * Request body for deleting link-center defence entries: the list of DeleteItem objects is
 * serialized under the key "LinkCenterSuper.Defence", which is the same string getCmdName returns,
 * and isArray returns true.
 */
package com.smarthome.module.linkcenter.module.defence.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.module.linkcenter.entity.DeleteItem;

import java.util.List;

public class DeleteDefence extends JsonConfigRequest {

  private List<DeleteItem> deleteDefence;

  public DeleteDefence() {
    super();
  }

  public DeleteDefence(String userName) {
    super(userName);
  }

  @JSONField(name = "LinkCenterSuper.Defence") public List<DeleteItem> getDeleteDefence() {
    return deleteDefence;
  }

  @JSONField(name = "LinkCenterSuper.Defence") public void setDeleteDefence(
      List<DeleteItem> deleteDefence) {
    this.deleteDefence = deleteDefence;
  }

  @Override @JSONField(serialize = false) protected String getCmdName() {
    return "LinkCenterSuper.Defence";
  }

  @Override public boolean isArray() {
    return true;
  }
}
