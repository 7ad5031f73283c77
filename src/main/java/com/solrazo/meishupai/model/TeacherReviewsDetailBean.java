package com.solrazo.meishupai.model;

import java.util.List;

public class TeacherReviewsDetailBean {


    /**
     * id : 5
     * uid : 1
     * has_best : false
     * evaluate_num : 4
     * is_me : false
     * comment/
     */

    public int id;
    public int uid;
    public Comment comment;
    public boolean has_best;
    public int evaluate_num;
    public boolean is_me;





    /**
     * Only the data list of the paged comment object is mapped. current_page, total and the other
     * paging keys are ignored.
     */
    public static class Comment{

        /**
         * "current_page": 1,
         * "data":
         * "from": 1,
         * "last_page": 1,
         * "next_page_url": null,
         * "per_page": 10,
         * "prev_page_url": null,
         * "to": 2,
         * "total": 2
         */
        public List<TeacherReviewsCommentsBean> data;

    }


}
