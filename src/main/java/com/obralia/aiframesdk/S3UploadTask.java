/*
 * Runnable started by AiFrame.uploadPhotos2S3 that prepares and starts one S3 upload batch on its
 * own thread. It derives a cache key from the frame ids, takes the bucket from BucketCache or
 * fetches the bucket list, then checks the S3 token; with none or an expired one it requests a new
 * one and leaves the upload to S3TokenListener. With both in place it calls
 * uploadFilesToS3Transfer in concurrent mode, uploadFilesToS3Observed otherwise.
 */
package com.obralia.aiframesdk;

import android.content.Context;

import com.obralia.aiframesdk.http.HttpMethod;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.BucketCache;
import unnamed.FileUtils;
import unnamed.ServerConfig;

public class S3UploadTask implements Runnable {
    public final AiFrame frame;
    public final List<Long> frameIds;
    public final UploadResultListener listener;
    public final Context context;
    public final List<Map<String, Object>> fileInfos;

    public S3UploadTask(AiFrame frame, List<Long> frameIds, UploadResultListener listener, Context context, List<Map<String, Object>> fileInfos) {
        this.frame = frame;
        this.frameIds = frameIds;
        this.listener = listener;
        this.context = context;
        this.fileInfos = fileInfos;
    }

    @Override
    public void run() {

        // 根据相框id生成存储桶缓存key
        Collections.sort(frameIds);
        // The sort above reorders the caller's list in place, and the key uses at most the first
        // two ids: [7, 3, 5] becomes [3, 5, 7] and the key "3,5", shared by [3, 5, 8], while [9]
        // gives "9".
        String bucketKey = "";
        if (frameIds.size() > 1) {
            bucketKey = bucketKey + String.valueOf(frameIds.get(0)) + "," + String.valueOf(frameIds.get(1));
        } else {
            bucketKey = bucketKey + String.valueOf(frameIds.get(0));
        }

        // 获取存储桶列表
        S3BucketListener s3BucketListener = new S3BucketListener(this, bucketKey);

        if (BucketCache.getInstance().getS3Bucket(bucketKey) == null) {
            String bucketUrl = ServerConfig.getBaseUrl() + "storage/s3/buckets";
            // The bucket request runs on this thread. When it failed, the listener has reported
            // it, so the upload stops here.
            ApiClient.getInstance().request(bucketUrl, null, HttpMethod.Method.GET, s3BucketListener);
            if (BucketCache.getInstance().getS3Bucket(bucketKey) == null) return;
        } else {
            // The cached bucket is copied onto the frame, replacing whatever s3Bucket held.
            AiFrame.setS3Bucket(this.frame,BucketCache.getInstance().getS3Bucket(bucketKey));
        }

        // 检测S3凭证是否过期，如果过期则先更新S3凭证
        if (AiFrame.getS3Token(this.frame) == null || FileUtils.isS3Expired(AiFrame.getS3Token(this.frame).expiration)) {
            String tokenUrl = ServerConfig.getBaseUrl() + "storage/s3/sts";
            ApiClient.getInstance().request(tokenUrl, null, HttpMethod.Method.GET, new S3TokenListener(this));
            // The task ends here; S3TokenListener starts the upload once the new token arrives.
            return;
        }

        // 并发模式
        if (AiFrame.isConcurrent(this.frame)) {
            AiFrame.callUploadFilesToS3Transfer(this.frame, this.context,  this.fileInfos, this.frameIds, this.listener);
        } else {  //  SDK 顺序上传的
            // 执行上传动作
            AiFrame.callUploadFilesToS3Observed(this.frame, this.context,  this.fileInfos, this.frameIds, this.listener);
        }

    }
}
