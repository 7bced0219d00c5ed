/*
 * One report on an upload batch. The file counts are boxed and may be null; the byte sizes are
 * primitive and default to 0.
 */
package com.obralia.aiframesdk.model;

import java.util.List;

/**
 * Progress and outcome of an upload batch.
 */
public class UploadResult {
    public String filePath;
    public String objectKey;
    public Integer totalFileCnt;
    public Integer doneFileCnt;
    public long currentSize;
    public long totalSize;
    public List<String> failedList;
    public boolean isAllDone;
}
