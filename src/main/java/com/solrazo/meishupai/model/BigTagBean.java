/*
 * Selectable tag whose fluent setters each assign one field and return this, so id, title and
 * check state can be chained after the no-argument constructor.
 */
package com.solrazo.meishupai.model;

public class BigTagBean {
    public int id;
    public boolean isChecked;
    public String title;

    public BigTagBean(){

    }

    public BigTagBean id(int id){
        this.id = id;
        return this;
    }

    public BigTagBean title(String title){
        this.title = title;
        return this;
    }

    public BigTagBean isChecked(boolean isChecked){
        this.isChecked = isChecked;
        return this;
    }


}
