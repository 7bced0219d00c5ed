/*
 * Holds one upload record: the login mail and frame it belongs to, the local upload time, the
 * local file list with its count and total size, and the count, size and file list sent to OSS,
 * plus a result message. Fields are public and also reachable through getters and setters, so both
 * paths read and write the same state. Equality and hashing use only loginMail, frameId and
 * localUploadTime.
 */
package com.obralia.frame.db;

import java.util.Objects;

public class UploadRecord {
    /**
     * Not part of equals or hashCode, so two records that differ only in id are equal.
     */
    public Long id;
    /**
     * 登录邮箱
     */
    public String loginMail;
    /**
     * 对应影框ID
     */
    public String frameId;
    /**
     * 本地上传时间戳
     */
    public Long localUploadTime;
    /**
     * Kept as one String; nothing in this class parses or checks its content.
     */
    public String localFileList;
    /**
     * 本地上传总文件大小
     */
    public Long localFileSize;
    /**
     * 发送OSS成功的文件大小
     */
    public Long OSSFileSize;
    /**
     * 本地上传文件总个数
     */
    public Integer localFileCount;
    /**
     * OSS上传文件个数
     */
    public Integer OSSFileCount;
    /**
     * 是否发送OSS上传请求
     */
    public Boolean isUploadOSS;
    /**
     * 发送OSS的文件名列表
     */
    public String ossFileList;
    /**
     * 上传结果情况
     */
    public String uploadMsg;

    /**
     * Assigns every field as given, with no null checks, so any field may be null.
     */
    public UploadRecord(Long id, String loginMail, String frameId, Long localUploadTime, String localFileList, Long localFileSize, Long OSSFileSize, Integer localFileCount, Integer OSSFileCount, Boolean isUploadOSS, String ossFileList, String uploadMsg) {
        this.id = id;
        this.loginMail = loginMail;
        this.frameId = frameId;
        this.localUploadTime = localUploadTime;
        this.localFileList = localFileList;
        this.localFileSize = localFileSize;
        this.OSSFileSize = OSSFileSize;
        this.localFileCount = localFileCount;
        this.OSSFileCount = OSSFileCount;
        this.isUploadOSS = isUploadOSS;
        this.ossFileList = ossFileList;
        this.uploadMsg = uploadMsg;
    }

    /**
     * Leaves every field null, for callers that fill it in later through setters or the public
     * fields.
     */
    public UploadRecord() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UploadRecord that = (UploadRecord) o;
        // Records with the same login mail, frame and upload time are equal whatever their id,
        // counts or sizes, and Objects.equals treats two nulls as equal. The getClass check keeps
        // a subclass instance from equalling a plain UploadRecord.
        return Objects.equals(loginMail, that.loginMail) && Objects.equals(frameId, that.frameId) && Objects.equals(localUploadTime, that.localUploadTime);
    }

    public String getFrameId() {
        return frameId;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsUploadOSS() {
        return isUploadOSS;
    }

    public Integer getLocalFileCount() {
        return localFileCount;
    }

    public String getLocalFileList() {
        return localFileList;
    }

    public Long getLocalFileSize() {
        return localFileSize;
    }

    public Long getLocalUploadTime() {
        return localUploadTime;
    }

    public String getLoginMail() {
        return loginMail;
    }

    public Integer getOSSFileCount() {
        return OSSFileCount;
    }

    public Long getOSSFileSize() {
        return OSSFileSize;
    }

    public String getOssFileList() {
        return ossFileList;
    }

    public String getUploadMsg() {
        return uploadMsg;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, so equal records get equal hash
        // codes; changing any of them while the record is in a HashSet or is a HashMap key makes
        // it unreachable there.
        return Objects.hash(loginMail, frameId, localUploadTime);
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setIsUploadOSS(Boolean uploadOSS) {
        isUploadOSS = uploadOSS;
    }

    public void setLocalFileCount(Integer localFileCount) {
        this.localFileCount = localFileCount;
    }

    public void setLocalFileList(String localFileList) {
        this.localFileList = localFileList;
    }

    public void setLocalFileSize(Long localFileSize) {
        this.localFileSize = localFileSize;
    }

    public void setLocalUploadTime(Long localUploadTime) {
        this.localUploadTime = localUploadTime;
    }

    public void setLoginMail(String loginMail) {
        this.loginMail = loginMail;
    }

    public void setOSSFileCount(Integer OSSFileCount) {
        this.OSSFileCount = OSSFileCount;
    }

    public void setOSSFileSize(Long OSSFileSize) {
        this.OSSFileSize = OSSFileSize;
    }

    public void setOssFileList(String ossFileList) {
        this.ossFileList = ossFileList;
    }

    public void setUploadMsg(String uploadMsg) {
        this.uploadMsg = uploadMsg;
    }
}
