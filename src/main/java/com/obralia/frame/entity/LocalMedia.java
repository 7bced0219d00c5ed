/*
 * Serializable record of one device photo or video, used both as a picker item and as a stored row
 * of the send queue. The 32-argument constructor rebuilds a stored row with every field. The
 * 13-argument one takes the values read from a MediaStore row and leaves the rest at Java
 * defaults: null for objects, 0 for numbers, false for flags. Each getter and setter only reads or
 * writes its own field, and nothing is derived or checked.
 */
package com.obralia.frame.entity;

import java.io.Serializable;

/**
 * A photo or video of the device. Rows of table SELECTEDPICTURE (LocalMediaDao) are the media
 * queued for sending; _id is the row key, id the MediaStore id.
 */
public class LocalMedia implements Serializable {

    /**
     * Fixed, so instances serialized earlier, such as a list put into an Intent extra, still read
     * back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public and boxed, so it can be null; the MediaStore constructor and the no-argument
     * constructor both leave it null.
     */
    public Long _id;
    private long addTime;
    /**
     * Also boxed: it stays null unless it is set, while the other times default to 0.
     */
    private Long taskTime;
    /**
     * A plain long, so it is 0 rather than null when not set.
     */
    private long id;
    private String path;
    private String realPath;
    /**
     * The MediaStore constructor sets only path and realPath, so this and the next three paths
     * stay null until they are set.
     */
    private String originalPath;
    private String compressPath;
    private String cutPath;
    private String androidQToPath;
    private long duration;
    private boolean isChecked;
    private boolean isCut;
    /**
     * Public like _id, so it can be written directly as well as through setPosition.
     */
    public int position;
    private int num;
    private String mimeType;
    private int chooseModel;
    private boolean compressed;
    private int width;
    private int height;
    private long size;
    private boolean isOriginal;
    private String fileName;
    private String parentFolderName;
    /**
     * Capitalised name; getFolderTime, setFolderTime and the long constructor keep that spelling.
     */
    private long FolderTime;
    private int orientation;
    private long bucketId;
    private boolean isCloud;
    private boolean isMaxSelectEnabledMask;
    private long createTime;
    /**
     * Doubles cannot be null, so an unknown location reads as 0.0, which cannot be told apart from
     * a real reading of 0.
     */
    private double latitude;
    private double longitude;

    /** Parameters in column order, as LocalMediaDao.readEntity passes them. */
    public LocalMedia(Long _id, long addTime, Long taskTime, long id, String path, String realPath,
            String originalPath, String compressPath, String cutPath, String androidQToPath,
            long duration, boolean isChecked, boolean isCut, int position, int num,
            String mimeType, int chooseModel, boolean compressed, int width, int height, long size,
            boolean isOriginal, String fileName, String parentFolderName, long FolderTime,
            int orientation, long bucketId, boolean isCloud, boolean isMaxSelectEnabledMask,
            long createTime, double latitude, double longitude) {
        // Each argument goes to the field of the same name. Many neighbouring parameters share a
        // type, such as six Strings in a row and pairs of booleans, so a shifted argument still
        // compiles and lands in the wrong field.
        this._id = _id;
        this.addTime = addTime;
        this.taskTime = taskTime;
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.originalPath = originalPath;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
        this.androidQToPath = androidQToPath;
        this.duration = duration;
        this.isChecked = isChecked;
        this.isCut = isCut;
        this.position = position;
        this.num = num;
        this.mimeType = mimeType;
        this.chooseModel = chooseModel;
        this.compressed = compressed;
        this.width = width;
        this.height = height;
        this.size = size;
        this.isOriginal = isOriginal;
        this.fileName = fileName;
        this.parentFolderName = parentFolderName;
        this.FolderTime = FolderTime;
        this.orientation = orientation;
        this.bucketId = bucketId;
        this.isCloud = isCloud;
        this.isMaxSelectEnabledMask = isMaxSelectEnabledMask;
        this.createTime = createTime;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** One MediaStore row; times in milliseconds (modified, then taken). */
    public LocalMedia(long id, String path, String realPath, String fileName, String parentFolderName,
            long duration, String mimeType, int width, int height, long size, long bucketId,
            long addTime, long createTime) {
        // Fields not passed here keep their defaults: _id and taskTime null, every flag false,
        // position, num and orientation 0.
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.fileName = fileName;
        this.parentFolderName = parentFolderName;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.bucketId = bucketId;
        this.addTime = addTime;
        this.createTime = createTime;
    }

    /**
     * Leaves every field at its default, _id and all paths null.
     */
    public LocalMedia() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public Long getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(Long taskTime) {
        this.taskTime = taskTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Reads the same field as isChecked() near the end of the class.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getIsCut() {
        return isCut;
    }

    public void setIsCut(boolean isCut) {
        this.isCut = isCut;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    public boolean getCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Reads the same field as isOriginal() near the end of the class.
     */
    public boolean getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    public long getFolderTime() {
        return FolderTime;
    }

    public void setFolderTime(long FolderTime) {
        this.FolderTime = FolderTime;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public boolean getIsCloud() {
        return isCloud;
    }

    public void setIsCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    public boolean getIsMaxSelectEnabledMask() {
        return isMaxSelectEnabledMask;
    }

    public void setIsMaxSelectEnabledMask(boolean isMaxSelectEnabledMask) {
        this.isMaxSelectEnabledMask = isMaxSelectEnabledMask;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The is-prefixed name for isOriginal, returning the same value as getIsOriginal.
     */
    public boolean isOriginal() {
        return isOriginal;
    }

    /**
     * The is-prefixed name for isChecked, returning the same value as getIsChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }
}
