/*
 * Holds a grid coordinate pair and derives two flags from its parity, with the network config
 * attached.
 */
package com.mobile.myeye.entity;

import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;

public class QuickConfigResult {

	private int x, y;
	private boolean cross, vertical;
	private SDK_CONFIG_NET_COMMON_V2 common;

	/**
	 * An even x sets cross to true, and an even y sets vertical to true. For example, (3, 4) gives
	 * cross false and vertical true. In Java a negative odd value has remainder -1, which matches
	 * no case, so the flag keeps its default of false.
	 */
	public QuickConfigResult(int x, int y) {
		super();
		this.x = x;
		this.y = y;
		switch (x % 2) {
		case 0:
			cross = true;
			break;
		case 1:
			cross = false;
			break;
		}

		switch (y % 2) {
		case 0:
			vertical = true;
			break;
		case 1:
			vertical = false;
			break;
		}
	}

	public int getX() {
		return x;
	}

	/**
	 * Keeps cross in step with the parity of x. A later setCross call can still override it.
	 */
	public void setX(int x) {
		this.x = x;
		switch (x % 2) {
		case 0:
			setCross(true);
			break;
		case 1:
			setCross(false);
			break;
		}
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
		switch (y % 2) {
		case 0:
			setVertical(true);
			break;
		case 1:
			setVertical(false);
			break;
		}
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	public boolean isCross() {
		return cross;
	}

	public void setCross(boolean cross) {
		this.cross = cross;
	}

	public SDK_CONFIG_NET_COMMON_V2 getCommon() {
		return common;
	}

	public void setCommon(SDK_CONFIG_NET_COMMON_V2 common) {
		this.common = common;
	}

	@Override
	public boolean equals(Object o) {
		// A zero coordinate never compares equal, even to the same object. An object of another
		// type falls back to Object's identity check, which returns false.
		if (o instanceof QuickConfigResult) {
			return x != 0 && y != 0 && x == ((QuickConfigResult) o).getX() && y == ((QuickConfigResult) o).getY();
		} else
			return super.equals(o);
	}

	@Override
	public String toString() {
		return "QuickConfigResult [x=" + x + ", y=" + y + ", vertical=" + vertical + ", cross=" + cross + "]";
	}
}
