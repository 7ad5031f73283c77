/*
 * Models one content-circle post: text, video and image strings, share, like and collect counters,
 * the like and collection flags, and a list of type links. Each link carries its own id, the post
 * id, the type id and a nested type-name object, so a tag's display name is read as
 * type.get(i).type_name.name.
 */
package com.solrazo.meishupai.model;

import java.util.List;

public class ContentCircleBean {


    /**
     * id : 15
     * content : 哦明代也。
     * share_num : 0
     * like_num : 0
     * collect_num : 0
     * created_at : 2018-11-15 16:42:58
     * is_collection : false
     * is_like : false
     * type : [{"id":29,"content_id":15,"type_id":30,"type_name":{"id":30,"name":"达芬奇","created_at":"2018-11-15 16:14:50"},"created_at":"2018-11-15 16:42:58"},{"id":30,"content_id":15,"type_id":31,"type_name":{"id":31,"name":"素描大师","created_at":"2018-11-15 16:15:00"},"created_at":"2018-11-15 16:42:58"}]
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
    public boolean is_collection;
    public boolean is_like;
    public List<TypeContentBean> type;

    public static class TypeContentBean {
        /**
         * id : 29
         * content_id : 15
         * type_id : 30
         * type_name : {"id":30,"name":"达芬奇","created_at":"2018-11-15 16:14:50"}
         * created_at : 2018-11-15 16:42:58
         */

        public int id;
        /**
         * Equals the enclosing post's id in the sample (15), tying each link back to its post.
         */
        public int content_id;
        /**
         * Repeats type_name.id, both 30 in the sample's first link.
         */
        public int type_id;
        public TypeNameBean type_name;
        public String created_at;

        public static class TypeNameBean {
            /**
             * id : 30
             * name : 达芬奇
             * created_at : 2018-11-15 16:14:50
             */

            public int id;
            public String name;
            public String created_at;
        }
    }
}
