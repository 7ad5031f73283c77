package com.solrazo.meishupai.model;

public class TeacherLectureHallDetailBean {

    /**
     * id : 2
     * name : 神奇砂砂锅二
     * info : 啊啊啊啊啊
     * price : 10029
     * buy_num : 0
     * click_num : 15077
     * is_collection : true
     */

    public int id;
    public String name;
    public String cover;
    /**
     * video_url, info_img and cover are absent from the sample and stay null when omitted.
     */
    public String video_url;
    public String info;
    public String info_img;
    public int price;
    public int buy_num;
    public int click_num;
    public boolean is_collection;
}
