/*
 * Wraps one shared greenDAO session in a lazily created singleton and offers query, upsert and
 * delete helpers for users, frames, upload records, local media and cloud-compared media. Most
 * upserts follow one path: query on the entity's natural key, and if a row comes back, copy its
 * row key onto the incoming object so save() updates that row; otherwise insert a new one. Frames
 * are tied to a user by comparing their user column with the user's custom ID, so that column must
 * hold this value for the per-user frame queries and deletes to find the frames. The session is
 * read from the application once, at construction, so the application must have built it before
 * the first getInstance() call.
 */
package com.obralia.frame.db;

import com.obralia.frame.MyApplication;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.entity.LocalMediaDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {

    /**
     * Session taken from the application object; every helper reads and writes through it, so they
     * all share its identity scope.
     */
    private DaoSession mDaoSession;

    private DBManager(){
        init();
    }

    /**
     * Volatile so that a thread seeing a non-null reference also sees the fully constructed
     * manager with its session set.
     */
    private static volatile DBManager instance;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building a
     * manager.
     */
    public static DBManager getInstance(){
        if (instance == null){
            synchronized (DBManager.class){
                if (instance == null){
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }


    private void init(){
        // The session is read once here and never refreshed, so a session the application creates
        // later is not picked up.
        mDaoSession = MyApplication.getInstance().getDaoSession();
    }

    private void deleteAll(){
        // Clears the user and frame tables completely, for every account, unlike the per-user
        // deletes further down.
        mDaoSession.deleteAll(User.class);
        mDaoSession.deleteAll(Frame.class);
    }


    /**
     * 数据库插入或更新用户信息
     * @param user
     */
    public void insertOrUpdateUser(User user){

        // Login mail serves as the natural key; only the first match is used, so any further rows
        // with the same mail keep their old data.
        QueryBuilder<User> uQueryBuilder = mDaoSession.queryBuilder(User.class);
        uQueryBuilder.where(UserDao.Properties.LoginMail.eq(user.getLoginMail()));
        List<User> list = uQueryBuilder.list();

        if (null != list && list.size() > 0) {
            User m = list.get(0);
            // Copying the stored row key makes save() update that row instead of inserting a
            // second user with the same mail.
            user.setId(m.getId());
            mDaoSession.getUserDao().save(user);
        }else{
            mDaoSession.getUserDao().insert(user);
        }

    }

    /**
     * Saves without any lookup: it updates when the user already carries a row key and inserts
     * otherwise, so the mail is not checked here.
     */
    public void save(User user) {
        mDaoSession.getUserDao().save(user);
    }

    /**
     * 数据库插入或更新相框信息
     * @param frame
     */
    public void insertOrUpdateFrame(Frame frame){

        QueryBuilder<Frame> uQueryBuilder = mDaoSession.queryBuilder(Frame.class);
        // Owner and frame id together form the natural key, the same pair Frame.equals compares,
        // and both conditions must hold.
        uQueryBuilder.where(FrameDao.Properties.User.eq(frame.getUser()), FrameDao.Properties.FrameId.eq(frame.getFrameId()));
        List<Frame> list = uQueryBuilder.list();

        if (null != list && list.size() > 0) {
            Frame m = list.get(0);
            // Same key-copy step as for users, so the stored row is overwritten with every field
            // of the incoming frame, null fields included.
            frame.setId(m.getId());
            mDaoSession.getFrameDao().save(frame);
        }else{
            mDaoSession.getFrameDao().insert(frame);
        }
    }

    /**
     * 获取用户信息
     * @param loginMail
     * @return
     */
    public User queryUser(String loginMail){

        User user = null;
        QueryBuilder<User> userQueryBuilder = mDaoSession.queryBuilder(User.class);
        userQueryBuilder.where(UserDao.Properties.LoginMail.eq(loginMail));
        // An unknown mail yields an empty list, so the method returns null in that case.
        List<User> userList = userQueryBuilder.list();

        if (userList.size() > 0) {
            user = userList.get(0);
        }
        return user;
    }

    public List<Frame> getFrameStateList(User user) {

        QueryBuilder<Frame> userQueryBuilder = mDaoSession.queryBuilder(Frame.class);
        userQueryBuilder.where(FrameDao.Properties.User.eq(user.getCustomID()));
        // where() and whereOr() conditions are joined with AND, so this keeps the user's frames
        // whose status is OK or REQUEST; any other status, or null, is left out.
        userQueryBuilder.whereOr(FrameDao.Properties.Status.eq("OK"), FrameDao.Properties.Status.eq("REQUEST"));
        return userQueryBuilder.list();
    }

    /**
     * Joins the ids of the user's frames with commas and no spaces, e.g. frames with ids 12, 7 and
     * 30 give "12,7,30"; a user with no frames gives an empty string.
     */
    public String getAllFrameID(User user) {

        List<Frame> frameIDList = getFrameList(user);

        if (frameIDList.size() < 1) {
            return "";
        }

        StringBuilder idString = new StringBuilder();
        for (int i = 0; i < frameIDList.size(); i++) {
            // String.valueOf on a null Long writes the text "null" into the result.
            idString.append(String.valueOf(frameIDList.get(i).frameId));
            // The comma follows every id but the last, so the string never ends with a separator.
            if (i != frameIDList.size() - 1) {
                idString.append(",");
            }
        }
        return idString.toString();
    }

    public List<Frame> getFrameList(User user) {
        QueryBuilder<Frame> userQueryBuilder = mDaoSession.queryBuilder(Frame.class);
        userQueryBuilder.where(FrameDao.Properties.User.eq(user.getCustomID()));
        return userQueryBuilder.list();
    }

    public void deleteFrameList(User user) {
        QueryBuilder<Frame> frameQueryBuilder = mDaoSession.queryBuilder(Frame.class);
        frameQueryBuilder.where(FrameDao.Properties.User.eq(user.getCustomID()));
        // Deletes in SQL without detaching, so Frame objects already loaded in this session stay
        // in its cache and can still be returned by key lookups.
        frameQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取即将到期的相框
     * @param user
     * @return
     */
    public List<Frame> getAListOfPhotoFramesThatWillExpire(User user) {

        QueryBuilder<Frame> userQueryBuilder = mDaoSession.queryBuilder(Frame.class);
        userQueryBuilder.where(FrameDao.Properties.User.eq(user.getCustomID()));
        // The three where() calls are ANDed: same owner, flagged as about to expire, and state
        // exactly OK.
        userQueryBuilder.where(FrameDao.Properties.IsItAboutToExpire.eq(true));
        userQueryBuilder.where(FrameDao.Properties.State.eq("OK"));
        List<Frame> frameList = userQueryBuilder.list();

        // list() already returns a list when nothing matches; this branch only swaps an empty
        // result for a fresh ArrayList.
        if (frameList.size() > 0) {
            return frameList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取过期的相框
     * @param user
     * @return
     */
    public List<Frame> getAListOfExpiredPhotoFrames(User user) {

        QueryBuilder<Frame> userQueryBuilder = mDaoSession.queryBuilder(Frame.class);
        userQueryBuilder.where(FrameDao.Properties.User.eq(user.getCustomID()));
        // An SQL comparison with NULL is never true, so a frame whose state is null matches
        // neither this query nor the about-to-expire one.
        userQueryBuilder.where(FrameDao.Properties.State.notEq("OK"));
        List<Frame> frameList = userQueryBuilder.list();

        if (frameList.size() > 0) {
            return frameList;
        } else {
            return new ArrayList<>();
        }
    }
    public void deleteFrame(Frame frame){
        QueryBuilder<Frame> frameQueryBuilder = mDaoSession.queryBuilder(Frame.class);
        // Matches the same owner and frame id pair the upsert uses, so only that frame's row is
        // removed; loaded objects stay cached.
        frameQueryBuilder.where(FrameDao.Properties.FrameId.eq(frame.getFrameId()),FrameDao.Properties.User.eq(frame.getUser()));
        frameQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteUser(User user){
        // Removes the user row by its row key, then every frame whose owner column equals the
        // user's custom ID.
        mDaoSession.getUserDao().delete(user);
        deleteFrameList(user);
    }


    //uploadRecord上传记录数据表操作
    /**
     * 数据库插入或更新上传记录信息
     * @param uploadRecord
     */
    public void insertOrUpdateUploadRecord(UploadRecord uploadRecord){

        QueryBuilder<UploadRecord> uQueryBuilder = mDaoSession.queryBuilder(UploadRecord.class);
        // Upload records are keyed by local upload time together with login mail, so two uploads
        // by one account with the same time value map to one row.
        uQueryBuilder.where(UploadRecordDao.Properties.LocalUploadTime.eq(uploadRecord.getLocalUploadTime()),
                UploadRecordDao.Properties.LoginMail.eq(uploadRecord.getLoginMail()));
        List<UploadRecord> list = uQueryBuilder.list();

        if (null != list && list.size() > 0) {
            UploadRecord m = list.get(0);
            // Copying the row key makes save() overwrite the existing record instead of adding a
            // second one.
            uploadRecord.setId(m.getId());
            mDaoSession.getUploadRecordDao().save(uploadRecord);
        }else{
            mDaoSession.getUploadRecordDao().insert(uploadRecord);
        }

    }

    /**
     * 查询上传记录信息
     * @param uploadRecord
     * @return
     */
    public UploadRecord queryUploadRecord(UploadRecord uploadRecord){

        UploadRecord mUploadRecord = null;
        QueryBuilder<UploadRecord> queryBuilder = mDaoSession.queryBuilder(UploadRecord.class);
        queryBuilder.where(UploadRecordDao.Properties.LocalUploadTime.eq(uploadRecord.getLocalUploadTime()),
                UploadRecordDao.Properties.LoginMail.eq(uploadRecord.getLoginMail()));
        // Uses the same key as the upsert, so it finds what insertOrUpdateUploadRecord wrote for
        // that time and mail, or returns null.
        List<UploadRecord> userList = queryBuilder.list();

        if (null != userList && userList.size() > 0) {
            mUploadRecord = userList.get(0);
        }
        return mUploadRecord;
    }

    /**
     * 查询上传记录信息列表
     * @param loginMail
     * @return
     */
    public List<UploadRecord> queryAllUploadRecord(String loginMail){
        QueryBuilder<UploadRecord> queryBuilder = mDaoSession.queryBuilder(UploadRecord.class);
        queryBuilder.where(UploadRecordDao.Properties.LoginMail.eq(loginMail));
        List<UploadRecord> userList = queryBuilder.list();

        if (null != userList && userList.size() > 0) {
            return userList;
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * 删除所有上传记录
     * @param loginMail
     */
    public void deleteAllUploadRecord(String loginMail){
        QueryBuilder<UploadRecord> queryBuilder = mDaoSession.queryBuilder(UploadRecord.class);
        queryBuilder.where(UploadRecordDao.Properties.LoginMail.eq(loginMail));
        // Bulk SQL delete of one account's records; UploadRecord objects already loaded stay in
        // the session cache.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除上传记录
     * @param uploadRecord
     */
    public void deleteUploadRecord(UploadRecord uploadRecord){

        QueryBuilder<UploadRecord> uQueryBuilder = mDaoSession.queryBuilder(UploadRecord.class);
        uQueryBuilder.where(UploadRecordDao.Properties.LocalUploadTime.eq(uploadRecord.getLocalUploadTime()),
                UploadRecordDao.Properties.LoginMail.eq(uploadRecord.getLoginMail()));
        List<UploadRecord> list = uQueryBuilder.list();

        if (null != list && list.size() > 0) {
            // Only the first matching row is deleted; further rows with the same time and mail
            // remain.
            mDaoSession.getUploadRecordDao().delete(list.get(0));
        }

    }


    //LocalMediaDao操作
    /**
     * 数据库插入或更新照片信息
     * @param localMedia
     */
    public void insertOrUpdateLocalMedia(LocalMedia localMedia){

        // The id, path and real path are passed to whereOr(), and the first row returned lends its _id
        // so save() overwrites it. Id and _id are different properties, and _id is the one copied
        // across as the row key.
        QueryBuilder<LocalMedia> localMediaQueryBuilder = mDaoSession.queryBuilder(LocalMedia.class);
        localMediaQueryBuilder.whereOr(LocalMediaDao.Properties.Id.eq(localMedia.getId()),
                LocalMediaDao.Properties.Path.eq(localMedia.getPath()),
                LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath()));
        // A match on any one of the three columns is enough, so a new item that shares only its
        // path with a stored one takes over that row.
        List<LocalMedia> list = localMediaQueryBuilder.list();

        if (null != list && list.size() > 0) {
            LocalMedia m = list.get(0);
            localMedia.set_id(m.get_id());
            mDaoSession.getLocalMediaDao().save(localMedia);
        }else{
            mDaoSession.getLocalMediaDao().insert(localMedia);
        }

    }

    /**
     * 数据库插入照片
     * @param localMedia
     */
    public void insertLocalMedia(LocalMedia localMedia){
        // Inserts with no lookup, so calling it twice for the same media adds two rows, unlike the
        // upsert above.
        mDaoSession.getLocalMediaDao().insert(localMedia);
    }

    /**
     * 删除相册文件操作
     * @param localMedia
     */
    public void deleteLocalMedia(LocalMedia localMedia){
        QueryBuilder<LocalMedia> localMediaQueryBuilder = mDaoSession.queryBuilder(LocalMedia.class);
        localMediaQueryBuilder.whereOr(
                LocalMediaDao.Properties.Id.eq(localMedia.getId()),
                LocalMediaDao.Properties.Path.eq(localMedia.getPath()),
                LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath()));
        List<LocalMedia> list = localMediaQueryBuilder.list();
        if (null != list && list.size() > 0) {
            // Same any-of-three match as the upsert, and only the first row found is deleted.
            mDaoSession.getLocalMediaDao().delete(list.get(0));
        }
    }

    /**
     * 删除所有相册文件
     */
    public void deleteAllLocalMedia(){
        // Empties the whole local media table; no account filter is applied.
        mDaoSession.deleteAll(LocalMedia.class);
    }

    /**
     * 根据路径判断数据库是否存在数据
     * @param localMedia
     * @return
     */
    public boolean queryLocalMedia(LocalMedia localMedia){
        boolean hasMedia = false;
        QueryBuilder<LocalMedia> queryBuilder = mDaoSession.queryBuilder(LocalMedia.class);
        queryBuilder.whereOr(LocalMediaDao.Properties.Id.eq(localMedia.getId()),
                LocalMediaDao.Properties.Path.eq(localMedia.getPath()),
                LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath()));
        // Same any-of-three match, so true means at least one row shares the id, the path or the
        // real path, not that all three agree.
        List<LocalMedia> list = queryBuilder.list();

        if (list.size() > 0) {
            hasMedia = true;
        }
        return hasMedia;
    }

    /**
     * 根据路径查询是否存在
     * @param localMedia
     * @return
     */
    public LocalMedia getLocalMedia(LocalMedia localMedia){
        QueryBuilder<LocalMedia> queryBuilder = mDaoSession.queryBuilder(LocalMedia.class);
        queryBuilder.whereOr(LocalMediaDao.Properties.Id.eq(localMedia.getId()),
                LocalMediaDao.Properties.Path.eq(localMedia.getPath()),
                LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath()));
        List<LocalMedia> list = queryBuilder.list();

        // Returns the first of possibly several matching rows, or null when none matches.
        if (list.size() > 0) {
            return list.get(0);
        }else{
            return null;
        }
    }

    /**
     * 查询所有相册文件
     * @return
     */
    public List<LocalMedia> queryAllLocalMedia(){
        // loadAll() reads every row; this branch only replaces an empty result with a fresh list.
        List<LocalMedia> list = mDaoSession.getLocalMediaDao().loadAll();
        if (list.size() > 0) {
            return list;
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * 查询相册文件数量
     * @return
     */
    public int queryAllLocalMediaSize(){
        // count() returns a long; the cast keeps its low 32 bits, so the result is only right
        // while the table holds fewer than 2^31 rows.
        return (int)mDaoSession.getLocalMediaDao().count();
    }


    //CloudLocalMediaDao操作
    /**
     * 数据库插入或更新与云对比的照片记录信息
     * @param cloudLocalMedia
     */
    public void insertOrUpdateCloudLocalMedia(CloudLocalMedia cloudLocalMedia){

        // Scoped to one login mail and user ID. Within that scope, real path, id and path are
        // passed to whereOr(). The first row returned lends its _id to the object being saved.
        QueryBuilder<CloudLocalMedia> uQueryBuilder = mDaoSession.queryBuilder(CloudLocalMedia.class);
        uQueryBuilder.where(CloudLocalMediaDao.Properties.LoginMail.eq(cloudLocalMedia.getLoginMail()));
        uQueryBuilder.where(CloudLocalMediaDao.Properties.UserID.eq(cloudLocalMedia.getUserID()));
        uQueryBuilder.whereOr(CloudLocalMediaDao.Properties.RealPath.eq(cloudLocalMedia.getRealPath()), CloudLocalMediaDao.Properties.Id.eq(cloudLocalMedia.getId()),CloudLocalMediaDao.Properties.Path.eq(cloudLocalMedia.getPath()));
        List<CloudLocalMedia> list = uQueryBuilder.list();

        if (null != list && list.size() > 0) {
            CloudLocalMedia m = list.get(0);
            cloudLocalMedia.set_id(m.get_id());
            mDaoSession.getCloudLocalMediaDao().save(cloudLocalMedia);
        }else{
            mDaoSession.getCloudLocalMediaDao().insert(cloudLocalMedia);
        }

    }

    /**
     * 查询与云对比是否存在
     * @param localMedia
     * @return
     */
    public boolean queryIsCloudMedia(LocalMedia localMedia, String loginMail){
        boolean hasMedia = false;
        QueryBuilder<CloudLocalMedia> queryBuilder = mDaoSession.queryBuilder(CloudLocalMedia.class);
        // Filters by login mail only, not by user ID as the upsert does, so a row stored under
        // another user ID with the same mail still counts.
        queryBuilder.where(CloudLocalMediaDao.Properties.LoginMail.eq(loginMail));
        // Takes a LocalMedia but compares its real path, id and path with the cloud table's
        // columns of the same names.
        queryBuilder.whereOr(CloudLocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath()), CloudLocalMediaDao.Properties.Id.eq(localMedia.getId()),CloudLocalMediaDao.Properties.Path.eq(localMedia.getPath()));
        List<CloudLocalMedia> list = queryBuilder.list();

        if (null != list && list.size() > 0) {
            hasMedia = true;
        }
        return hasMedia;
    }

    /**
     * 查询所有与云端对比的相册文件数据表文件
     * @param loginMail
     * @return
     */
    public List<CloudLocalMedia> queryAllCloudMedia(String loginMail){
        QueryBuilder<CloudLocalMedia> queryBuilder = mDaoSession.queryBuilder(CloudLocalMedia.class);
        queryBuilder.where(CloudLocalMediaDao.Properties.LoginMail.eq(loginMail));
        // Returns the query result as it is, without the empty-list swap the other list helpers
        // use.
        return queryBuilder.list();
    }

    /**
     * 删除所有与线上照片对比信息
     * @param loginMail
     */
    public void deleteAllCloudMedia(String loginMail){
        QueryBuilder<CloudLocalMedia> queryBuilder = mDaoSession.queryBuilder(CloudLocalMedia.class);
        queryBuilder.where(CloudLocalMediaDao.Properties.LoginMail.eq(loginMail));
        // Removes one account's comparison rows in SQL; CloudLocalMedia objects already loaded in
        // the session stay cached.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
