/*
 * Collection record for a content-circle post: uid, type code, type_id, creation time, like and
 * collection flags, and the nested post. The nested ContentCircle and its link classes mirror
 * ContentCircleBean's shape but are separate types, so moving data between them means copying
 * field by field.
 */
package com.solrazo.meishupai.model;

import java.util.List;

public class MyCollectContentCircleBean {


    /**
     * id : 4
     * uid : 1
     * type : 1
     * type_id : 3
     * created_at : 2018-08-06 00:00:00
     * is_like : false
     * is_collection : false
     */

    public int id;
    public int uid;
    public int type;
    /**
     * In the sample type_id 3 matches the nested content's id 3.
     */
    public int type_id;
    public String created_at;
    /**
     * These flags sit on the record; ContentCircle itself has no is_like or is_collection.
     */
    public boolean is_like;
    public boolean is_collection;
    public ContentCircle content;

    public static class ContentCircle {
        /**
         * id : 3
         * content : 56666666666
         * share_num : 10
         * like_num : 1
         * collect_num : 10
         * created_at : 2018-08-06 00:00:00
         * type : [{"id":1,"content_id":1,"type_id":1,"created_at":"2018-07-01 00:00:00","type_name":{"id":1,"name":"美术","created_at":"2018-07-01 00:00:00"}}]
         */

        public int id;
        public String content;
        public int share_num;
        public int like_num;
        public int collect_num;
        public String created_at;
        public String video_url;
        public String video_cover;
        public String img;
        public List<TypeContentBean> type;

        /**
         * Each link pairs a type_id with a nested type_name whose id repeats it, both 1 in the
         * sample.
         */
        public static class TypeContentBean {
            /**
             * id : 1
             * content_id : 1
             * type_id : 1
             * created_at : 2018-07-01 00:00:00
             * type_name : {"id":1,"name":"美术","created_at":"2018-07-01 00:00:00"}
             */

            public int id;
            public int content_id;
            public int type_id;
            public String created_at;
            public TypeNameBean type_name;

            public static class TypeNameBean {
                /**
                 * id : 1
                 * name : 美术
                 * created_at : 2018-07-01 00:00:00
                 */

                public int id;
                public String name;
                public String created_at;
            }
        }
    }
}
