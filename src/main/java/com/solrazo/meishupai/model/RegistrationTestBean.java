package com.solrazo.meishupai.model;

/**
 * title and desc are plain strings taken from the response as-is.
 */
public class RegistrationTestBean {

    /**
     * id : 1
     * title : 问答题
     * desc : 你的爱好是什么
     */

    public int id;
    public String title;
    public String desc;
}
