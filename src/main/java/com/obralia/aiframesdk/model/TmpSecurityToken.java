/*
 * Plain holder of a temporary OSS key pair, its security token and its expiry, kept as text.
 */
package com.obralia.aiframesdk.model;

/**
 * Temporary OSS credentials.
 */
public class TmpSecurityToken {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
}
