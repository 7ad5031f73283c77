/*
 * Selectable sub-tag whose chained setters each assign one field and return this; isChecked,
 * isOpen and isNoMore all default to false.
 */
package com.solrazo.meishupai.model;

public class SmallTagBean {

    public int id;
    public String name;
    public boolean isChecked;
    /**
     * Independent of isChecked; neither setter touches the other flag.
     */
    public boolean isOpen;
    public boolean isNoMore; // 是否没有更多（最大子集）

    public SmallTagBean(){

    }

    public SmallTagBean id(int id){
        this.id = id;
        return this;
    }

    public SmallTagBean name(String name){
        this.name = name;
        return this;
    }

    public SmallTagBean isChecked(boolean isChecked){
        this.isChecked = isChecked;
        return this;
    }
    public SmallTagBean isOpen(boolean isOpen){
        this.isOpen = isOpen;
        return this;
    }

    public SmallTagBean isNoMore(boolean isNoMore){
        this.isNoMore = isNoMore;
        return this;
    }




}
