/*
 * One shared AiFrame holds the login response, current user, storage tokens and chosen bucket;
 * each API method appends a path to ServerConfig's base URL and sends it through ApiClient. Login
 * chains three steps: store the token response, save the Authorization value in AppStorage, then
 * fetch and store the current user; many methods do nothing until that user is set. Uploads start
 * on a new thread in OssUploadTask or S3UploadTask, which settle a bucket and token and call one
 * of four upload methods. Those share doneCount, processedCount and a pending-path list, then push
 * the uploaded file records to the frames.
 */
package com.obralia.aiframesdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.http.HttpMethod;
import com.obralia.aiframesdk.exception.ErrorCode;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.LoginResp;
import com.obralia.aiframesdk.model.S3TmpSecurityToken;
import com.obralia.aiframesdk.model.S3UploadParam;
import com.obralia.aiframesdk.model.TmpSecurityToken;
import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadParam;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.aiframesdk.model.UserInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ApiClient;
import unnamed.AppStorage;
import unnamed.FileUtils;
import unnamed.HttpUtil;
import unnamed.Logger;
import unnamed.NameValuePair;
import unnamed.ServerConfig;
import unnamed.UploadManager;

/**
 * 相框SDK接口代理类
 */
public class AiFrame {
    /**
     * Set from the token endpoint's response by LoginListener and cleared by logout;
     * buildAuthToken reads it to form the Authorization value.
     */
    public LoginResp loginResp = null;
    /**
     * Current user, set after login or by the authToken overload of getCurUserInfo. Many frame,
     * invite and anniversary methods return without a request, and without calling their listener,
     * while it is null; its id also goes into upload object keys and the push params.
     */
    public UserInfo userInfo = null;
    /**
     * OSS temporary credentials, filled by fetchOssToken or OssTokenListener; the OSS upload
     * methods build their credential provider from it and OssUploadTask checks its expiration.
     */
    public TmpSecurityToken ossToken = null;
    /**
     * S3 temporary credentials, filled by fetchS3Token or S3TokenListener; the S3 upload methods
     * build their session credentials from it.
     */
    public S3TmpSecurityToken s3Token = null;

    /**
     * Storage configuration stored by findOptimalBucket; its bucketList is what
     * selectFastestBucket ranks.
     */
    public UploadParam uploadParam = null;
    /**
     * Bucket the OSS upload methods write to. It is set by selectFastestBucket, by
     * OssBucketListener from the first listed bucket, or from BucketCache in OssUploadTask,
     * whichever runs last.
     */
    public UploadParam.PhotoBucket ossBucket = null;
    /**
     * Bucket name and region for the S3 upload methods, set by S3BucketListener or from
     * BucketCache in S3UploadTask.
     */
    public S3UploadParam.S3PhotoBucket s3Bucket = null;
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static AiFrame instance = null;
    /**
     * Replaced by a new client at the start of each OSS upload batch, bound to that batch's bucket
     * endpoint.
     */
    public OSSClient ossClient = null;
    /**
     * Replaced at the start of each S3 upload batch; that batch's TransferUtility is built on it.
     */
    public AmazonS3Client s3Client = null;
    /**
     * Files finished in the current batch. Each of the four upload methods resets it to 0 and
     * raises it once per finished file, and the success handlers copy it into the final result.
     */
    public Integer doneCount = 0;
    /**
     * Files that ended either way, stored or failed. uploadFilesToOss and uploadFilesToS3Transfer
     * reset it and poll until it reaches the file count before pushing.
     */
    public Integer processedCount = 0;
    /**
     * Picks which temporary token getCurUserInfo fetches along with the user. It does not pick the
     * upload path; that follows whether the caller uses uploadPhotos or uploadPhotos2S3.
     */
    public boolean isS3 = false;
    /**
     * True sends uploads through uploadFilesToOss or uploadFilesToS3Transfer, false through
     * uploadFilesToOssWithProgress or uploadFilesToS3Observed. Only the one-argument initSDK reads
     * an option for it.
     */
    public boolean isConcurrent = true;
    /**
     * Added to the push params as uploadClient only when it is non-empty.
     */
    public String uploadClient ="";

    public AiFrame() {
        loginResp = null;
        userInfo = null;
        ossToken = null;
        uploadParam = null;
        ossBucket = null;
        ossClient = null;
    }


    /**
     * 获取AiFrame单例
     */
    public static AiFrame getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the second
        // check inside it stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AiFrame.class) {
                if (instance == null) {
                    instance = new AiFrame();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化基础设置
     */
    public void initSDK(Map<String, Object> options, Application context) {
        // Null options leave every setting as it was. Unlike the one-argument overload, this one
        // never reads the isConcurrent key.
        if (null != options) {
            if (options.containsKey("isDebug")) {
                // isDebug must map to a Boolean, or the cast throws ClassCastException.
                AppStorage.setDebug((Boolean) options.get("isDebug"));
            }

            //定制版本需要填写apiKey
            if (options.containsKey("customer") && ((String)options.get("customer")).equalsIgnoreCase("swm")) {
                // The customer check casts to String and ignores case, so "SWM" and "swm" both
                // store the fixed x-api-key value; a non-String value throws ClassCastException.
                AppStorage.putValue("x-api-key", "YOUR_API_KEY");
            }

            if (options.containsKey("serverDomain")) {
                ServerConfig.setServerDomain((String) options.get("serverDomain"));
            }

            if (options.containsKey("isS3")) {
                // The cast unboxes to a primitive boolean, so a null value throws
                // NullPointerException and a non-Boolean throws ClassCastException.
                this.isS3 =  (boolean) options.get("isS3");
            }

            if (options.containsKey("UploadClient")) {
                // Stored as given; the upload methods copy it into the push params only when
                // non-empty.
                this.uploadClient =  (String) options.get("UploadClient");
            }
        }
    }

    /**
     * 初始化基础设置
     */
    public void initSDK(Map<String, Object> options) {
        // Reads the same keys as the overload above, plus isConcurrent.
        if (null != options) {
            if (options.containsKey("isDebug")) {
                AppStorage.setDebug((Boolean) options.get("isDebug"));
            }

            //定制版本需要填写apiKey
            if (options.containsKey("customer") && ((String)options.get("customer")).equalsIgnoreCase("swm")) {
                AppStorage.putValue("x-api-key", "YOUR_API_KEY");
            }

            if (options.containsKey("serverDomain")) {
                ServerConfig.setServerDomain((String) options.get("serverDomain"));
            }

            if (options.containsKey("isS3")) {
                this.isS3 =  (boolean) options.get("isS3");
            }

            if (options.containsKey("isConcurrent")) {
                // Same unboxing rule as isS3; the value decides which pair of upload methods the
                // upload tasks and token listeners call.
                this.isConcurrent =  (boolean) options.get("isConcurrent");
            }

            if (options.containsKey("UploadClient")) {
                this.uploadClient =  (String) options.get("UploadClient");
            }

        }
    }

    /**
     * 用户登录
     *
     * @param params   请求参数
     * @param listener 登录结果监听器
     * @param <T>      响应实体类型
     */
    public <T> void login(Map<String, Object> params, ResultListener<T> listener) {
        // Writes the grant type and client id into the caller's map, so the map is changed after
        // the call and any values already under those keys are replaced.
        params.put("grant_type", "password");
        params.put("client_id", "app");

        // LoginListener does not pass the token response straight on: it stores it, sets
        // Authorization, fetches the current user, and only then calls the caller's listener with
        // the login JSON converted to that listener's type argument.
        LoginListener loginListener = new LoginListener(this, listener);
        String url = ServerConfig.getBaseUrl() + "uaa/oauth/token";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST_PARAM, loginListener);
    }

