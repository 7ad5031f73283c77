/*
 * Book list item: id, name, cover, integer price and click count.
 */
package com.solrazo.meishupai.model;

public class BookModel {
    /**
     * id : 1
     * name : 神奇短笔学素描
     * click_num : 54087
     */

    public int id;
    public String name;
    public String cover;
    public int price;
    public int click_num;
}
