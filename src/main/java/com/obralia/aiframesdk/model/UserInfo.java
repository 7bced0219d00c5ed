package com.obralia.aiframesdk.model;

/**
 * The signed-in user as the server returns it.
 */
public class UserInfo {
    public Long id;
    public String email;
    public String firstName;
    public String lastName;
    public String avatar;
    public String sex;
    public String status;
}
