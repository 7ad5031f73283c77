package com.solrazo.meishupai.model;

public class BookChapter {

    /**
     * id : 1
     * name : 第一章
     * sort : 1
     */

    public int id;
    public String name;
    /**
     * sort orders chapters. In the sample it matches id, but nothing here enforces that.
     */
    public int sort;
    public String url;

}
