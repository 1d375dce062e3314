package com.mobile.myeye.entity;

/**
 * What an album photo upload sends with every image: the album id and the texts.
 */
public class ImgUpload {

	private String photosId;
	private String title;
	private String description;
	private String location;

	public String getPhotosId() {
		return photosId;
	}

	public void setPhotosId(String photosId) {
		this.photosId = photosId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
