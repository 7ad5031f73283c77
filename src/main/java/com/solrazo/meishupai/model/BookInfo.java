/*
 * Serializable book detail with cover, name, info, purchase and collection flags, and counters for
 * purchases, price and clicks.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

public class BookInfo implements Serializable {
    public int id;
    public String cover;
    public String name;
    public String info;
    public boolean is_collection;
    public boolean is_buy;
    public int buy_num;
    public int price;
    public int click_num;

    /**
     * Not among the sampled reply fields; defaults to 0 until assigned.
     */
    public int chapterId;
}