    /**
     * 退出登录
     */
    public void logout() {
        synchronized (AiFrame.class) {
            // loginResp is cleared first, so buildAuthToken then returns null and the stored
            // Authorization becomes null. userInfo and both storage tokens keep their values.
            loginResp = null;
            AppStorage.putValue("Authorization", buildAuthToken());
        }
    }

    /**
     * 用户注册
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void regist(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "users/";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 重置密码
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void resetPwd(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "password-reset/reset";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 通过邮箱重置密码
     *
     * @param params   请求参数,包含email
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void resetPwdByEmail(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "password-reset/tokens";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 获取当前用户信息
     *
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getCurUserInfo(final ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "users/current";

        // The caller's listener receives the user; this overload does not store it in userInfo
        // itself, which is why LoginListener passes a UserInfoListener that does.
        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);


        // A temporary-token fetch starts right after the user request, without waiting for it;
        // isS3 picks which one, and the token lands in s3Token or ossToken when it arrives.
        if (isS3) {
            fetchS3Token();
        } else {
            fetchOssToken();
        }


    }

    /**
     * 更新当前用户信息
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void updateCurUserInfo(Map<String, Object> params, ResultListener<T> listener) {

        // With no current user the method returns without a request and without calling the
        // listener.
        if (userInfo == null) {
            return;
        }
        // %d needs an integral id; an id of 42 gives the path "users/42".
        String url = ServerConfig.getBaseUrl() + String.format("users/%d", userInfo.id);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.PUT, listener);
    }

    /**
     * 修改当前用户密码
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void modifyUserPwd(Map<String, Object> params, ResultListener<T> listener) {

        // Same user guard as updateCurUserInfo.
        if (userInfo == null) {
            return;
        }
        // Same pattern under the uaa prefix, e.g. id 42 gives "uaa/users/42/pass".
        String url = ServerConfig.getBaseUrl() + String.format("uaa/users/%d/pass", userInfo.id);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.PUT, listener);
    }

    /**
     * 用户登录并获取用户信息
     * @param authToken  用户的authToken
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getCurUserInfo(String authToken, final ResultListener<UserInfo> listener) {

        // Stores the given token as the Authorization value before the request is made; the
        // anonymous listener below then saves the user into userInfo before handing it to the
        // caller.
        AppStorage.putValue("Authorization",authToken);
        String url = ServerConfig.getBaseUrl() + "users/current";
        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, new ResultListener<UserInfo>() {
            @Override
            public void onComplete(UserInfo result) {
                 setUserInfo(AiFrame.this, result);
                 listener.onComplete(result);
            }

            @Override
            public void onFailure(FrameSdkException error) {
               listener.onFailure(error);
            }
        });


        // As in the other overload, the token fetch starts at once and does not wait for the user.
        if (isS3) {
            fetchS3Token();
        } else {
            fetchOssToken();
        }
    }

    /**
     * 获取用户邀请成员列表
     *
     * @param frameId  相框id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getInviteMembers(String frameId, ResultListener<T> listener) {

        // Returns silently with no user, like the other guarded methods.
        if (userInfo == null) {
            return;
        }
        // frameId is written into the query as given, e.g. "7" gives "invite/members?frameId=7".
        String url = ServerConfig.getBaseUrl() + String.format("invite/members?frameId=%s", frameId);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 用户邀请成员
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void inviteMembers(Map<String, Object> params, ResultListener<T> listener) {

        // No user, no request and no callback.
        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + "invite/members";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 邀请管理成员
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void shareInviteMembers(Map<String, Object> params, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + "invite/shares";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 撤销邀请
     *
     * @param id       邀请id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void cancelInviteMembers(String id, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        // The invitation id is placed in the path as given, e.g. "15" gives
        // "invite/members/15/cancel"; removeInviteFrameBind uses the path without the last segment
        // and DELETE.
        String url = ServerConfig.getBaseUrl() + String.format("invite/members/%s/cancel", id);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.POST, listener);
    }

    /**
     * 删除邀请
     *
     * @param id       邀请id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void removeInviteFrameBind(String id, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + String.format("invite/members/%s", id);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.DELETE, listener);
    }

    /**
     * 获取当前用户的纪念日列表
     *
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getUserAnniversaryDays(ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        // %s writes the id in its string form, e.g. 42 gives "anniversary/days?userId=42".
        String url = ServerConfig.getBaseUrl() + String.format("anniversary/days?userId=%s", userInfo.id);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 删除指定生日信息
     *
     * @param id       生日id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void deletedUserAnniversaryDay(String id, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        // The same "anniversary/days/{id}" path serves deletion here and modification with PUT in
        // modifyUserAnniversaryDay.
        String url = ServerConfig.getBaseUrl() + String.format("anniversary/days/%s", id);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.DELETE, listener);
    }

    /**
     * 添加生日
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void addUserAnniversaryDay(Map<String, Object> params, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + "anniversary/days";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 修改生日
     *
     * @param id       要修改的生日id
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void modifyUserAnniversaryDay(String id, Map<String, Object> params, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + String.format("anniversary/days/%s", id);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.PUT, listener);
    }

    /**
     * 获取生日分类
     *
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getAnniversaryCategories(ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "anniversary/categories";

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 组装鉴权token
     */
    public final String buildAuthToken() {
        // Null when not logged in; otherwise token_type and access_token joined by one space, e.g.
        // "bearer" and "abc" give "bearer abc".
        if (null == loginResp) {
            return null;
        }

        return loginResp.token_type + " " + loginResp.access_token;
    }

