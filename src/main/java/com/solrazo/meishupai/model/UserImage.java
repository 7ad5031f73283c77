/*
 * Serializable image row with an owner user_id, an image string and three timestamp strings;
 * deleted_at is null in the sample.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

public class UserImage implements Serializable {
    /**
     * id : 1
     * user_id : 3
     * created_at : 2018-08-19 00:00:00
     * updated_at : 2018-08-19 00:00:00
     * deleted_at : null
     */

    public int id;
    public int user_id;
    public String image;
    public String created_at;
    public String updated_at;
    public String deleted_at;
}
