/*
 * Serializable book category holding an id, a name and a bigId.
 */
package com.solrazo.meishupai.model;

public class BookType implements java.io.Serializable {
    public int id;
    public String name;
    public int bigId;
}
