/*
 * Holds one banner entry in public fields set by the constructor.
 */
package com.solrazo.meishupai.model;

/**
 * One banner entry: type 1 is a video (image is its cover, videoPath its URL), type 0 an image.
 */
public class VideoBannerBean {
    public int type;
    public String image;
    public String videoPath;

    public VideoBannerBean(int type, String image, String videoPath) {
        this.type = type;
        this.image = image;
        this.videoPath = videoPath;
    }
}
