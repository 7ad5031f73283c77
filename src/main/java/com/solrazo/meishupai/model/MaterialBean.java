/*
 * Material list item: id, name, image string, integer price and click count.
 */
package com.solrazo.meishupai.model;

public class MaterialBean {

    /**
     * id : 1
     * name : 神奇短笔音乐包一
     * price : 198
     * click_num : 87861
     */

    public int id;
    public String name;
    public String img;
    public int price;
    public int click_num;


}
