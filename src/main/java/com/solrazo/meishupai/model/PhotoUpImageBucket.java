/*
 * Serializable album bucket holding a name, a count, a chosen flag and its image items, with
 * getters and setters over public fields.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;
import java.util.List;

public class PhotoUpImageBucket implements Serializable {
	/**
	 * Set on its own and not derived from imageList, so it can differ from the list's size.
	 */
	public int count = 0;
	public String bucketName;
	public boolean isChoose;
	public List<PhotoUpImageItem> imageList;

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getBucketName() {
		return bucketName;
	}
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	public List<PhotoUpImageItem> getImageList() {
		return imageList;
	}
	public void setImageList(List<PhotoUpImageItem> imageList) {
		// Stores the given list reference, so later changes to that list show through this bucket.
		this.imageList = imageList;
	}

}
