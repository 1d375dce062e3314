package com.smarthome.module.linkcenter.module.defence.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.module.linkcenter.entity.DeleteItem;

import java.util.List;

/**
 * Delete request for defence entries. The list is keyed "LinkCenterSuper.Defence", the same as the
 * command name, and isArray marks it as an array.
 */
public class DeleteDefence extends JsonConfigRequest {

  private List<DeleteItem> deleteDefence;

  public DeleteDefence() {
    super();
  }

  public DeleteDefence(String userName) {
    super(userName);
  }

  @O00000Oo_2(name = "LinkCenterSuper.Defence") public List<DeleteItem> getDeleteDefence() {
    return deleteDefence;
  }

  @O00000Oo_2(name = "LinkCenterSuper.Defence") public void setDeleteDefence(
      List<DeleteItem> deleteDefence) {
    this.deleteDefence = deleteDefence;
  }

  @Override @O00000Oo_2(O000o00 = false) protected String getCmdName() {
    return "LinkCenterSuper.Defence";
  }

  @Override public boolean isArray() {
    return true;
  }
}
