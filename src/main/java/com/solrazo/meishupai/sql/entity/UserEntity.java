/*
 * Mutable holder of one user's profile values. They are exposed both as public fields and through
 * getters and setters, and both paths read and write the same fields, so a change made one way is
 * seen the other way.
 */
package com.solrazo.meishupai.sql.entity;

public class UserEntity extends BaseEntity {

    /**
     * Boxed, so unlike the int id it can be null.
     */
    public Long user_number;
    public int type;
    public int id;
    public String nickname; //昵称
    public String head_url; // 头像url
    // 会员类型
    public String member;
    // 学习币
    public String learn_coin;

    /**
     * info, image and platform_type are free-form strings with no checks on their content.
     */
    public String info;
    public String image;
    public String platform_type;

    /**
     * Leaves user_number and every String null, and type and id at 0.
     */
    public UserEntity() {

    }



    /**
     * The parameters list id before type, while the fields declare type first, so callers must
     * follow this parameter order and not the field order; learn_coin arrives as a String, not a
     * number.
     */
    public UserEntity(Long user_number,int id, int type, String nickname,
                      String head_url, String member, String learn_coin, String info,
                      String image,String platform_type) {
        this.user_number = user_number;
        this.id = id;
        this.type = type;
        this.nickname = nickname;
        this.head_url = head_url;
        this.member = member;
        this.learn_coin = learn_coin;
        this.info = info;
        this.image = image;
        this.platform_type = platform_type;
    }

    /**
     * Accessor names keep the underscores of the field names.
     */
    public Long getUser_number() {
        return this.user_number;
    }

    public void setUser_number(Long user_number) {
        this.user_number = user_number;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_url() {
        return this.head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getMember() {
        return this.member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getLearn_coin() {
        return this.learn_coin;
    }

    public void setLearn_coin(String learn_coin) {
        this.learn_coin = learn_coin;
    }

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPlatform_type() {
        return this.platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

}