    /**
     * 获取消息列表
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getMsgList(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "im/messages/myframe";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.GET, listener);
    }

    /**
     * 获取未读消息数
     *
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getUnreadMsgCnt(ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "im/messages/stat/myframe";

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 设置消息已读
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void setMsgRead(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "im/messages/read";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 删除消息
     *
     * @param which    请求参数
     * @param msgIds   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void delMsg(String which, List<Object> msgIds, ResultListener<T> listener) {

        Map<String, Object> map = new HashMap<>();
        // Joins the ids with commas and none after the last: [5, 8, 13] gives "5,8,13", a single
        // id gives just that id, and an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        final int len = msgIds.size();
        for (int i = 0; i < len; i++) {
            Object msgId = msgIds.get(i);
            if (i == len - 1) {
                sb.append(msgId);
            } else {
                sb.append(msgId).append(",");
            }
        }
        // Sent in a new map, so the caller's data is left unchanged, unlike sendMsg.
        map.put("which", which);
        map.put("value", sb.toString());

        String url = ServerConfig.getBaseUrl() + "im/messages/delete";

        ApiClient.getInstance().requestOnMainThread(url, map, HttpMethod.Method.POST, listener);
    }

    /**
     * 发送系统消息
     *
     * @param to       发送给指定用户的消息
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void sendMsg(List<Object> to, Map<String, Object> params, ResultListener<T> listener) {

        // Same comma join as delMsg: recipients [101, 102] give "101,102".
        StringBuilder sb = new StringBuilder();
        final int len = to.size();
        for (int i = 0; i < len; i++) {
            Object recipient = to.get(i);
            if (i == len - 1) {
                sb.append(recipient);
            } else {
                sb.append(recipient).append(",");
            }
        }

        // Written into the caller's params, replacing any existing "to" value.
        params.put("to", sb.toString());

        String url = ServerConfig.getBaseUrl() + "im/messages";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 发送相框文件列表
     *
     * @param frameId  相框id
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void sendFilesToFrames(Long frameId, Map<String, Object> params, ResultListener<T> listener) {

        // frameId is formatted with %d, e.g. 12 gives "frame/frames/12/files/send".
        String url = ServerConfig.getBaseUrl() + String.format("frame/frames/%d/files/send", frameId);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 删除相框文件
     *
     * @param frameId  相框id
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void delFiles(Long frameId, Map<String, Object> params, ResultListener<T> listener) {

        // Deletion is a POST to a ".../files/delete" path, with the files to remove described in
        // params.
        String url = ServerConfig.getBaseUrl() + String.format("frame/frames/%d/files/delete", frameId);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 获取文件分页列表
     *
     * @param frameId  相框id
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getFilePageList(Long frameId, Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + String.format("frame/frames/%d/files", frameId);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.GET, listener);
    }

    /**
     * 回复相框绑定邀请
     *
     * @param frameId    邀请相框id
     * @param invitation 请求参数
     * @param listener   请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>        请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void replyFrameBind(String frameId, String invitation, Map<String, Object> params, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        // Both ids go into the path as given; removeFrameBind uses the same path with DELETE.
        String url = ServerConfig.getBaseUrl() + String.format("frame/frames/%s/users/%s", frameId, invitation);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.PUT, listener);
    }

    /**
     * 移除邀请
     *
     * @param frameId    邀请相框的id
     * @param invitation 请求参数
     * @param listener   请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>        请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void removeFrameBind(String frameId, String invitation, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + String.format("frame/frames/%s/users/%s", frameId, invitation);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.DELETE, listener);
    }

    /**
     * 获取相框列表
     *
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getFrameList(ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        // bindFrame posts to this same path to add a frame for the user.
        String url = ServerConfig.getBaseUrl() + String.format("frame/users/%d/frames", userInfo.id);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 获取邀请信息
     *
     * @param frameId  要获取邀请信息列表的相框id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getFrameBindList(String frameId, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        // frameId is a String here and is written with %s, unlike the Long ids of the
        // users/{id}/frames paths.
        String url = ServerConfig.getBaseUrl() + String.format("frame/frames/%s/users", frameId);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 绑定相框
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void bindFrame(Map<String, Object> params, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + String.format("frame/users/%d/frames", userInfo.id);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 邀请用户
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void inviteFriend(Map<String, Object> params, ResultListener<T> listener) {

        // The x-api-key entry is stored on every call, before the user check, so it is set even
        // when no request goes out.
        AppStorage.putValue("x-api-key", "YOUR_API_KEY");
        // Without a logged-in user nothing is sent, as in bindFrame.
        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + String.format("frame/users/%d/invite", userInfo.id);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 获取当前相框状态信息
     *
     * @param frameId  要查找相框的id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getFrameStatus(Long frameId, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        // Joins user id and frame id, e.g. user 42 and frame 12 give "frame/users/42/frames/12";
        // unbindFrame and renameFrame use the same path with DELETE and PUT.
        String url = ServerConfig.getBaseUrl() + String.format("frame/users/%d/frames/%d", userInfo.id, frameId);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 解绑相框
     *
     * @param frameId  要解绑的相框id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void unbindFrame(Long frameId, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + String.format("frame/users/%d/frames/%d", userInfo.id, frameId);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.DELETE, listener);
    }

    /**
     * 重置相框
     *
     * @param frameId  要重置的相框id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void resetFrame(String frameId, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        // Uses %s, so a String frameId is written as given, e.g. "12" gives
        // "frame/frames/12/reset".
        String url = ServerConfig.getBaseUrl() + String.format("frame/frames/%s/reset", frameId);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.POST, listener);
    }

    /**
     * 重命名相框
     *
     * @param frameId  要重命名的相框id
     * @param params   重命名的新名称
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void renameFrame(Long frameId, Map<String, Object> params, ResultListener<T> listener) {

        if (userInfo == null) {
            return;
        }
        String url = ServerConfig.getBaseUrl() + String.format("frame/users/%d/frames/%d", userInfo.id, frameId);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.PUT, listener);
    }

    /**
     * 获取当前相框的状态信息
     *
     * @param frameId  要获取状态信息的相框id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getFrameConfig(Long frameId, ResultListener<T> listener) {

        // getFrameConfig, getFrameNextConfig and setFrameConfig share the device path and differ
        // only in its last segment and the method.
        String url = ServerConfig.getBaseUrl() + String.format("things/frame/devices/%d/current", frameId);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 获取下次要变化的状态信息
     *
     * @param frameId  相框id
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getFrameNextConfig(Long frameId, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + String.format("things/frame/devices/%d/next", frameId);

        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, listener);
    }

    /**
     * 更新相框配置信息
     *
     * @param frameId  要修改配置的相框id
     * @param params   修改的配置列表
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void setFrameConfig(Long frameId, Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + String.format("things/frame/devices/%d/action", frameId);

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 获取套餐信息列表
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getFramePackageList(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "frame/items";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.GET, listener);
    }

    /**
     * 相框下单
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void createFrameOrder(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "frame/orders";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 获取位置信息
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getLocation(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "frame/locations/search";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.GET, listener);
    }

    /**
     * 套餐付费
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void frameOrderPayment(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "payments";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 获取视频教程
     *
     * @param params   请求参数
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getVideoTutorial(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "things/frame/intro/getIntroVideo";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.GET, listener);
    }

    /**
     * 获取app最新版本信息
     *
     * @param params   查询参数
     * @param body     请求正文
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void getAppVersion(Map<String, Object> params, Map<String, Object> body, ResultListener<T> listener) {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        String url = ServerConfig.getBaseUrl() + "ota/api/v3/release/last";

        // Query building is wrapped so that any failure, such as null params, is printed and the
        // request still goes out on the bare URL.
        try {
            // Each value is turned into text with String.valueOf, so a null value becomes "null";
            // the pair order follows the map's iteration order.
            Set<String> keys = params.keySet();
            for (String key : keys) {
                nameValuePairs.add(new NameValuePair(key, String.valueOf(params.get(key))));
            }
            String str = HttpUtil.buildQueryString(nameValuePairs);
            // The "?" is added only for a non-empty query, so an empty params map leaves the URL
            // unchanged.
            if (str.length() > 0) {
                url += "?" + str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The body map is passed separately from the query pairs.
        ApiClient.getInstance().requestOnMainThread(url, body, HttpMethod.Method.POST, listener);
    }

    /**
     * 上报OTA状态
     *
     * @param params   查询参数
     * @param body     请求正文
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void reportOTAStatus(Map<String, Object> params, Map<String, Object> body, ResultListener<T> listener) {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        String url = ServerConfig.getBaseUrl() + "ota/api/v1/release/report";

        // Builds its query the same way as getAppVersion, against the report path.
        try {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                nameValuePairs.add(new NameValuePair(key, String.valueOf(params.get(key))));
            }
            String str = HttpUtil.buildQueryString(nameValuePairs);
            if (str.length() > 0) {
                url += "?" + str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().requestOnMainThread(url, body, HttpMethod.Method.POST, listener);
    }

    /**
     * 提交日志
     *
     * @param params   日志内容
     * @param listener 请求结果监听器，请根据实际请求类型，修改T类型以返回实体对象
     * @param <T>      请求返回类型，默认为String，请根据实际情况修改
     */
    public <T> void submitLogs(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "watch/logs";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * 更新OSS信息
     */
    public final void fetchOssToken() {

        String url = ServerConfig.getBaseUrl() + "storage/oss/sts";

        // The result is stored with setOssToken; a failure is ignored, so ossToken keeps its
        // previous value, which may be null.
        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, new ResultListener<TmpSecurityToken>() {
            @Override
            public void onComplete(TmpSecurityToken result) {
                setOssToken(AiFrame.this, result);
            }

            @Override
            public void onFailure(FrameSdkException error) {

            }
        });

    }

