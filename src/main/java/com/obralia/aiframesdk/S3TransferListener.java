/*
 * TransferUtility callback for one file of uploadFilesToS3Transfer, sharing that batch's uploaded
 * list, pending paths and the frame's counters, all changed under the AiFrame class lock.
 */
package com.obralia.aiframesdk;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.FileUtils;

/**
 * Follows one transfer of the concurrent S3 upload. A completed file is added to the uploaded list
 * and reported; a failed or cancelled one is dropped. Either way the batch's processedCount is
 * raised once.
 */
public class S3TransferListener implements TransferListener {

    public final List<Map<String, Object>> fileInfos;
    public final List<String> filePaths;
    public final AiFrame frame;
    /**
     * The same object the batch maps by its object key, so S3UploadSuccessHandler can reuse it as
     * the final result.
     */
    public final UploadResult uploadResult;
    /**
     * Index into fileInfos for this transfer's description, modify time and metadata.
     */
    public final int fileIndex;
    public final ArrayList<UploadFile> uploadedFiles;
    public final UploadResultListener listener;
    public final TransferUtility transferUtility;
    /**
     * Makes end count the transfer once, even if both onError and a FAILED state arrive or a
     * completed state is reported twice.
     */
    public boolean ended = false;

    public S3TransferListener(AiFrame frame, UploadResult uploadResult, List<Map<String, Object>> fileInfos, int fileIndex, TransferObserver transferObserver, ArrayList<UploadFile> uploadedFiles, List<String> filePaths, UploadResultListener listener, TransferUtility transferUtility) {
        this.fileInfos = fileInfos;
        this.filePaths = filePaths;
        this.frame = frame;
        this.uploadResult = uploadResult;
        this.fileIndex = fileIndex;
        this.uploadedFiles = uploadedFiles;
        this.listener = listener;
        this.transferUtility = transferUtility;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // COMPLETED builds the record from the local file and the info entry at fileIndex, with
        // the same fields as the other upload methods.
        if (state == TransferState.COMPLETED) {
            try {
                UploadFile uploadFile = new UploadFile();
                File file = new File(uploadResult.filePath);
                uploadFile.size = (int) file.length();
                uploadFile.mimeType = FileUtils.getMimeType(file);
                uploadFile.md5 = FileUtils.getMd5(file);
                uploadFile.object = uploadResult.objectKey;
                uploadFile.url = String.format("s3://%s/%s", AiFrame.getS3Bucket(frame).bucket, uploadFile.object);
                uploadFile.description = (String) fileInfos.get(fileIndex).get("fileDesc");
                // fileModifyAt must parse as a long; if this or any other step throws, the finally
                // still ends the transfer so the batch's wait can finish, but no record is added.
                uploadFile.fileModifyAt = Long.parseLong((String) fileInfos.get(fileIndex).get("fileModifyAt"));
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                uploadFile.userMetadata = new Gson().fromJson((String) fileInfos.get(fileIndex).get("userMetadata"), type);

                // The lock keeps the shared list, the pending paths and doneCount in step with the
                // other transfers' callbacks; remove returns true only once, so a file is not
                // counted twice, e.g. two of three stored gives doneFileCnt 2.
                synchronized (AiFrame.class) {
                    uploadedFiles.add(uploadFile);
                    if (filePaths.remove(uploadResult.filePath)) {
                        frame.doneCount += 1;
                    }
                    uploadResult.doneFileCnt = frame.doneCount;
                }
                // Reported outside the lock.
                listener.onProgress(uploadResult);
            } finally {
                end();
            }
        } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
            // Failed and cancelled transfers end the same way as onError; other states, such as in
            // progress or paused, do nothing here.
            drop(id);
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

    }

    @Override
    public void onError(int id, Exception ex) {
        ex.printStackTrace();
        drop(id);
    }

    /** Cancels a failed transfer, deletes its record and counts it. */
    public final void drop(int id) {
        // The failed transfer is cancelled and its record deleted from TransferUtility before it
        // is counted.
        transferUtility.cancel(id);
        transferUtility.deleteTransferRecord(id);
        end();
    }

    /** Counts this transfer as processed, once, so the batch's wait can end. */
    public final void end() {
        synchronized (AiFrame.class) {
            if (!ended) {
                ended = true;
                // uploadFilesToS3Transfer polls until this count reaches the number of files.
                frame.processedCount += 1;
            }
        }
    }
}
