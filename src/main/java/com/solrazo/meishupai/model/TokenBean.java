/*
 * Pairs a token string with a UserBean.
 */
package com.solrazo.meishupai.model;

public class TokenBean {

    /**
     * token :
     * user : {}
     */

    public String token;
    public UserBean user;
}
