package com.mobile.myeye.entity;

/**
 * One background music choice: its picture, its name and the audio file (empty: no music).
 */
public class MakingRecordMusicInfo {

	private int logo;
	private String name;
	private String path;

	public int getLogo() {
		return logo;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
