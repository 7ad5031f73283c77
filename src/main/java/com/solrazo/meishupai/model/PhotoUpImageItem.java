/*
 * Serializable image entry with id and path strings and two selection flags, both starting false,
 * all reached through getters and setters.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

public class PhotoUpImageItem implements Serializable {
	private String imageId;
	private String imagePath;
	/**
	 * isSelected and isMoreSelected are independent; neither setter changes the other flag.
	 */
	private boolean isSelected=false;
	private boolean isMoreSelected=false;
	public boolean isMoreSelected() {
		return isMoreSelected;
	}
	public void setMoreSelected(boolean isMoreSelected) {
		this.isMoreSelected = isMoreSelected;
	}
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}


	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}


	
}
