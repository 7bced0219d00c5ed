/*
 * Its only content is the nested S3PhotoBucket, which names one S3 bucket and its region.
 */
package com.obralia.aiframesdk.model;

/**
 * S3 storage configuration.
 */
public class S3UploadParam {

    public static class S3PhotoBucket {
        public String bucket;
        public String region;
    }
}
