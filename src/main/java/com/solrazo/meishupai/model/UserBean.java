package com.solrazo.meishupai.model;

public class UserBean {

    /**
     * id : 1
     * user_number : 10000
     * nickname :
     * head_url :
     * learn_coin : 0
     * member_day : 0
     * type : 3
     * platform_type : 0
     * is_member : false
     */

    public int id;
    public int user_number;
    public String nickname;
    public String head_url;
    /**
     * learn_coin and platform_type are Strings here though the sample shows numbers. MeBean uses
     * long and int for them.
     */
    public String learn_coin;
    public String member;
    public int member_day;
    public int type;
    public String platform_type;
    public boolean is_member;
}
