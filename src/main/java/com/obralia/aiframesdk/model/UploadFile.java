package com.obralia.aiframesdk.model;

import java.util.Map;

/**
 * One stored object as the media push reports it.
 */
public class UploadFile {
    public int size;
    public String mimeType;
    public String md5;
    public String object;
    public String url;
    public String description;
    public long fileModifyAt;
    public Map<String, String> userMetadata;
}
