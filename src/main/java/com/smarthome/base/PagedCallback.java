package com.smarthome.base;

/**
 * Adds public paging state to the weak presenter callback. Nothing here updates it; callers manage
 * the loading flag and counts.
 */
public abstract class PagedCallback<T> extends WeakFragmentCallback<T> {
	public boolean isLoading = false;
	public int totalCount;
	public int pageSize;
	public int pageIndex;

    public PagedCallback(BaseFragmentPresenter fragment) {
        super(fragment);
    }
}
