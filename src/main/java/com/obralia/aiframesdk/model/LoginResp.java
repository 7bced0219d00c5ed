package com.obralia.aiframesdk.model;

/**
 * Answer of the password grant.
 */
public class LoginResp {
    public String access_token;
    public String token_type;
}
