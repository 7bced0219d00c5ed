/*
 * Holds one stored media record: a nullable row key and task time, an owning user and login mail,
 * the media's own numeric id, several path variants, the MIME type, the size, and cut, compressed
 * and original flags. The DAO in this document reads and writes every field through the accessors
 * here. It builds instances either with the all-fields constructor or by filling one through the
 * setters. Equality and hashing cover the media data and owner but not the row key or task time.
 */
package com.obralia.frame.db;

import java.util.Objects;

public class CloudLocalMedia {
    /**
     * Row key; stays null until the record is inserted, then updateKeyAfterInsert writes the new
     * row id back here.
     */
    public Long _id;

    public Long taskTime;

    public Long userID;

    public String loginMail;

    /**
     * The media's own id, separate from _id; stored in a NOT NULL column, so it reads back as 0
     * when never set.
     */
    private long id;

    private String path;

    private String realPath;

    private String originalPath;

    private String compressPath;

    private String cutPath;

    private String androidQToPath;

    private boolean isCut;

    private String mimeType;

    private boolean compressed;

    private long size;

    private boolean isOriginal;

    private String fileName;

    /**
     * Parameter order matches the column order the DAO reads from a cursor (offsets 0 to 16), so
     * reordering parameters here means reordering that call too.
     */
    public CloudLocalMedia(Long _id, Long taskTime, Long userID, String loginMail,
            long id, String path, String realPath, String originalPath,
            String compressPath, String cutPath, String androidQToPath,
            boolean isCut, String mimeType, boolean compressed, long size,
            boolean isOriginal, String fileName) {
        this._id = _id;
        this.taskTime = taskTime;
        this.userID = userID;
        this.loginMail = loginMail;
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.originalPath = originalPath;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
        this.androidQToPath = androidQToPath;
        this.isCut = isCut;
        this.mimeType = mimeType;
        this.compressed = compressed;
        this.size = size;
        this.isOriginal = isOriginal;
        this.fileName = fileName;
    }

    /**
     * Leaves references null and primitives at 0 or false; the setters must then fill the fields,
     * as the DAO's in-place readEntity does.
     */
    public CloudLocalMedia() {
    }

    /**
     * Compares all fields except _id and taskTime, so two rows holding the same media for the same
     * user are equal even with different keys or times.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudLocalMedia media = (CloudLocalMedia) o;
        // Primitive fields are compared with == first and reference fields with Objects.equals,
        // which treats two nulls as equal.
        return id == media.id &&
                isCut == media.isCut &&
                compressed == media.compressed &&
                size == media.size &&
                isOriginal == media.isOriginal &&
                Objects.equals(userID, media.userID) &&
                Objects.equals(loginMail, media.loginMail) &&
                Objects.equals(path, media.path) &&
                Objects.equals(realPath, media.realPath) &&
                Objects.equals(originalPath, media.originalPath) &&
                Objects.equals(compressPath, media.compressPath) &&
                Objects.equals(cutPath, media.cutPath) &&
                Objects.equals(androidQToPath, media.androidQToPath) &&
                Objects.equals(mimeType, media.mimeType) &&
                Objects.equals(fileName, media.fileName);
    }

    public String getAndroidQToPath() {
        return this.androidQToPath;
    }

    public String getCompressPath() {
        return this.compressPath;
    }

    public boolean getCompressed() {
        return this.compressed;
    }

    public String getCutPath() {
        return this.cutPath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getId() {
        return this.id;
    }

    public boolean getIsCut() {
        return this.isCut;
    }

    public boolean getIsOriginal() {
        return this.isOriginal;
    }

    public String getLoginMail() {
        return this.loginMail;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getOriginalPath() {
        return this.originalPath;
    }

    public String getPath() {
        return this.path;
    }

    public String getRealPath() {
        return this.realPath;
    }

    public long getSize() {
        return this.size;
    }

    public Long getTaskTime() {
        return this.taskTime;
    }

    public Long getUserID() {
        return this.userID;
    }

    public Long get_id() {
        return this._id;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, leaving out _id and taskTime, so equal
        // objects always get equal hash codes.
        return Objects.hash(userID, loginMail, id, path, realPath, originalPath, compressPath, cutPath, androidQToPath, isCut, mimeType, compressed, size, isOriginal, fileName);
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsCut(boolean isCut) {
        this.isCut = isCut;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setLoginMail(String loginMail) {
        this.loginMail = loginMail;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTaskTime(Long taskTime) {
        this.taskTime = taskTime;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
