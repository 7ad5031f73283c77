/*
 * A plain holder that Gson fills from the version response.
 */
package com.solrazo.meishupai.model;

/**
 * Latest app version from /api/v1/getVersion: version_num is compared with the installed version
 * name, info is the update text.
 */
public class VersionBean {
    public String version_num;
    public String info;
}
