/*
 * Builds the final result of uploadFilesToS3Transfer on the main looper from the progress entry of
 * the last uploaded record, the remaining paths as failedList and the frame's doneCount.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.ArrayList;
import java.util.Map;

public class S3UploadSuccessHandler implements Handler.Callback {

    public final S3UploadCompleteListener s3UploadCompleteListener;

    public S3UploadSuccessHandler(S3UploadCompleteListener s3UploadCompleteListener) {
        this.s3UploadCompleteListener = s3UploadCompleteListener;
    }
    @Override
    public boolean handleMessage(Message msg) {
        Map<String, UploadResult> uploadResults = s3UploadCompleteListener.uploadResults;
        ArrayList<UploadFile> uploadedFiles = s3UploadCompleteListener.uploadedFiles;
        UploadResult finalResult = uploadResults.get(uploadedFiles.get(uploadedFiles.size()-1).object);
        // A missing entry is replaced by a fresh result with only the file count set;
        // uploadedFiles is non-empty here because uploadFilesToS3Transfer pushes only then.
        if (finalResult == null) {
            finalResult = new UploadResult();
            finalResult.totalFileCnt = s3UploadCompleteListener.fileInfos.size();
        }

        finalResult.failedList = s3UploadCompleteListener.filePaths;
        finalResult.doneFileCnt =AiFrame.getDoneCount(s3UploadCompleteListener.frame);
        finalResult.isAllDone = true;

        s3UploadCompleteListener.listener.onComplete(finalResult);
        return false;
    }
}
