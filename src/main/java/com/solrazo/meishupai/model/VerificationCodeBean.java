/*
 * Reply holding a detail string and an int status, 2000 in the sample.
 */
package com.solrazo.meishupai.model;

public class VerificationCodeBean {

    /**
     * detail : 随机验证码
     * status : 2000
     */

    public String detail;
    public int status;

}
