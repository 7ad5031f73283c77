/*
 * Review record: comment text and time, the uid, the reviewed homework with its evaluate_num, and
 * the reviewing user.
 */
package com.solrazo.meishupai.model;

public class MyReviewBean {


    /**
     * id : 1
     * uid : 1
     * comment : 的萨芬撒
     * created_at : 2018-07-31 00:00:00
     */

    public int id;
    public int uid;
    public String comment;
    public String created_at;
    public Homework homework;
    public User user;

    public static class Homework {
        /**
         * id : 3
         * uid : 1
         * title : 美术大作业大作业大作业大作业大作业大作业大作业大作业
         * info : 简介四大皆空卡萨丁看见
         * created_at : 2018-08-06 00:00:00
         * evaluate_num : 4
         */

        public int id;
        public int uid;
        public String title;
        public String info;
        public String img;
        public String created_at;
        public int evaluate_num;
    }

    /**
     * Adds image, info and a type code beyond the id, nickname and head_url held by the other
     * nested user classes.
     */
    public static class User {
        /**
         * id : 2
         * info :
         * type : 1
         */

        public int id;
        public String nickname;
        public String image;
        public String info;
        public String head_url;
        public int type;
    }
}
