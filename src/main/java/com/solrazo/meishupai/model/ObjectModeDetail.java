/*
 * Serializable detail item with id, title, video_url and cover.
 */
package com.solrazo.meishupai.model;

import java.io.Serializable;

public class ObjectModeDetail implements Serializable {
    public int id;
    public String title;
    public String video_url;
    public String cover;
}
