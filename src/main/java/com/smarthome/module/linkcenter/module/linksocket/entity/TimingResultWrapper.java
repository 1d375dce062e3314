/*
 * Bundles the outcome of a timer operation: a list of LinkSocketTiming entries, a success flag and
 * a delete flag, as a plain holder with no JSON annotations.
 */
package com.smarthome.module.linkcenter.module.linksocket.entity;

import java.util.List;

public class TimingResultWrapper {
	private boolean isDelete;

	/**
	 * The constructor sets all three fields; the setters allow later changes, and the list is
	 * stored as given rather than copied.
	 */
	public TimingResultWrapper(
			List<LinkSocketTiming> mLinkCenterTiming,
			boolean isSuccess, boolean isDelete) {
		super();
		this.mLinkCenterTiming = mLinkCenterTiming;
		this.isSuccess = isSuccess;
		this.isDelete =isDelete;
	}
	private List<LinkSocketTiming> mLinkCenterTiming;
	private boolean isSuccess;
	public List<LinkSocketTiming> getmLinkCenterTiming() {
		return mLinkCenterTiming;
	}
	public void setmLinkCenterTiming(List<LinkSocketTiming> mLinkCenterTiming) {
		this.mLinkCenterTiming = mLinkCenterTiming;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public boolean isDelete() {
		return isDelete;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	
}
