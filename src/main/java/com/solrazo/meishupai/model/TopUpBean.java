/*
 * Top-up option with a selected flag, a number and a price, all set by the only constructor, so
 * there is no no-argument form.
 */
package com.solrazo.meishupai.model;

/**
 * 充值码币model
 */
public class TopUpBean {
    public boolean isSelect;
    public int number;
    public int price;
    public TopUpBean(boolean isSelect,int number,int price){
        this.isSelect = isSelect;
        this.number = number;
        this.price = price;
    }
}
