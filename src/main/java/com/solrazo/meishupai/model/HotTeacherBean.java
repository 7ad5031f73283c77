/*
 * Pairs a count num with a nested user holding id, nickname and head_url.
 */
package com.solrazo.meishupai.model;

public class HotTeacherBean {

    /**
     * num : 1
     */

    public int num;
    public User user;

    public static class User {
        public int id;
        public String nickname;
        public String head_url;
    }
}
