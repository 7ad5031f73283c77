/*
 * A mutable tab entry whose public fields can be changed in place, for example to move the
 * highlight.
 */
package com.solrazo.meishupai.model;

/**
 * One tab title; isChoose marks the highlighted tab.
 */
public class TypeBean {
    public int id;
    public String name;
    public boolean isChoose;

    public TypeBean(int id, String name, boolean isChoose) {
        this.id = id;
        this.name = name;
        this.isChoose = isChoose;
    }
}
