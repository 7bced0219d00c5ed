/*
 * Runs on the main looper after the push from uploadFilesToS3Observed succeeds, turning the batch
 * state shared through S3ObservedUploadListener into one onComplete call.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * Nothing uploaded: all files fail. Otherwise it marks the last uploaded file's entry as the
 * final result, with the remaining paths as failedList.
 */
public class S3ObservedUploadSuccessHandler implements Handler.Callback {

    public final S3ObservedUploadListener s3ObservedUploadListener;

    public S3ObservedUploadSuccessHandler(S3ObservedUploadListener s3ObservedUploadListener) {
        this.s3ObservedUploadListener = s3ObservedUploadListener;
    }
    @Override
    public boolean handleMessage(Message msg) {

        if (s3ObservedUploadListener.uploadedFiles.size() == 0) {
            UploadResult none = new UploadResult();
            none.doneFileCnt = 0;
            // On this branch filePaths still holds every path, so its size equals the file count.
            none.totalFileCnt = s3ObservedUploadListener.filePaths.size();
            none.failedList = s3ObservedUploadListener.filePaths;
            s3ObservedUploadListener.listener.onComplete(none);
        } else {
            Map<String, UploadResult> uploadResults = s3ObservedUploadListener.uploadResults;
            ArrayList<UploadFile> uploadedFiles = s3ObservedUploadListener.uploadedFiles;
            // The entry keeps the doneFileCnt set in the upload loop, which equals the final
            // doneCount because that file was counted last; e.g. 3 files with the third failing
            // give doneFileCnt 2 and the third path in failedList.
            UploadResult finalResult = uploadResults.get(uploadedFiles.get(uploadedFiles.size()-1).object);
            finalResult.failedList = s3ObservedUploadListener.filePaths;

            finalResult.isAllDone = true;

            s3ObservedUploadListener.listener.onComplete(finalResult);
        }

        return false;
    }
}
