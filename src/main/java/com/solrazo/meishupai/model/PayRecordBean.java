/*
 * Payment record plus two ints, isDate and type, that the sample reply does not include.
 */
package com.solrazo.meishupai.model;

public class PayRecordBean {
    /**
     * state : 0
     * buy_num : 6
     * id : 388
     * created_at : 2018-09-11 18:50:11
     * price : 6
     */

    public int state;
    public int buy_num;
    public int id;
    public String created_at;
    public int price;

    public int isDate;
    public int type;

    public String getCreateAt() {
        // Keeps the first seven characters, so a "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM"; a
        // null created_at throws NullPointerException and a string shorter than seven throws
        // StringIndexOutOfBoundsException.
        return created_at.substring(0,7);
    }
}
