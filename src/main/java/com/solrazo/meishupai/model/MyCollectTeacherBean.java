/*
 * Collection record whose target is a user holding id, nickname and head_url; in the sample type
 * is 5 and type_id is 2.
 */
package com.solrazo.meishupai.model;

public class MyCollectTeacherBean {

    /**
     * id : 2
     * uid : 1
     * type : 5
     * type_id : 2
     * created_at : 2018-08-06 00:00:00
     */

    public int id;
    public int uid;
    public int type;
    public int type_id;
    public String created_at;
    public User user;

    public static class User {
        public int id;
        public String nickname;
        public String head_url;
    }
}
