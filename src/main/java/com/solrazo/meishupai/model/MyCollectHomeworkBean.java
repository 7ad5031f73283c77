/*
 * Collection record for homework: uid, type code, type_id, creation time and the nested homework
 * with its own uid, title, image and author. In the sample type_id 3 matches the homework id 3.
 */
package com.solrazo.meishupai.model;

public class MyCollectHomeworkBean {


    /**
     * id : 4
     * uid : 1
     * type : 1
     * type_id : 3
     * created_at : 2018-08-06 00:00:00
     */

    public int id;
    public int uid;
    public int type;
    public int type_id;
    public String created_at;
    public Homework homework;

    public static class Homework {
        /**
         * id : 3
         * uid : 1
         * title : 美术大作业大作业大作业大作业大作业大作业大作业大作业
         */

        public int id;
        /**
         * The homework's own uid, separate from the record's uid above.
         */
        public int uid;
        public String title;
        public String img;
        public User user;

        public static class User {
            public int id;
            public String nickname;
            public String head_url;
        }
    }
}
