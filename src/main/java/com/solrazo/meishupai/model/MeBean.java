/*
 * Profile record with link ids, nickname, avatar and image strings, a learn_coin balance, type
 * codes, timestamps and member_day. toString prints every field by name.
 */
package com.solrazo.meishupai.model;

public class MeBean {


    /**
     * id : 1
     * wx_id : 11
     * qq_id : 22
     * mac_id : 33
     * tourist_id : 44
     * head_url : aaa;
     * learn_coin : 555
     * info : www
     * type : 1
     * platform_type : 0
     * created_at : 2018-07-29 22:24:27
     * updated_at : 2018-07-29 22:24:41
     * deleted_at : null
     * member_day : 6
     */

    public int id;
    public String phone;
    public String wx_id;
    public String qq_id;
    public String mac_id;
    public String tourist_id;
    public String nickname;
    public String head_url;
    public String member;
    /**
     * A long here, while UserBean keeps learn_coin as a String and TeacherReviewsCommentsBean.User
     * as an int.
     */
    public long learn_coin;
    public String info;
    public String image;
    public int type;
    public int platform_type;
    public String created_at;
    public String updated_at;
    /**
     * The sample shows null; as a String it can hold that, where a primitive could not.
     */
    public String deleted_at;
    public int member_day;

    /**
     * String fields appear inside single quotes, so an unset one prints as 'null'; numeric fields
     * appear bare.
     */
    @Override
    public String toString() {
        return "MeBean{" +
                "id=" + id +
                ", phone='" + phone + '\'' +
                ", wx_id='" + wx_id + '\'' +
                ", qq_id='" + qq_id + '\'' +
                ", mac_id='" + mac_id + '\'' +
                ", tourist_id='" + tourist_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_url='" + head_url + '\'' +
                ", member='" + member + '\'' +
                ", learn_coin=" + learn_coin +
                ", info='" + info + '\'' +
                ", image='" + image + '\'' +
                ", type=" + type +
                ", platform_type=" + platform_type +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                ", member_day=" + member_day +
                '}';
    }
}
