package com.solrazo.meishupai.model;

public class SchoolNews {


    /**
     * id : 1
     * title : 标题
     * desc : 蕴含着操纵好巴黎市司法拉盛的矿坑。撒雷后沙发喇叭扫雷之家附近阿里斯沙发内容...
     * title_color : #333
     * desc_color : #000
     * click_num : 7365
     */

    public int id;
    public String cover;
    public String title;
    public String desc;
    /**
     * Sample colours use the three-digit form such as #333, not only six hex digits.
     */
    public String title_color;
    public String desc_color;
    public int click_num;
}
