/*
 * Builds the final result of uploadFilesToOss on the main looper from the progress entry of the
 * last uploaded record, the remaining paths as failedList and the frame's doneCount.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.ArrayList;
import java.util.Map;

public class OssUploadSuccessHandler implements Handler.Callback {

    public final OssUploadListener ossUploadListener;

    public OssUploadSuccessHandler(OssUploadListener ossUploadListener) {
        this.ossUploadListener = ossUploadListener;
    }
    @Override
    public boolean handleMessage(Message msg) {
        Map<String, UploadResult> uploadResults = ossUploadListener.uploadResults;
        ArrayList<UploadFile> uploadedFiles = ossUploadListener.uploadedFiles;
        UploadResult finalResult = uploadResults.get(uploadedFiles.get(uploadedFiles.size()-1).object);
        // A missing entry is replaced by a fresh result with only the file count set;
        // uploadedFiles is non-empty here because uploadFilesToOss pushes only then.
        if (finalResult == null) {
            finalResult = new UploadResult();
            finalResult.totalFileCnt = ossUploadListener.fileInfos.size();
        }

        finalResult.failedList = ossUploadListener.filePaths;
        finalResult.doneFileCnt = AiFrame.getDoneCount(ossUploadListener.frame);
        finalResult.isAllDone = true;

        ossUploadListener.listener.onComplete(finalResult);
        return false;
    }
}
