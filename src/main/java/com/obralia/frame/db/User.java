/*
 * Local database entity of the signed-in account. It has plain public fields, a constructor that
 * sets every column, a no-argument constructor, and one getter and setter for each field, with no
 * logic of their own.
 */
package com.obralia.frame.db;

/**
 * The signed-in account, one row of table USER keyed by login mail. customID is the server's user
 * id, which Frame.user holds; token is "<scheme> <value>".
 */
public class User {

    /**
     * Local row key; kept separate from customID.
     */
    public Long id;
    /**
     * Boxed, so it can be null when no server id has been stored.
     */
    public Long customID;
    public String loginMail;
    public String password;
    public String firstName;
    public String lastName;
    public String avatar;
    public String sex;
    public String status;
    public String token;

    /**
     * Arguments follow field order. Seven of them in a row are Strings, so swapping two of them
     * still compiles but writes the values into the wrong columns.
     */
    public User(Long id, Long customID, String loginMail, String password,
            String firstName, String lastName, String avatar, String sex,
            String status, String token) {
        this.id = id;
        this.customID = customID;
        this.loginMail = loginMail;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatar = avatar;
        this.sex = sex;
        this.status = status;
        this.token = token;
    }

    /**
     * For callers that fill the fields through the setters; every field starts as null.
     */
    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomID() {
        return customID;
    }

    public void setCustomID(Long customID) {
        this.customID = customID;
    }

    public String getLoginMail() {
        return loginMail;
    }

    public void setLoginMail(String loginMail) {
        this.loginMail = loginMail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
