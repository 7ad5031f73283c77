/*
 * List item with a name, id, info text and cover string.
 */
package com.solrazo.meishupai.model;

public class ObjectMode {
    public String name;
    public int id;
    public String info;
    public String cover;
}
