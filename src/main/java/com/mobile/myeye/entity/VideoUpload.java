/*
 * A plain holder that an upload fills through its setters and reads back through its getters;
 * every field is null until it is set, and nothing here checks the texts or the paths.
 */
package com.mobile.myeye.entity;

/**
 * What a video upload sends: the texts, the video file and its thumbnail image.
 */
public class VideoUpload {

	private String title;
	private String content;
	private String location;
	/**
	 * The video file's path; imgSrc below holds the thumbnail image.
	 */
	private String srcPath;
	private String imgSrc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}
}
