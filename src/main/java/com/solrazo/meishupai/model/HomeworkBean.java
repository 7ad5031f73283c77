/*
 * Serializable homework list item; its nested User is Serializable too, since serializing the item
 * also serializes the user field.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

public class HomeworkBean implements Serializable {


    /**
     * id : 1
     * title : 美术大作业大作业大作业大作业大作业大作业大作业大作业
     * created_at : 2018-08-06 00:00:00
     */

    public int id;
    public String title;
    public String img;
    public String created_at;
    public User user;

    public static class User implements Serializable{
        public String nickname;
        public String head_url;
    }
}
