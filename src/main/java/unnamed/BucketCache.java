/*
 * A process-wide singleton with two concurrent maps keyed by string: one holds OSS photo buckets
 * and the other holds S3 photo buckets.
 */
package unnamed;

import com.obralia.aiframesdk.model.S3UploadParam;
import com.obralia.aiframesdk.model.UploadParam;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The bucket chosen for each set of frames, kept for the life of the process.
 */
public class BucketCache {
    private static final BucketCache INSTANCE = new BucketCache();

    /**
     * ConcurrentHashMap returns null for a key never put. A put with the same key replaces the old
     * bucket, and a null key or value throws NullPointerException.
     */
    private final ConcurrentHashMap<String, UploadParam.PhotoBucket> ossBuckets = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, S3UploadParam.S3PhotoBucket> s3Buckets = new ConcurrentHashMap<>();

    public static BucketCache getInstance() {
        return INSTANCE;
    }

    public UploadParam.PhotoBucket getOssBucket(String key) {
        return ossBuckets.get(key);
    }

    public void putOssBucket(String key, UploadParam.PhotoBucket bucket) {
        ossBuckets.put(key, bucket);
    }

    public S3UploadParam.S3PhotoBucket getS3Bucket(String key) {
        return s3Buckets.get(key);
    }

    public void putS3Bucket(String key, S3UploadParam.S3PhotoBucket bucket) {
        s3Buckets.put(key, bucket);
    }
}
