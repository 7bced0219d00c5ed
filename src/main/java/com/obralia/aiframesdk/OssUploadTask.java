/*
 * Runnable started by AiFrame.uploadPhotos that prepares and starts one OSS upload batch on its
 * own thread. It derives a cache key from the frame ids, takes the bucket from BucketCache or
 * fetches the bucket list, then checks the OSS token; with none or an expired one it requests a
 * new one and leaves the upload to OssTokenListener. With both in place it calls uploadFilesToOss
 * in concurrent mode, uploadFilesToOssWithProgress otherwise.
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

public class OssUploadTask implements Runnable {
    public final AiFrame frame;
    public final List<Long> frameIds;
    public final UploadResultListener listener;
    public final Context context;
    public final List<Map<String, Object>> fileInfos;

    public OssUploadTask(AiFrame frame, List<Long> frameIds, UploadResultListener listener, Context context, List<Map<String, Object>> fileInfos) {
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
        // two ids: [7, 3, 5] becomes [3, 5, 7] and the key "3,5", so [3, 5, 8] shares that key and
        // its cached bucket, while [9] gives "9".
        String bucketKey = "";
        if (frameIds.size() > 1) {
            bucketKey = bucketKey + String.valueOf(frameIds.get(0)) + "," + String.valueOf(frameIds.get(1));
        } else {
            bucketKey = bucketKey + String.valueOf(frameIds.get(0));
        }

        // 获取存储桶列表
        OssBucketListener ossBucketListener = new OssBucketListener(this, bucketKey);

        // 缓存中没有时从接口获取
        if (BucketCache.getInstance().getOssBucket(bucketKey) == null) {
            String bucketUrl = ServerConfig.getBaseUrl() + "storage/oss/buckets";
            // The bucket request runs on this thread. When it failed, the listener has reported
            // it, so the upload stops here.
            ApiClient.getInstance().request(bucketUrl, null, HttpMethod.Method.GET, ossBucketListener);
            if (BucketCache.getInstance().getOssBucket(bucketKey) == null) return;

        } else {
            // The cached bucket is copied onto the frame, replacing whatever ossBucket held.
            AiFrame.setOssBucket(this.frame, BucketCache.getInstance().getOssBucket(bucketKey));
        }



        // 检测OSS是否过期，如果过期则先更新OSS信息
        if (AiFrame.getOssToken(this.frame) == null || FileUtils.isOssExpired(AiFrame.getOssToken(this.frame).expiration)) {
            String tokenUrl = ServerConfig.getBaseUrl() + "storage/oss/sts";
            ApiClient.getInstance().request(tokenUrl, null, HttpMethod.Method.GET, new OssTokenListener(this));


            // The task ends here; OssTokenListener starts the upload once the new token arrives.
            return;
        }


        // 执行上传动作
        if (AiFrame.isConcurrent(this.frame)) {
            AiFrame.callUploadFilesToOss(this.frame, this.context,  this.fileInfos, this.frameIds, this.listener);
        } else {
            AiFrame.callUploadFilesToOssWithProgress(this.frame, this.context,  this.fileInfos, this.frameIds, this.listener);
        }
    }
}
