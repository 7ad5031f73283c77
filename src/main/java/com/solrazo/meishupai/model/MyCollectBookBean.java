/*
 * Collection record: its own id, uid, a type code, type_id, a creation time and the nested book.
 * In the sample type is 2 and type_id 1 matches the book's id 1.
 */
package com.solrazo.meishupai.model;

public class MyCollectBookBean {


    /**
     * id : 1
     * uid : 1
     * type : 2
     * type_id : 1
     * created_at : 2018-08-05 00:00:00
     */

    public int id;
    public int uid;
    public int type;
    public int type_id;
    public String created_at;
    public Book book;

    public static class Book {
        /**
         * id : 1
         * name : PPT
         * price : 1998
         */

        public int id;
        public String name;
        public String cover;
        public int price;
    }
}
