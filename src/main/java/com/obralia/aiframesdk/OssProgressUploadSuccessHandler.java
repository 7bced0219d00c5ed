/*
 * Runs on the main looper after the push from uploadFilesToOssWithProgress succeeds, turning the
 * batch state shared through OssProgressUploadListener into one onComplete call.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * Nothing uploaded: all files fail. Otherwise the last uploaded file's entry becomes the final
 * result, with the unfinished paths as failedList.
 */
public class OssProgressUploadSuccessHandler implements Handler.Callback {

    public final OssProgressUploadListener ossProgressUploadListener;

    public OssProgressUploadSuccessHandler(OssProgressUploadListener ossProgressUploadListener) {
        this.ossProgressUploadListener = ossProgressUploadListener;
    }
    @Override
    public boolean handleMessage(Message msg) {
        if (ossProgressUploadListener.uploadedFiles.size() == 0) {
            UploadResult none = new UploadResult();
            none.doneFileCnt = 0;
            // totalFileCnt is the number of progress entries, one per distinct object key created
            // in the batch.
            none.totalFileCnt = ossProgressUploadListener.uploadResults.size();
            none.failedList = ossProgressUploadListener.filePaths;
            ossProgressUploadListener.listener.onComplete(none);
        } else {
            Map<String, UploadResult> uploadResults = ossProgressUploadListener.uploadResults;
            ArrayList<UploadFile> uploadedFiles = ossProgressUploadListener.uploadedFiles;
            // The entry is found by the last record's object key; it carries the sizes and
            // doneFileCnt last written by its progress callback, and doneFileCnt is not refreshed
            // here.
            UploadResult finalResult = uploadResults.get(uploadedFiles.get(uploadedFiles.size()-1).object);
            finalResult.failedList = ossProgressUploadListener.filePaths;

            // isAllDone marks this as the batch's closing result.
            finalResult.isAllDone = true;

            ossProgressUploadListener.listener.onComplete(finalResult);
        }

        return false;
    }
}
