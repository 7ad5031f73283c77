/*
 * Serializable head template holding an id, a name, a cover and the strings positive, right_side,
 * left_side, micro and micro_right.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

/**
 * 头部模板
 */
public class HeadMode implements Serializable {
    public int id;
    public String name;
    public String cover;
    public String positive;
    public String right_side;
    public String left_side;
    public String micro;
    public String micro_right;

}
