/*
 * Banner entry: an id, an image string and a target url string.
 */
package com.solrazo.meishupai.model;

public class BannerBean {

    /**
     * id : 1
     */

    public int id;
    public String img;
    public String url;

}
