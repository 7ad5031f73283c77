package com.solrazo.meishupai.model;

public class TeacherLectureHallBean {
    /**
     * id : 1
     * name : 神奇砂砂锅
     * price : 188
     * click_num : 27593
     * is_buy : false
     */

    public int id;
    public String name;
    public String cover;
    public int price;
    public int click_num;
    /**
     * List form. The detail type drops is_buy and adds is_collection.
     */
    public boolean is_buy;
}
