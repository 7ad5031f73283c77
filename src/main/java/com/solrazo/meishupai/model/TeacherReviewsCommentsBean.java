/*
 * One review comment with its author, sound, image list and an is_best string, plus local playback
 * state: isPlaying, Seconds and a CountDownTimer. The timer field is transient, so Java
 * serialization would skip it.
 */
package com.solrazo.meishupai.model;

import android.os.CountDownTimer;

import java.util.List;

public class TeacherReviewsCommentsBean {
    public User user;
    public String sound;
    public List<String> image;
    public String created_at;
    public String updated_at;
    /**
     * A String here, while the detail classes use a boolean has_best.
     */
    public String is_best;
    public String comment;
    public String work_id;
    public int id;
    public int uid;

    public boolean isPlaying;
    public int Seconds;
    public transient CountDownTimer countDownTimer;


    public static class User {

        public int id;

        public String nickname;
        public String head_url;
        public String created_at;

        public int type;
        public int platform_type;
        public int learn_coin;

        public String wx_id;
        public String qq_id;
        public String mac_id;
        public String tourist_id;
        public String member;
        public String info;

        public String image;
        public String phone;

    }
}
