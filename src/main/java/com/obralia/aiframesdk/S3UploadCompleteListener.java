/*
 * Listener for the push that ends uploadFilesToS3Transfer, which pushes only when at least one
 * file was stored. It holds the state the final result is built from: progress entries by object
 * key, uploaded records, the original file infos, still-pending paths and the frame for its
 * doneCount. Both outcomes are posted to the main looper, to S3UploadSuccessHandler or
 * S3UploadFailureHandler.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class S3UploadCompleteListener extends ResultListener<String> {

    public final Map<String, UploadResult> uploadResults;
    public  final ArrayList<UploadFile> uploadedFiles;
    public  final List<Map<String, Object>> fileInfos;
    public final List<String> filePaths;
    public final AiFrame frame;
    public final UploadResultListener listener;

    public S3UploadCompleteListener(AiFrame frame, Map<String, UploadResult> uploadResults, ArrayList<UploadFile> uploadedFiles, List<Map<String, Object>> fileInfos, List<String> filePaths, UploadResultListener listener) {
        this.frame = frame;
        this.uploadResults = uploadResults;
        this.uploadedFiles = uploadedFiles;
        this.fileInfos = fileInfos;
        this.filePaths = filePaths;
        this.listener = listener;
    }

    @Override
    public void onComplete(String result) {
        Handler handler = new Handler(Looper.getMainLooper(), new S3UploadSuccessHandler(this));

        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(FrameSdkException error) {
        Handler handler = new Handler(Looper.getMainLooper(), new S3UploadFailureHandler(this, error));
        handler.sendEmptyMessage(0);
    }
}
