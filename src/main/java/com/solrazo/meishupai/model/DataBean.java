package com.solrazo.meishupai.model;

import java.util.List;

/**
 * Generic wrapper whose data list stays null if the key is missing; paged replies also carry total.
 */
public class DataBean<T> {
    public List<T> data;
    public int total;
}
