package com.mobile.myeye.entity;

/**
 * One short video of the square, as the video list returns it (fastjson fills it by these names).
 * updateTime is the date text "yyyy-MM-dd ..."; the player opens a video by its id.
 */
public class SquareVideo {

	private int id;
	private String title;
	private String description;
	private String location;
	private String updateTime;
	private String imageUrl;
	private int playQuantity;
	private int praiseQuantity;
	private int reviewQuantity;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getPlayQuantity() {
		return playQuantity;
	}

	public void setPlayQuantity(int playQuantity) {
		this.playQuantity = playQuantity;
	}

	public int getPraiseQuantity() {
		return praiseQuantity;
	}

	public void setPraiseQuantity(int praiseQuantity) {
		this.praiseQuantity = praiseQuantity;
	}

	public int getReviewQuantity() {
		return reviewQuantity;
	}

	public void setReviewQuantity(int reviewQuantity) {
		this.reviewQuantity = reviewQuantity;
	}
}
