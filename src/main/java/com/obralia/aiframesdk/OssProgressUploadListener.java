/*
 * Listener for the push that ends uploadFilesToOssWithProgress, which pushes even when nothing was
 * stored. It keeps the batch's records, progress entries and pending paths, and on either outcome
 * posts to the main looper: OssProgressUploadSuccessHandler builds the final result,
 * OssProgressUploadFailureHandler forwards the error.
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

public class OssProgressUploadListener extends ResultListener<String> {

    public  final ArrayList<UploadFile> uploadedFiles;
    public final UploadResultListener listener;
    public final Map<String, UploadResult> uploadResults;
    public final List<String> filePaths;

    public OssProgressUploadListener(AiFrame frame, ArrayList<UploadFile> uploadedFiles, UploadResultListener listener,Map<String, UploadResult> uploadResults, List<String> filePaths) {
        this.uploadedFiles = uploadedFiles;
        this.listener = listener;
        this.uploadResults = uploadResults;
        // filePaths is the list the upload shrank, so at completion it holds the paths that never
        // reached full size.
        this.filePaths = filePaths;
    }

    @Override
    public void onComplete(String result) {
        Handler handler = new Handler(Looper.getMainLooper(), new OssProgressUploadSuccessHandler(this));

        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(FrameSdkException error) {
        Handler handler = new Handler(Looper.getMainLooper(), new OssProgressUploadFailureHandler(this, error));
        handler.sendEmptyMessage(0);
    }
}
