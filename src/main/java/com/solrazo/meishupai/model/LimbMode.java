/*
 * Serializable limb template with one string per segment, big and small arm and leg on each side,
 * plus upper_body, head, name, cover and id; CameraTemplateModel holds one.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

public class LimbMode implements Serializable {
    public String right_big_leg;
    public String left_big_leg;
    public String left_small_leg;
    public String right_small_leg;
    public String right_big_arm;
    public String left_big_arm;
    public String left_small_arm;
    public String right_small_arm;
    public String upper_body;
    public String head;
    public String name;
    public String cover;
    public int id;
}
