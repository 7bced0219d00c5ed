/*
 * Holds one frame record in public fields with matching accessors, stored through FrameDao and
 * read back by the frame queries in DBManager. Equality and hashing use only the owner (user) and
 * frameId, the same pair DBManager uses as the natural key for upserts and single deletes, so two
 * Frame objects for one device and owner are equal even when every other field differs. Status and
 * state are separate strings: the state-list query filters on status, while the expiry queries
 * filter on state and isItAboutToExpire.
 */
package com.obralia.frame.db;

import java.util.Objects;

public class Frame {

    /**
     * Row key; DBManager copies a stored row's value here before save() so that the save updates
     * the row instead of inserting a new one.
     */
    public Long id;

    /**
     * Compared with the user's custom ID in every per-user frame query and delete.
     */
    public Long user;//用户id

    public Long frameId;
    public Long accountId;
    public Long userId;
    public String deviceId;
    public String nickname;
    public Boolean online;
    public String group;
    public String email;
    public String fwVersion;// 固件版本
    public Boolean master;
    public String status;
    public String state;
    public Long outBytes;// 已用空间
    public Long maxOutBytes;// 最大空间
    public Long serviceInDays;// 服务器剩余天数
    /**
     * Starts as false only through the no-arg constructor; the full constructor stores whatever
     * value is passed, null included.
     */
    public Boolean isItAboutToExpire=false;// 是否即将到期
    public Long maxAiImages;// 最大ai云存储图片张数
    public Long aiImages;// ai云存储已使用图片张数

    /**
     * Takes every column in declaration order; no value is checked or given a default.
     */
    public Frame(Long id, Long user, Long frameId, Long accountId,
            Long userId, String deviceId, String nickname, Boolean online,
            String group, String email, String fwVersion, Boolean master,
            String status, String state, Long outBytes, Long maxOutBytes,
            Long serviceInDays, Boolean isItAboutToExpire, Long maxAiImages,
            Long aiImages) {
        this.id = id;
        this.user = user;
        this.frameId = frameId;
        this.accountId = accountId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.nickname = nickname;
        this.online = online;
        this.group = group;
        this.email = email;
        this.fwVersion = fwVersion;
        this.master = master;
        this.status = status;
        this.state = state;
        this.outBytes = outBytes;
        this.maxOutBytes = maxOutBytes;
        this.serviceInDays = serviceInDays;
        this.isItAboutToExpire = isItAboutToExpire;
        this.maxAiImages = maxAiImages;
        this.aiImages = aiImages;
    }

    /**
     * Leaves every field null except isItAboutToExpire, which keeps its initial false.
     */
    public Frame() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser() {
        return user;
    }

    public void setUser(Long user) {
        this.user = user;
    }

    public Long getFrameId() {
        return frameId;
    }

    public void setFrameId(Long frameId) {
        this.frameId = frameId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public Boolean getMaster() {
        return master;
    }

    public void setMaster(Boolean master) {
        this.master = master;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getOutBytes() {
        return outBytes;
    }

    public void setOutBytes(Long outBytes) {
        this.outBytes = outBytes;
    }

    public Long getMaxOutBytes() {
        return maxOutBytes;
    }

    public void setMaxOutBytes(Long maxOutBytes) {
        this.maxOutBytes = maxOutBytes;
    }

    public Long getServiceInDays() {
        return serviceInDays;
    }

    public void setServiceInDays(Long serviceInDays) {
        this.serviceInDays = serviceInDays;
    }

    public Boolean getIsItAboutToExpire() {
        return isItAboutToExpire;
    }

    public void setIsItAboutToExpire(Boolean isItAboutToExpire) {
        this.isItAboutToExpire = isItAboutToExpire;
    }

    public Long getMaxAiImages() {
        return maxAiImages;
    }

    public void setMaxAiImages(Long maxAiImages) {
        this.maxAiImages = maxAiImages;
    }

    public Long getAiImages() {
        return aiImages;
    }

    public void setAiImages(Long aiImages) {
        this.aiImages = aiImages;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once; null, or an object of any other class, subclasses
        // included, is never equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Frame that = (Frame) o;
        // Objects.equals treats two nulls as equal, so two frames whose owner and frame id are
        // both null compare equal.
        return Objects.equals(user, that.user) &&
                Objects.equals(frameId, that.frameId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal frames always get equal hash
        // codes.
        return Objects.hash(user, frameId);
    }
}
