/*
 * Teacher detail; image is a DataBean wrapper, so the picture list is read as image.data.
 */
package com.solrazo.meishupai.model;

public class TeacherDetailBean {


    /**
     * id : 2
     * is_collection : true
     */

    public int id;
    public String nickname;
    public String head_url;
    public String info;
    public DataBean<UserImage> image;
    public boolean is_collection;
}
