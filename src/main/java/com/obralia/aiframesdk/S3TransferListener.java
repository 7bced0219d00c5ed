package com.obralia.aiframesdk;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps only the file list and the remaining paths. All three callbacks are empty, so this
 * listener changes no counter, list or result when a transfer changes state.
 */
public class S3TransferListener implements TransferListener {

    public final List<Map<String, Object>> fileInfos;
    public final List<String> filePaths;

    public S3TransferListener(AiFrame frame, UploadResult uploadResult, List<Map<String, Object>> fileInfos, int fileIndex, TransferObserver transferObserver, ArrayList<UploadFile> uploadedFiles, List<String> filePaths, UploadResultListener listener, TransferUtility transferUtility) {
        this.fileInfos = fileInfos;
        this.filePaths = filePaths;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {

    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

    }

    @Override
    public void onError(int id, Exception ex) {

    }
}
