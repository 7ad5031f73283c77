package com.solrazo.meishupai.model;

public class MaterialDetailBean {

    /**
     * id : 1
     * name : 神奇素材包 泛素材
     * is_buy : true
     * is_collection : true
     * buy_num : 23732
     * price : 1998
     * click_num : 16432
     */

    public int id;
    public String name;
    public String img;
    /**
     * is_buy and is_collection default to false when the response leaves them out.
     */
    public boolean is_buy;
    public boolean is_collection;
    public int buy_num;
    public int price;
    public int click_num;
}
