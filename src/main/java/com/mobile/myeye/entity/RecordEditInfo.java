/*
 * Plain holder for the settings of a recording edit: the source file, the total time, the item
 * count and per-item time, and the start and stop positions and locations. Nothing is checked;
 * every setter stores its value unchanged.
 */
package com.mobile.myeye.entity;

public class RecordEditInfo {

	float startLoc;
	float stopLoc;
	int startPos;
	int stopPos;
	String srcPath; // 源文件路径
	long totalTime; // 录制总时间
	int itemNum;
	float itemTime;
	
	public float getStartLoc() {
		return startLoc;
	}

	public void setStartLoc(float startLoc) {
		this.startLoc = startLoc;
	}

	public float getStopLoc() {
		return stopLoc;
	}

	public void setStopLoc(float stopLoc) {
		this.stopLoc = stopLoc;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public int getStopPos() {
		return stopPos;
	}

	public void setStopPos(int stopPos) {
		this.stopPos = stopPos;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public float getItemTime() {
		return itemTime;
	}

	public void setItemTime(float itemTime) {
		this.itemTime = itemTime;
	}

	/**
	 * Prints every field, source path first, for logging.
	 */
	@Override
	public String toString() {
		return "RecordEditInfo [srcPath="+srcPath+", totalTime=" + totalTime
				+ ", itemNum=" + itemNum + ", itemTime=" + itemTime
				+ ", startPos=" + startPos + ", stopPos=" + stopPos
				+ ", startLoc=" + startLoc + ", stopLoc=" + stopLoc + "]";
	}

}
