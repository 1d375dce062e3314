/*
 * Holds one photo's fields and nothing else. Every field has a matching getter and setter, and no
 * method checks or changes a value.
 */
package com.mobile.myeye.entity;

/**
 * One photo of a square album, as the photo list returns it (fastjson fills it by these names).
 * updateTime is in milliseconds.
 */
public class SquareImg {

	/**
	 * The id is an int, so a reply without an id leaves 0, which cannot be told apart from a real
	 * id of 0.
	 */
	private int id;
	private String title;
	private String description;
	private String location;
	/**
	 * Kept as a long because millisecond counts pass the int maximum of 2,147,483,647 after only
	 * about 25 days.
	 */
	private long updateTime;
	private String imageUrl;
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

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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
