/*
 * An access token reply with the user id, lifetime, scope and token type.
 */
package com.normerex.kiki.bean;

public class GetUrlToken {

    public String access_token;
    public String user_id;
    public int expires_in;
    public String scope;
    public String token_type;
}
