/*
 * Plain holder of a temporary S3 key pair, its session token and its expiry, kept as text.
 */
package com.obralia.aiframesdk.model;

/**
 * Temporary S3 credentials.
 */
public class S3TmpSecurityToken {
    public String accessKeyId;
    public String secretAccessKey;
    public String sessionToken;
    public String expiration;
}
