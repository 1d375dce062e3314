/*
 * Drives the defence-rule list screen. loadList asks DefenceRequest for the rules, and the parsed
 * list arrives through EventBus at responseGetDefenceList, which moves the ordinal-1 "all" entry
 * into the header and gives the rest to the view. Edits go out as sticky PostObjWrapper events to
 * DefenceItemPresenter and come back through receiveEditItem. Enable toggles and deletes are sent
 * with the list position, and their results return through onResult, where command codes pick the
 * handler. The constructor registers with EventBus, and onDestroy undoes that.
 */
package com.smarthome.module.linkcenter.module.defence.presenter;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefence;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefenceList;
import com.smarthome.module.linkcenter.module.defence.request.DefenceRequest;
import com.smarthome.module.linkcenter.module.defence.ui.LinkCenterDefenceActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DefenceListPresenter extends BasePresenter<LinkCenterDefenceActivity>
    implements BaseResultParser.ResultCallback {

  private LinkCenterSuperDefenceList defenceList;
  private LinkCenterSuperDefence allDefence;
  private DefenceRequest defenceRequest;
  /**
   * Highest ordinal seen so far. Starting at 1 keeps the reserved all entry's ordinal out of
   * reach, so nextOrdinal returns at least 2.
   */
  private int mMaxOrdinal = 1;

  public DefenceListPresenter(LinkCenterDefenceActivity activity) {
    this.view = activity;
    EventBus.getDefault().register(this);
    defenceRequest = new DefenceRequest(DeviceManager.getInstance().currentDevId, this);
  }

  public boolean isFull() {
    // Caps the screen at 10 rules. An unloaded list counts as 0, and the -1 that size() returns
    // for an unset inner list is also below the cap.
    int size = defenceList == null ? 0 : defenceList.size();
    return size >= 10;
  }

  public void loadList() {
    updateSendingState(defenceRequest.requestDefenceList());
  }

  /**
   * Only ever raises mMaxOrdinal, so ordinals freed by deletes are not reused. It runs after
   * responseGetDefenceList has made the inner list non-null.
   */
  private void updateMaxOrdinal() {
    int size = defenceList.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        if (defenceList.get(i).getOrdinal() > mMaxOrdinal) {
          mMaxOrdinal = defenceList.get(i).getOrdinal();
        }
      }
    }
  }

  /**
   * Pre-increments, so each call reserves a new value: with a maximum of 5 it returns 6, and the
   * next call returns 7.
   */
  public int nextOrdinal() {
    return ++mMaxOrdinal;
  }

  /**
   * Shared guard for setItemEnable and deleteItem. Returns false, with a data-error toast, when
   * the list is missing or the position is past its end.
   */
  private boolean isItemValid(int position) {
    boolean isValid;
    if (defenceList == null || defenceList.getLinkCenterSuperDefenceList() == null) {
      showShortToast(FunSDK.TS("sorry_data_exception"));
      isValid = false;
    } else {
      if (defenceList.get(position) == null) {
        showShortToast(FunSDK.TS("sorry_data_exception"));
        isValid = false;
      } else {
        isValid = true;
      }
    }
    return isValid;
  }

  public void startEdit(int position) {
    if (defenceList == null || defenceList.getLinkCenterSuperDefenceList() == null
        || defenceList.get(position) == null) {
      showShortToast(FunSDK.TS("sorry_data_exception"));
    } else {
      // The rule is sent as a JSON string, so the editor works on a copy, and changes reach this
      // list only when they are posted back to receiveEditItem.
      EventBus.getDefault()
          .postSticky(new PostObjWrapper<>(JSON.toJSONString(defenceList.get(position)),
              DefenceItemPresenter.class.getSimpleName()));
    }
  }

  @Subscribe
  public void responseGetDefenceList(LinkCenterSuperDefenceList result) {
    hideWaitDialog();
    if (result != null) {
      defenceList = result;
      if (defenceList.getLinkCenterSuperDefenceList() == null) {
        defenceList.setLinkCenterSuperDefenceList(new ArrayList<LinkCenterSuperDefence>());
      }
      // Walks backwards so that removing an ordinal-1 entry does not shift entries not yet
      // visited. If several entries have ordinal 1, the lowest index is visited last and becomes
      // the header.
      for (int i = defenceList.size() - 1; i >= 0; i--) {
        LinkCenterSuperDefence defence = defenceList.get(i);
        if (defence != null && defence.getOrdinal() == 1) {
          allDefence = defence;
          defenceList.remove(i);
          view.updateHeader(allDefence);
        }
      }
      // result and defenceList are the same object here, so the view gets the list this presenter
      // later changes.
      view.showDefenceList(result.getLinkCenterSuperDefenceList());
      updateMaxOrdinal();
    }
  }

  @Subscribe
  public void receiveEditItem(PostObjWrapper<LinkCenterSuperDefence> postObjWrapper) {
    if (postObjWrapper == null
        || !DefenceListPresenter.class.getSimpleName().equals(postObjWrapper.getTargetName())) {
      return;
    }
    LinkCenterSuperDefence defence = postObjWrapper.getPostObj();
    // Position -2 marks a newly created rule to append; any other in-range position replaces that
    // entry in place.
    if (postObjWrapper.getPos() == -2) {
      if (defenceList == null) {
        defenceList = new LinkCenterSuperDefenceList();
      }
      if (defenceList.getLinkCenterSuperDefenceList() == null) {
        defenceList.setLinkCenterSuperDefenceList(new ArrayList<LinkCenterSuperDefence>());
        // A freshly created list is given to the view before the add, so the view and the
        // presenter share one list instance.
        view.showDefenceList(defenceList.getLinkCenterSuperDefenceList());
      }
      defenceList.getLinkCenterSuperDefenceList().add(defence);
      view.addItem(defenceList.size() - 1);
    } else if (postObjWrapper.getPos() >= 0 && postObjWrapper.getPos() < defenceList.size()) {
      defenceList.getLinkCenterSuperDefenceList().set(postObjWrapper.getPos(), defence);
      view.updateItem(postObjWrapper.getPos());
    }
  }

  public void setAllEnable(boolean enable) {
    if (allDefence == null) {
      showShortToast(FunSDK.TS("sorry_no_all_data"));
      view.uncheckAll();
    } else {
      showWaitDialog();
      allDefence.setEnable(enable ? 1 : 0);
      // Position -1 tags the header request so onSaveFail can tell it apart from list entries.
      defenceRequest.changeDefence(-1, allDefence);
    }
  }

  public void setItemEnable(int position, boolean enable) {
    if (isItemValid(position)) {
      LinkCenterSuperDefence defence = defenceList.get(position);
      // The flag is changed before the request is sent; onSaveFail flips it back if the save
      // fails.
      defence.setEnable(enable ? 1 : 0);
      updateSendingState(defenceRequest.changeDefence(position, defence));
    }
  }

  public void deleteItem(int position) {
    if (isItemValid(position)) {
      LinkCenterSuperDefence defence = defenceList.get(position);
      // The entry stays in the list until onDeleteSuccess removes it at the position carried by
      // the result.
      updateSendingState(defenceRequest.deleteDefence(position, defence.getOrdinal()));
    }
  }

  private void onDeleteSuccess(ResultSuccess success) {
    hideWaitDialog();
    if (defenceList == null) {
      return;
    }
    showShortToast(FunSDK.TS("delete_s"));
    // If the returned position is no longer in range, the whole list is redrawn instead of one row
    // being removed.
    if (defenceList.remove(success.getPos())) {
      view.removeItem(success.getPos());
    } else {
      view.refreshList();
    }
  }

  private void onDeleteFail() {
    showShortToast(FunSDK.TS("delete_f"));
    hideWaitDialog();
  }

  private void onSaveSuccess(ResultSuccess result) {
    showShortToast(FunSDK.TS("save_s"));
    hideWaitDialog();
  }

  private void onSaveFail(ResultFail result) {
    showShortToast(FunSDK.TS("save_f"));
    hideWaitDialog();

    // position -1 is the "all" entry, which is not part of the list
    if (result.getPos() == -1) {
      if (allDefence == null) {
        return;
      }
      // Reverts the early toggle: 1 becomes 0 and 0 becomes 1.
      allDefence.setEnable(1 - allDefence.getEnable());
      view.updateHeader(allDefence);
      return;
    }
    if (defenceList == null || defenceList.getLinkCenterSuperDefenceList() == null) {
      return;
    }
    LinkCenterSuperDefence defence = defenceList.getLinkCenterSuperDefenceList().get(result.getPos());
    if (defence == null) {
      return;
    }
    defence.setEnable(1 - defence.getEnable());
    view.updateItem(result.getPos());
  }

  @Override protected void onResultFail(ResultFail result, String responseString) {
    // Code 3 goes to the delete handler and code 4 to the save handler; any other code is ignored.
    switch (result.getFailCmd()) {
      case 3:
        onDeleteFail();
        break;
      case 4:
        onSaveFail(result);
        break;
      default:
        break;
    }
  }

  @Override protected void onResultSuccess(ResultSuccess result, String responseString) {
    switch (result.getRequestCmd()) {
      case 3:
        onDeleteSuccess(result);
        break;
      case 4:
        onSaveSuccess(result);
        break;
      default:
        break;
    }
  }

  /**
   * Only command 1 gets a message, followed by finishView.
   */
  @Override protected void onFailure(ResultFail result) {
    hideWaitDialog();
    switch (result.getFailCmd()) {
      case 1:
        showShortToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("get_data_fail")));
        finishView();
        break;
      default:
        break;
    }
  }

  @Override public void onResume() {

  }

  @Override public void handleFailure(Object result) {
    if (!checkNotNull(result)) {
      return;
    }
    if (result instanceof ResultFail) {
      onFailure((ResultFail) result);
    }
  }

  @Override public void onResult(Object result, String responseString) {
    // The two type checks are independent, so each object is dispatched by whichever of
    // ResultSuccess or ResultFail it is an instance of.
    if (checkNotNull(result)) {
      if (result instanceof ResultSuccess) {
        onResultSuccess((ResultSuccess) result, responseString);
      }
      if (result instanceof ResultFail) {
        onResultFail((ResultFail) result, responseString);
      }
    }
  }

  @Override public void onSdkResult(int msgId, Message msg, MsgContent ex) {
    super.onSdkResult(msgId, msg, ex);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Clears sticky events aimed at DefenceItemPresenter and ends the EventBus subscription made
    // in the constructor, so a destroyed screen stops receiving list and edit events.
    removeStickyFor(DefenceItemPresenter.class);
    if (defenceRequest != null) {
      defenceRequest.onDestory();
    }
    EventBus.getDefault().unregister(this);
  }
}
