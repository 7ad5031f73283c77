/*
 * Collection record for a material pack: uid, type code, type_id, time and the nested material
 * with name, image, price and click count. In the sample type is 3 and type_id 2 matches the
 * material id 2.
 */
package com.solrazo.meishupai.model;

public class MyCollectMaterialBean {


    /**
     * id : 2
     * uid : 1
     * type : 3
     * type_id : 2
     * created_at : 2018-08-06 00:00:00
     */

    public int id;
    public int uid;
    public int type;
    public int type_id;
    public String created_at;
    public Material material;

    public static class Material {
        /**
         * id : 2
         * name : 素材包一
         * price : 1998
         * click_num : 87860
         */

        public int id;
        public String name;
        public String img;
        public int price;
        public int click_num;
    }
}