    /**
     * 更新S3信息
     */
    public final void fetchS3Token() {

        String url = ServerConfig.getBaseUrl() + "storage/s3/sts";

        // Same as fetchOssToken for the S3 token; a failure leaves s3Token as it was.
        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, new ResultListener<S3TmpSecurityToken>() {
            @Override
            public void onComplete(S3TmpSecurityToken result) {
                setS3Token(AiFrame.this, result);
            }

            @Override
            public void onFailure(FrameSdkException error) {

            }
        });

    }

    /**
     * 上传照片
     *
     * @param context  安卓的Context上下文
     * @param fileInfo 上传文件信息， 数据元素 filePath 本地文件路径  String|必填, fileDesc 文件描述 String|必填, fileModifyAt 文件修改时间 String|必填, userMetadata 文件的元数据JSON String|选填
     * @param frameIds 所上传到的相框列表
     * @param listener 上传结果监听器
     */
    public void uploadPhotos(Context context, final List<Map<String, Object>> fileInfo, final List<Long> frameIds, final UploadResultListener<UploadResult> listener) {

        // Returns at once; the new thread runs OssUploadTask, which settles the bucket and token,
        // then uploads and reports through the listener.
        new Thread(new OssUploadTask(this, frameIds, listener, context, fileInfo)).start();

    }

    /**
     * 上传照片(S3)
     *
     * @param context  安卓的Context上下文
     * @param fileInfo 上传文件信息， 数据元素 filePath 本地文件路径  String|必填, fileDesc 文件描述 String|必填, fileModifyAt 文件修改时间 String|必填, userMetadata 文件的元数据JSON String|选填
     * @param frameIds 所上传到的相框列表
     * @param listener 上传结果监听器
     */
    public void uploadPhotos2S3(Context context, final List<Map<String, Object>> fileInfo, final List<Long> frameIds, final UploadResultListener<UploadResult> listener) {

        // Same flow for S3 through S3UploadTask; isS3 is not consulted here.
        new Thread(new S3UploadTask(this, frameIds, listener, context, fileInfo)).start();

    }


    /**
     * 取消所有上传任务
     */
    public void cancelUploadTask() {
        UploadManager.cancelAll();
    }

    /**
     * 获取存储桶配置并选出响应最快的存储桶
     */
    public <T> void findOptimalBucket() {

        String url = ServerConfig.getBaseUrl() + "storage/oss/configs";

        // A failure is ignored, leaving uploadParam and ossBucket unchanged.
        ApiClient.getInstance().requestOnMainThread(url, null, HttpMethod.Method.GET, new ResultListener<UploadParam>() {
            @Override
            public void onComplete(UploadParam result) {
                // uploadParam is stored first because the next lines read the bucket list back
                // through it; selectFastestBucket then sets ossBucket later, from its own thread.
                setUploadParam(AiFrame.this, result);
                AiFrame frame = AiFrame.this;
                callSelectFastestBucket(frame, getUploadParam(frame).bucketList);
            }

            @Override
            public void onFailure(FrameSdkException error) {

            }
        });
    }

    /**
     * 上传文件到OSS（显示进度信息）
     */
    public final void uploadFilesToOssWithProgress(Context context,  final List<Map<String, Object>> fileInfos, final List<Long> frameIds, final UploadResultListener<UploadResult> listener) {

        // Without a bucket the failure is reported at once, on the calling thread rather than
        // through the main looper.
        if (ossBucket == null) {
            listener.onFailure(new FrameSdkException(new FrameSdkException(ErrorCode.UNKNOWN_ERROR)));
            return;
        }

        String endpoint = ossBucket.endpoint;
        // Credentials come from ossToken; this method is reached only after OssUploadTask found a
        // current token or OssTokenListener stored a new one.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(50); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // One new client per batch, bound to the chosen bucket's endpoint.
        ossClient = new OSSClient(context, endpoint, credentialProvider);

        // uploadedFiles collects the records to push; uploadResults maps each object key to its
        // progress entry so the progress callback and the success handler can find it.
        final ArrayList<UploadFile> uploadedFiles = new ArrayList<UploadFile>();

        final Map<String, UploadResult> uploadResults = new HashMap<String, UploadResult>();

        doneCount = 0;
        // filePaths starts with every path and loses each one as it reaches full size, so what is
        // left at the end becomes failedList.
        final List<String> filePaths = new ArrayList<String>();
        for (int i=0; i<fileInfos.size(); i++) {
            filePaths.add((String)fileInfos.get(i).get("filePath"));
        }

        // 文件上传
        for (int i = 0; i < fileInfos.size(); i++) {
            final UploadResult uploadResult = new UploadResult();
            uploadResult.filePath = (String)fileInfos.get(i).get("filePath");
            // The object key is built from the current user's id and the path, so a user must be
            // set before uploading.
            uploadResult.objectKey = FileUtils.buildObjectKey(getCurUserInfo().id, uploadResult.filePath);
            uploadResult.totalFileCnt = fileInfos.size();

            PutObjectRequest put = new PutObjectRequest(ossBucket.bucket, uploadResult.objectKey, uploadResult.filePath);
            // Stored before the upload starts so the progress callback can find the entry by
            // object key.
            uploadResults.put(uploadResult.objectKey, uploadResult);

            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    UploadResult ur = uploadResults.get(request.getObjectKey());
                    ur.currentSize = currentSize;
                    ur.totalSize = totalSize;

                    // A file counts once: remove returns true only the first time, so a repeated
                    // full-size callback does not raise doneCount again. With 3 files, the first
                    // to reach full size reports doneFileCnt 1 of totalFileCnt 3.
                    if (currentSize == totalSize) {
                        if (filePaths.remove(ur.filePath)) {
                            doneCount += 1;
                        }
                    }

                    ur.doneFileCnt = getDoneCount(AiFrame.this);
                    listener.onProgress(ur);
                }
            });

            try {
                // putObject blocks until the object is stored, so files go up one after another
                // while progress arrives through the callback.
                ossClient.putObject(put);

                UploadFile uploadFile = new UploadFile();
                File file = new File(uploadResult.filePath);
                // The long length is narrowed to int, keeping only its low 32 bits.
                uploadFile.size = (int) file.length();
                uploadFile.mimeType = FileUtils.getMimeType(file);
                uploadFile.md5 = FileUtils.getMd5(file);
                uploadFile.object = uploadResult.objectKey;
                uploadFile.url = String.format("oss://%s/%s", ossBucket.bucket, uploadFile.object);
                uploadFile.description = (String)fileInfos.get(i).get("fileDesc");
                // fileModifyAt must be a decimal string; parseLong throws on anything else, and
                // only the two OSS exceptions are caught below, so that exception leaves the
                // method.
                uploadFile.fileModifyAt = Long.parseLong((String)fileInfos.get(i).get("fileModifyAt"));
                String userMetadataStr = (String)fileInfos.get(i).get("userMetadata");
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                // Gson returns null for a null JSON string, so userMetadata may be left out of the
                // file info.
                uploadFile.userMetadata = gson.fromJson(userMetadataStr, type);

                uploadedFiles.add(uploadFile);
            } catch (ClientException clientException) {
                // 本地异常如网络异常等
                clientException.printStackTrace();
            } catch (ServiceException serviceException) {
                // 服务异常
            }
        }

        // The push is sent even when uploadedFiles is empty; OssProgressUploadSuccessHandler then
        // reports every file as failed.
        try {
            Map<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("files", uploadedFiles);
            messageParams.put("userId", getCurUserInfo().id);
            messageParams.put("frameIds", frameIds);
            // uploadClient goes into the push only when set through initSDK.
            if(!TextUtils.isEmpty(this.uploadClient)){
                messageParams.put("uploadClient", this.uploadClient);
            }

            pushFrameMedias(messageParams, new OssProgressUploadListener(this, uploadedFiles, listener,uploadResults,  filePaths));

        } catch (Exception e) {
            // Any exception while building or sending the push is reported as UNKNOWN_ERROR by
            // posting to the main looper, so the listener runs on the main thread.
            Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    listener.onFailure(new FrameSdkException(new FrameSdkException(ErrorCode.UNKNOWN_ERROR)));
                    return false;
                }
            });

            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 上传文件 OSS SDK上传
     */
    public final void uploadFilesToOss(Context context,  final List<Map<String, Object>> fileInfos, final List<Long> frameIds, final UploadResultListener<UploadResult> listener) {

        if (ossBucket == null) {
            listener.onFailure(new FrameSdkException(new FrameSdkException(ErrorCode.UNKNOWN_ERROR)));
            return;
        }

        String endpoint = ossBucket.endpoint;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(50); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        ossClient = new OSSClient(context, endpoint, credentialProvider);

        final ArrayList<UploadFile> uploadedFiles = new ArrayList<UploadFile>();

        final Map<String, UploadResult> uploadResults = new HashMap<String, UploadResult>();

        // Both counters restart for this batch: processedCount counts every file tried, doneCount
        // only those stored.
        doneCount = 0;
        processedCount = 0;

        final List<String> filePaths = new ArrayList<String>();
        for (int i=0; i<fileInfos.size(); i++) {
            filePaths.add((String)fileInfos.get(i).get("filePath"));
        }

        // 文件上传
        for (int i = 0; i < fileInfos.size(); i++) {
            // The outer try catches failures before the upload, such as a missing user while
            // building the object key; such a file stays in filePaths and is still counted as
            // processed below.
            try {
                final UploadResult uploadResult = new UploadResult();
                uploadResult.filePath = (String)fileInfos.get(i).get("filePath");
                uploadResult.objectKey = FileUtils.buildObjectKey(getCurUserInfo().id, uploadResult.filePath);
                uploadResult.totalFileCnt = fileInfos.size();

                PutObjectRequest put = new PutObjectRequest(ossBucket.bucket, uploadResult.objectKey, uploadResult.filePath);
                uploadResults.put(uploadResult.objectKey, uploadResult);

            try {
                // putObject blocks until done; its result is only logged.
                Logger.log("oSS result:" + ossClient.putObject(put));

                UploadFile uploadFile = new UploadFile();
                File file = new File(uploadResult.filePath);
                uploadFile.size = (int) file.length();
                uploadFile.mimeType = FileUtils.getMimeType(file);
                uploadFile.md5 = FileUtils.getMd5(file);
                uploadFile.object = uploadResult.objectKey;
                uploadFile.url = String.format("oss://%s/%s", ossBucket.bucket, uploadFile.object);
                uploadFile.description = (String)fileInfos.get(i).get("fileDesc");
                uploadFile.fileModifyAt = Long.parseLong((String)fileInfos.get(i).get("fileModifyAt"));


                String userMetadataStr = (String)fileInfos.get(i).get("userMetadata");
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                uploadFile.userMetadata = gson.fromJson(userMetadataStr, type);

                // Records, counts and reports the file under the class lock, the same lock the
                // processed counter and S3TransferListener use.
                synchronized (AiFrame.class) {
                    uploadedFiles.add(uploadFile);
                    // No byte progress is tracked on this path, so sizes are sent as 0 and
                    // doneFileCnt carries the progress.
                    uploadResult.currentSize = 0;
                    uploadResult.totalSize = 0;

                    if (filePaths.remove(uploadResult.filePath)) {
                        doneCount += 1;
                    }

                    uploadResult.doneFileCnt = doneCount;
                    listener.onProgress(uploadResult);
                }



            } catch (Exception e) {
                // 本地异常如网络异常等
                e.printStackTrace();
            }

            } catch (Exception e) {
                e.printStackTrace();
            }

            synchronized (AiFrame.class) {
                Logger.log("上传数量：" + processedCount);

                // Raised once per loop pass, whether the upload worked or not.
                processedCount += 1;
            }

        }

        // 判断是否上传完毕
        Logger.log("等待：" + processedCount);
        // Polls every 300 ms until processedCount equals the file count; each pass of the loop
        // above has raised it once.
        while (fileInfos.size() != processedCount) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        try {
            Logger.log("上传完毕，开始上报");
            Map<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("files", uploadedFiles);
            messageParams.put("userId", getCurUserInfo().id);
            messageParams.put("frameIds", frameIds);
            if(!TextUtils.isEmpty(this.uploadClient)){
                messageParams.put("uploadClient", this.uploadClient);
            }


            // With nothing stored no push is made; the listener instead gets onComplete on the
            // main looper with every path in failedList, e.g. 3 of 3 failed gives doneFileCnt 0
            // and totalFileCnt 3.
            if (uploadedFiles.size() < 1) {
                Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(android.os.Message msg) {
                        // 上报
                        UploadResult finalResult = new UploadResult();
                        finalResult.failedList = filePaths;
                        finalResult.doneFileCnt = getDoneCount(AiFrame.this);
                        finalResult.totalFileCnt = fileInfos.size();
                        listener.onComplete(finalResult);

                        return false;
                    }
                });

                handler.sendEmptyMessage(0);

               return;
            }

            // OssUploadListener posts either the final result or the push error to the main
            // looper.
            pushFrameMedias(messageParams, new OssUploadListener(this, uploadResults, uploadedFiles, fileInfos, filePaths, listener));

        } catch (Exception e) {
            Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    listener.onFailure(new FrameSdkException(new FrameSdkException(ErrorCode.UNKNOWN_ERROR)));
                    return false;
                }
            });

            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 通过TransferUtility上传文件到S3，等待所有传输结束后上报
     */
    public final void uploadFilesToS3Transfer(Context context, final List<Map<String, Object>> fileInfos, final List<Long> frameIds, final UploadResultListener<UploadResult> listener) {

        // Credentials come from s3Token, which S3UploadTask found current or S3TokenListener just
        // stored.
        BasicSessionCredentials credentials = new BasicSessionCredentials(s3Token.accessKeyId, s3Token.secretAccessKey, s3Token.sessionToken);

        com.amazonaws.ClientConfiguration clientConfiguration = new com.amazonaws.ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15 * 1000);
        clientConfiguration.setSocketTimeout(15 * 1000);
        clientConfiguration.setMaxConnections(50);
        clientConfiguration.setMaxErrorRetry(2);

        // The client uses the region named by the chosen bucket.
        s3Client = new AmazonS3Client(credentials, Region.getRegion(s3Bucket.region),clientConfiguration);

        final ArrayList<UploadFile> uploadedFiles = new ArrayList<UploadFile>();

        final Map<String, UploadResult> uploadResults = new HashMap<String, UploadResult>();

        doneCount = 0;
        processedCount = 0;

        final List<String> filePaths = new ArrayList<String>();
        for (int i=0; i<fileInfos.size(); i++) {
            filePaths.add((String)fileInfos.get(i).get("filePath"));
        }

        // Sets up the library's network-loss handler, which TransferUtility relies on to pause and
        // resume transfers when connectivity changes.
        TransferNetworkLossHandler.getInstance(context);
        TransferUtility transferUtility;

        // TransferUtility runs the uploads in the background; this thread only queues them and
        // then waits.
        transferUtility = TransferUtility.builder()
                .context(context)
                .s3Client(s3Client)
                .build();

        for (int i = 0; i < fileInfos.size(); i++) {
            final UploadResult uploadResult = new UploadResult();
            uploadResult.filePath = (String) fileInfos.get(i).get("filePath");
            uploadResult.objectKey = FileUtils.buildObjectKey(getCurUserInfo().id, uploadResult.filePath);
            uploadResult.totalFileCnt = fileInfos.size();

            try {
                TransferObserver transferObserver = transferUtility.upload(
                        s3Bucket.bucket,
                        uploadResult.objectKey,
                        new File(uploadResult.filePath));

                // Mapped after upload returns, so a file whose upload call throws has no entry.
                uploadResults.put(uploadResult.objectKey, uploadResult);

                // S3TransferListener stores the record of a finished file and raises
                // processedCount once when the transfer ends, completed or failed.
                transferObserver.setTransferListener(new S3TransferListener(this, uploadResult, fileInfos, i, transferObserver, uploadedFiles, filePaths, listener, transferUtility));
            } catch (Exception e) {
                e.printStackTrace();

                synchronized (AiFrame.class) {
                    // A file that could not be queued counts as processed here, or the wait below
                    // would never reach the file count.
                    processedCount += 1;
                }
            }
        }

        // 判断是否上传完毕
        while (fileInfos.size() > processedCount) {
            // Sleeps 300 ms between checks of processedCount, which the transfer listeners raise
            // from their callbacks.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            Map<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("files", uploadedFiles);
            messageParams.put("userId", getCurUserInfo().id);
            messageParams.put("frameIds", frameIds);
            if(!TextUtils.isEmpty(this.uploadClient)){
                messageParams.put("uploadClient", this.uploadClient);
            }

            // With nothing stored no push is made: onComplete on the main looper with all paths
            // failed, as in uploadFilesToOss.
            if (uploadedFiles.size() < 1) {
                Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(android.os.Message msg) {
                        // 上报
                        UploadResult finalResult = new UploadResult();
                        finalResult.doneFileCnt = getDoneCount(AiFrame.this);
                        finalResult.failedList = filePaths;
                        finalResult.totalFileCnt = fileInfos.size();
                        listener.onComplete(finalResult);

                        return false;
                    }
                });

                handler.sendEmptyMessage(0);

                return;
            }

            // S3UploadCompleteListener posts either the final result or the push error to the main
            // looper.
            pushFrameMedias(messageParams, new S3UploadCompleteListener(this,uploadResults,uploadedFiles,fileInfos,filePaths,listener));

        } catch (Exception e) {
            Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    listener.onFailure(new FrameSdkException(new FrameSdkException(ErrorCode.UNKNOWN_ERROR)));
                    return false;
                }
            });

            handler.sendEmptyMessage(0);
        }
    }


    /**
     * 逐个上传文件到S3，并轮询每个传输的状态直到结束
     */
    public final void uploadFilesToS3Observed(Context context, final List<Map<String, Object>> fileInfos, final List<Long> frameIds, final UploadResultListener<UploadResult> listener) {

        BasicSessionCredentials credentials = new BasicSessionCredentials(s3Token.accessKeyId, s3Token.secretAccessKey, s3Token.sessionToken);

        com.amazonaws.ClientConfiguration clientConfiguration = new com.amazonaws.ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15 * 1000);
        clientConfiguration.setSocketTimeout(15 * 1000);
        clientConfiguration.setMaxConnections(50);
        clientConfiguration.setMaxErrorRetry(2);

        s3Client = new AmazonS3Client(credentials, Region.getRegion(s3Bucket.region),clientConfiguration);

        final ArrayList<UploadFile> uploadedFiles = new ArrayList<UploadFile>();

        final Map<String, UploadResult> uploadResults = new HashMap<String, UploadResult>();

        // Only doneCount is reset; this method neither reads nor changes processedCount.
        doneCount = 0;

        final List<String> filePaths = new ArrayList<String>();
        for (int i=0; i<fileInfos.size(); i++) {
            filePaths.add((String)fileInfos.get(i).get("filePath"));
        }

        TransferNetworkLossHandler.getInstance(context);
        TransferUtility transferUtility;

        transferUtility = TransferUtility.builder()
                .context(context)
                .s3Client(s3Client)
                .build();

        // Files go one at a time: each transfer is polled to its end before the next one is
        // queued.
        for (int i = 0; i < fileInfos.size(); i++) {
            try {
                final UploadResult uploadResult = new UploadResult();
                uploadResult.filePath = (String)fileInfos.get(i).get("filePath");
                uploadResult.objectKey = FileUtils.buildObjectKey(getCurUserInfo().id, uploadResult.filePath);
                uploadResult.totalFileCnt = fileInfos.size();

                TransferObserver transferObserver = transferUtility.upload(
                        s3Bucket.bucket,
                        uploadResult.objectKey,
                        new File(uploadResult.filePath));

                uploadResults.put(uploadResult.objectKey, uploadResult);

                // The listener does nothing; state is read by polling below.
                transferObserver.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                    }
                });

                while (true) {
                    // Waiting, in progress and waiting for network all mean keep polling, once a
                    // second.
                    if (transferObserver.getState() == TransferState.WAITING ||
                            transferObserver.getState() == TransferState.IN_PROGRESS ||
                            transferObserver.getState() == TransferState.WAITING_FOR_NETWORK)

                    {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (transferObserver.getState() == TransferState.COMPLETED) {
                        UploadFile uploadFile = new UploadFile();
                        File file = new File(uploadResult.filePath);
                        uploadFile.size = (int) file.length();
                        uploadFile.mimeType = FileUtils.getMimeType(file);
                        uploadFile.md5 = FileUtils.getMd5(file);
                        uploadFile.object = uploadResult.objectKey;
                        uploadFile.url = String.format("s3://%s/%s", s3Bucket.bucket, uploadFile.object);
                        uploadFile.description = (String)fileInfos.get(i).get("fileDesc");
                        uploadFile.fileModifyAt = Long.parseLong((String)fileInfos.get(i).get("fileModifyAt"));


                        String userMetadataStr = (String)fileInfos.get(i).get("userMetadata");
                        Gson gson = new Gson();
                        Type type = new TypeToken<Map<String, String>>() {}.getType();
                        uploadFile.userMetadata = gson.fromJson(userMetadataStr, type);

                        // 最终结果
                        if (transferObserver.getState() == TransferState.COMPLETED) {
                            uploadedFiles.add(uploadFile);
                            filePaths.remove(uploadResult.filePath);
                            // The assignment raises doneCount and copies the new value, e.g. the
                            // second stored file gets doneFileCnt 2. No onProgress is sent on this
                            // path, so the listener hears only the final result.
                            uploadResult.doneFileCnt = doneCount += 1;
                        }

                        break;

                    } else {
                        // 上传失败，取消并删除传输记录
                        transferUtility.cancel(transferObserver.getId());
                        // Any other state, paused included, ends the wait; the path stays in
                        // filePaths and is reported as failed.
                        transferUtility.deleteTransferRecord(transferObserver.getId());
                        break;

                    }
                }
            } catch (AmazonClientException ex) {
                // Only AmazonClientException is caught; that file then stays in filePaths.
                ex.printStackTrace();
            }
        }

        try {
            Map<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("files", uploadedFiles);
            messageParams.put("userId", getCurUserInfo().id);
            messageParams.put("frameIds", frameIds);
            if(!TextUtils.isEmpty(this.uploadClient)){
                messageParams.put("uploadClient", this.uploadClient);
            }

            // The push is sent even when nothing uploaded. The success handler then reports all as failed.
            pushFrameMedias(messageParams, new S3ObservedUploadListener(this, uploadedFiles, listener, uploadResults,  filePaths));

        } catch (Exception e) {
            Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    listener.onFailure(new FrameSdkException(new FrameSdkException(ErrorCode.UNKNOWN_ERROR)));
                    return false;
                }
            });

            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Posts the file records, user id, frame ids and optional uploadClient gathered by the upload
     * methods; the listener passed in turns the response into the final upload result.
     */
    public final <T> void pushFrameMedias(Map<String, Object> params, ResultListener<T> listener) {

        String url = ServerConfig.getBaseUrl() + "frame/medias/push";

        ApiClient.getInstance().requestOnMainThread(url, params, HttpMethod.Method.POST, listener);
    }

    /**
     * Null before login; the upload methods read its id for object keys and the push.
     */
    public UserInfo getCurUserInfo() {
        return this.userInfo;
    }

    // 供辅助类访问内部状态的静态方法

    public static UploadParam getUploadParam(AiFrame frame) {
        return frame.uploadParam;
    }

    public static Integer getDoneCount(AiFrame frame) {
        return frame.doneCount;
    }

    public static TmpSecurityToken getOssToken(AiFrame frame) {
        return frame.ossToken;
    }

    public static boolean isConcurrent(AiFrame frame) {
        return frame.isConcurrent;
    }

    public static LoginResp setLoginResp(AiFrame frame, LoginResp loginResp) {
        frame.loginResp = loginResp;
        return loginResp;
    }

    public static S3TmpSecurityToken setS3Token(AiFrame frame, S3TmpSecurityToken s3Token) {
        frame.s3Token = s3Token;
        return s3Token;
    }

    public static S3UploadParam.S3PhotoBucket setS3Bucket(AiFrame frame, S3UploadParam.S3PhotoBucket s3Bucket) {
        frame.s3Bucket = s3Bucket;
        return s3Bucket;
    }

    public static TmpSecurityToken setOssToken(AiFrame frame, TmpSecurityToken ossToken) {
        frame.ossToken = ossToken;
        return ossToken;
    }

    public static UploadParam.PhotoBucket setOssBucket(AiFrame frame, UploadParam.PhotoBucket ossBucket) {
        frame.ossBucket = ossBucket;
        return ossBucket;
    }

    public static UploadParam setUploadParam(AiFrame frame, UploadParam uploadParam) {
        frame.uploadParam = uploadParam;
        return uploadParam;
    }

    public static UserInfo setUserInfo(AiFrame frame, UserInfo userInfo) {
        frame.userInfo = userInfo;
        return userInfo;
    }

    public static String getAuthToken(AiFrame frame) {
        return frame.buildAuthToken();
    }

    public static void callUploadFilesToOssWithProgress(AiFrame frame, Context context, List fileInfos, List frameIds, UploadResultListener listener) {
        frame.uploadFilesToOssWithProgress(context, fileInfos, frameIds, listener);
    }

    /**
     * Takes the raw list from the parsed config; its elements are read as UploadParam.PhotoBucket
     * by selectFastestBucket.
     */
    public static void callSelectFastestBucket(AiFrame frame, ArrayList bucketList) {
        frame.selectFastestBucket(bucketList);
    }

    public static S3UploadParam.S3PhotoBucket getS3Bucket(AiFrame frame) {
        return frame.s3Bucket;
    }

    public static Integer setDoneCount(AiFrame frame, Integer doneCount) {
        frame.doneCount = doneCount;
        return doneCount;
    }

    public static void callUploadFilesToS3Transfer(AiFrame frame, Context context, List fileInfos, List frameIds, UploadResultListener listener) {
        frame.uploadFilesToS3Transfer(context, fileInfos, frameIds, listener);
    }

    public static S3TmpSecurityToken getS3Token(AiFrame frame) {
        return frame.s3Token;
    }

    public static void callUploadFilesToS3Observed(AiFrame frame, Context context, List fileInfos, List frameIds, UploadResultListener listener) {
        frame.uploadFilesToS3Observed(context, fileInfos, frameIds, listener);
    }

    public static void callUploadFilesToOss(AiFrame frame, Context context, List fileInfos, List frameIds, UploadResultListener listener) {
        frame.uploadFilesToOss(context, fileInfos, frameIds, listener);
    }

    public static UploadParam.PhotoBucket getOssBucket(AiFrame frame) {
        return frame.ossBucket;
    }

    /**
     * 逐个连接各存储桶的endpoint，选出耗时最短的一个
     */
    public final void selectFastestBucket(ArrayList<UploadParam.PhotoBucket> bucketList) {
        // Times a plain connect to each endpoint on a background thread and keeps the fastest one.
        // An endpoint that fails to connect is skipped.
        Thread pingThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Starts at 100000 ms, so the first endpoint that connects faster than that
                // becomes the fastest; a tie keeps the earlier index because the test below is
                // strict.
                long fastestTime = 100000;
                // Stays 0 when no endpoint connects, so the first bucket is chosen then.
                int bucketIndex = 0;

                for (int i = 0; i < bucketList.size(); i++) {
                    // Wall-clock milliseconds around connect; e.g. times of 120, 80 and 95 ms
                    // choose index 1.
                    long reqStartTime = new Date().getTime();
                    URL url;
                    String endpoint = bucketList.get(i).endpoint;
                    try {
                        url = new URL(endpoint);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestProperty("Content-Type", "application/json");
                        httpURLConnection.setRequestProperty("Connection", "close");
                        httpURLConnection.setConnectTimeout(15 * 1000);
                        httpURLConnection.setReadTimeout(15 * 1000);
                        httpURLConnection.setUseCaches(false);
                        httpURLConnection.connect();
                    } catch (Exception e) {
                        continue;
                    }

                    long reqEndTime = new Date().getTime();

                    long reqTimes = reqEndTime - reqStartTime;

                    if (fastestTime > reqTimes) {
                        fastestTime = reqTimes;
                        bucketIndex = i;
                    }
                }

                // Written from this background thread after the loop; a later OssUploadTask may
                // overwrite it from BucketCache.
                ossBucket = bucketList.get(bucketIndex);
            }
        });

        pingThread.start();
    }

}
