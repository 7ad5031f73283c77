/*
 * Homework detail with title, info, image, time, a has_best flag, an evaluation count, a
 * collection flag and a nested author of id, nickname and head_url; unlike HomeworkBean, neither
 * class is Serializable.
 */
package com.solrazo.meishupai.model;

public class HomeworkDetailBean {


    /**
     * id : 1
     * title : 美术大作业大作业大作业大作业大作业大作业大作业大作业
     * info : 2244455556666888
     * created_at : 2018-08-06 00:00:00
     * has_best : false
     * evaluate_num : 4
     * is_collection : true
     */

    public int id;
    public User user;
    public String title;
    public String info;
    public String img;
    public String created_at;
    public boolean has_best;
    public int evaluate_num;
    public boolean is_collection;

    public static class User {
        public int id;
        public String nickname;
        public String head_url;
    }
}
