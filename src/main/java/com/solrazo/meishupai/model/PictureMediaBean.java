/*
 * Holds one note record read from JSON, with getters only.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

/**
 * One class note: note is the uploaded image URL. Serializable, it is passed in intents.
 */
public class PictureMediaBean implements Serializable {
    private int id;
    private String note;
    /**
     * This is server text in "yyyy-MM-dd HH:mm:ss" form, which DateUtil.formatDateTime shortens
     * for display.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getCreated_at() {
        return created_at;
    }
}
