package com.solrazo.meishupai.model;

public class MyCollectTeacherLectureHallBean {


    /**
     * id : 2
     * uid : 1
     * type : 2
     * type_id : 1
     * created_at : 2018-08-09 08:52:23
     * teacher_forum : {"id":1,"name":"的范德萨发防辐射服","cover":"bbb","price":566,"click_num":5,"is_buy":false}
     */

    public int id;
    public int uid;
    public int type;
    public int type_id;
    public String created_at;
    /**
     * The key is teacher_forum. type_id matches teacher_forum.id, both 1 in the sample. The sample
     * type is 2, the same as in the book collection sample.
     */
    public TeacherLectureHall teacher_forum;

    public static class TeacherLectureHall {
        /**
         * id : 1
         * name : 的范德萨发防辐射服
         * cover : bbb
         * price : 566
         * click_num : 5
         * is_buy : false
         */

        public int id;
        public String name;
        public String cover;
        public int price;
        public int click_num;
        public boolean is_buy;
    }
}
