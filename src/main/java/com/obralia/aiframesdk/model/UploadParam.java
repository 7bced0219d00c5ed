package com.obralia.aiframesdk.model;

import java.util.ArrayList;

/**
 * OSS storage configuration: the buckets an upload may go to.
 */
public class UploadParam {
    public ArrayList<PhotoBucket> bucketList;

    public static class PhotoBucket {
        public String endpoint;
        public String bucket;
    }
}
