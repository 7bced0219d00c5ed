/*
 * Runs upload records one at a time in the background and reports their progress to one bound
 * client. A client gets the service from UploadBinder.getService and calls enqueueRecord. A
 * main-thread handler then takes records off uploadQueue through startTask and
 * createUploadObservable. Each result, whether success, failure or error, sends another handler
 * message, so the next record starts. isRunning, pendingCount and doneCount are shared between
 * these steps and reset when the queue runs dry. After an upload, the local media rows that were
 * sent are copied to the cloud media table, and the listener is told the outcome, with a
 * notification on full success.
 */
package com.obralia.frame.servers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.UploadResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.frame.MyApplication;
import com.obralia.frame.R;
import com.obralia.frame.db.CloudLocalMedia;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.UploadRecord;
import com.obralia.frame.db.User;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.utils.MyLinkedList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.ObservableEmitter;
import unnamed.FrameManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.PrefsHelper;

public class UploadService extends Service {
    public final IBinder binder = new UploadBinder();
    public CompositeDisposable disposables;
    public String loginMail;
    public User currentUser;

    public class UploadBinder extends Binder {
        /**
         * Returns the running instance, so a bound client calls enqueueRecord and setListener on
         * it directly.
         */
        public UploadService getService() {
            return UploadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        disposables = new CompositeDisposable();
        uploadQueue = new MyLinkedList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadUserInfo();
        // START_REDELIVER_INTENT asks the system to restart a killed service with its last intent,
        // which runs loadUserInfo again; the queue lives only in memory and starts empty in the
        // new instance.
        return START_REDELIVER_INTENT;
    }

    public MyLinkedList uploadQueue;

    /**
     * copyLocalMediaToCloud stamps cloud rows with these values, and a null currentUser gives user
     * id 0 there.
     */
    public final void loadUserInfo() {
        loginMail = PrefsHelper.getInstance(this).getLoginMail();
        currentUser = DBManager.getInstance().queryUser(loginMail);
    }

    /**
     * Kicks the handler only when nothing is queued or running; otherwise the running chain picks
     * the record up. The 100 ms delay gives the offer below time to land before the handler checks
     * the queue. Example: two quick calls leave one message, two queued records and pendingCount
     * 2, while a call made during the last upload sees isRunning true, sends nothing, and the
     * record runs after that upload.
     */
    public void enqueueRecord(UploadRecord record) {
        Log.i("UploadService", "测试offer2: " + uploadQueue.size());
        if (uploadQueue.isEmpty() && !isRunning) {
            handler.sendEmptyMessageDelayed(0, 100);
        }
        uploadQueue.offer(record);
        pendingCount++;
    }

    /**
     * True from the first handled message until a message finds the queue empty; it stops
     * enqueueRecord from starting a second chain while an upload is in flight.
     */
    public boolean isRunning = false;
    /**
     * pendingCount counts enqueued records and doneCount counts uploads that reached onComplete;
     * both go back to 0 only when the queue drains.
     */
    public int pendingCount = 0;
    public int doneCount = 0;

    // Starts the next queued upload, or resets the counters once the queue is drained
    public Handler handler = new Handler(Looper.myLooper()) {
        // The handler runs on the looper of the thread that constructs the service, so startTask
        // subscribes from there.
        @Override
        public void handleMessage(Message msg) {
            // Every finished upload sends a message here, so this check either chains to the next
            // record or ends the run.
            if (!uploadQueue.isEmpty()) {
                isRunning = true;
                startTask();
            } else {
                isRunning = false;
                doneCount = 0;
                pendingCount = 0;
            }
        }
    };

    /**
     * Each call uploads one record: the observable polls once on the io scheduler, and the
     * observer's callbacks return to the main thread to trigger the next call.
     */
    public final void startTask() {
        Log.i("UploadService", "测试startTask3: ");
        Observable<Integer> observable = createUploadObservable();
        DisposableObserver<Integer> disposableObserver = createUploadObserver();

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver);

        disposables.add(disposableObserver);
    }

    public final Observable<Integer> createUploadObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                UploadRecord record = uploadQueue.poll();

                //执行上传任务
                Gson gson = new Gson();
                Type mediaListType = new TypeToken<List<Map<String, Object>>>() {
                }.getType();
                // localFileList holds a JSON array of objects and frameId a JSON array of ids. A
                // parse failure or a null record throws here, and Observable.create passes that to
                // the observer's onError, which still moves the queue on.
                List<Map<String, Object>> mediaList = gson.fromJson(record.getLocalFileList(), mediaListType);
                Type frameListType = new TypeToken<List<Long>>() {
                }.getType();
                List<Long> frameList = gson.fromJson(record.getFrameId(), frameListType);
                FrameManager.getInstance().uploadFiles(UploadService.this,
                        mediaList, frameList,
                        new UploadResultListener<UploadResult>() {
                            @Override
                            public void onComplete(UploadResult result) {
                                // Counted only here, so failed uploads do not add to doneCount.
                                doneCount++;
                                Log.i("UploadService", "测试onComplete: 4");

                                // The stored record is deleted on failure too, so neither outcome
                                // leaves it in the database.
                                DBManager.getInstance().deleteUploadRecord(record);
                                // intValue on both sides compares the counts by value, while == on
                                // two Integer objects would compare references. Example: 5 of 5
                                // done copies every local row to the cloud table and notifies,
                                // while 3 of 5 keeps only the failed files locally.
                                if (result.doneFileCnt.intValue() == result.totalFileCnt.intValue()) {
                                    //如果全部完成
                                    copyLocalMediaToCloud();
                                    showNotification();
                                    if (listener != null) {
                                        listener.onAllComplete(result.totalFileCnt);
                                    }
                                } else {
                                    //如果有失败的
                                    removeFailedMediaFiles(record, result);
                                    if (listener != null) {
                                        listener.onPartialComplete(result);
                                    }
                                }
                                // The emitted count only signals the end; the observer ignores the
                                // value and sends the next handler message.
                                emitter.onNext(result.doneFileCnt);
                                emitter.onComplete();
                            }

                            @Override
                            public void onProgress(UploadResult result) {
                                if (listener != null) {
                                    // The file index is passed as 0; only the done and total
                                    // counts come from the SDK.
                                    listener.onProgress(0, result.doneFileCnt, result.totalFileCnt);
                                }
                            }

                            @Override
                            public void onFailure(FrameSdkException e) {
                                DBManager.getInstance().deleteUploadRecord(record);
                                if (listener != null) {
                                    listener.onError(e);
                                }
                                // -1 marks failure; no onComplete follows, but onNext alone is
                                // enough to start the next record.
                                emitter.onNext(-1);
                            }
                        }
                );
            }
        });
    }


    /**
     * onNext and onError both return to the handler on the main thread; onComplete adds nothing,
     * since onNext has already moved the queue on.
     */
    public final DisposableObserver<Integer> createUploadObserver() {
        return new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer aInt) {
                Log.i("UploadService", "测试onNext: 5");
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("UploadService", "DisposableObserver onError, threadId=" + Thread.currentThread().getId() + ",reason=" + e.getMessage());
                // As after onNext: the next queued record runs, or the service goes idle.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onComplete() {
                Log.d("UploadService", "DisposableObserver onComplete, threadId=" + Thread.currentThread().getId());
            }
        };
    }

    /**
     * Only one listener is held: setListener replaces it and clearListener drops it, and every
     * callback checks for null, so uploads go on with no client attached.
     */
    public UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Called from the SDK listener: onProgress during an upload, then onAllComplete with the total
     * count, onPartialComplete with the full result, or onError.
     */
    public interface UploadListener {
        void onProgress(int fileIdx, int doneFiles, int total);

        void onError(FrameSdkException e);

        void onAllComplete(int totalSize);

        void onPartialComplete(UploadResult result);
    }

    //更新独立的云本地图片记录
    public final void copyLocalMediaToCloud() {
        //取出原始保存的图片
        copyLocalMediaToCloud(DBManager.getInstance().queryAllLocalMedia());
    }

    /**
     * Copies each row field by field, keeping its id, then adds the login mail and user id.
     */
    public final void copyLocalMediaToCloud(List<LocalMedia> sourceList) {
        for (LocalMedia media : sourceList) {
            CloudLocalMedia cloudMedia = new CloudLocalMedia();
            cloudMedia.setAndroidQToPath(media.getAndroidQToPath());
            cloudMedia.setCompressed(media.getCompressed());
            cloudMedia.setCompressPath(media.getCompressPath());
            cloudMedia.setCutPath(media.getCutPath());
            cloudMedia.setFileName(media.getFileName());
            cloudMedia.setId(media.getId());
            cloudMedia.setIsCut(media.getIsCut());
            cloudMedia.setIsOriginal(media.getIsOriginal());
            cloudMedia.setMimeType(media.getMimeType());
            cloudMedia.setOriginalPath(media.getOriginalPath());
            cloudMedia.setPath(media.getPath());
            cloudMedia.setRealPath(media.getRealPath());
            cloudMedia.setSize(media.getSize());
            cloudMedia.setTaskTime(media.getTaskTime());

            cloudMedia.setLoginMail(loginMail);
            cloudMedia.setUserID(currentUser != null ? currentUser.getCustomID() : 0L);

            DBManager.getInstance().insertOrUpdateCloudLocalMedia(cloudMedia);
        }
    }

    /**
     * Rows whose sent path is not in failedList are deleted, so only the failed ones stay queued.
     * Original media are matched by realPath, others by compressPath, or by realPath when
     * compressPath is empty. The deleted, sent rows are then copied to the cloud table.
     */
    public final void removeFailedMediaFiles(UploadRecord record, UploadResult result) {
        List<String> failedList = result.failedList;

        //取出原始保存的图片
        List<LocalMedia> sourceList = DBManager.getInstance().queryAllLocalMedia();
        // This snapshot is taken before any delete, so the rows deleted below can still be found
        // afterwards.
        List<LocalMedia> sentList = new ArrayList<>(sourceList);

        for (LocalMedia media : sourceList) {
            if (media.isOriginal()) {
                if (!failedList.contains(media.getRealPath())) {
                    DBManager.getInstance().deleteLocalMedia(media);
                }
            } else {
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    if (!failedList.contains(media.getCompressPath())) {
                        DBManager.getInstance().deleteLocalMedia(media);
                    }
                } else {
                    if (!failedList.contains(media.getRealPath())) {
                        DBManager.getInstance().deleteLocalMedia(media);
                    }
                }
            }
        }

        // removeAll drops every snapshot row that equals, by LocalMedia's equals, a row still
        // stored, which leaves the sent rows. Example: failedList [b.jpg], an original row with
        // realPath a.jpg, a row with compressPath b.jpg and one with empty compressPath and
        // realPath c.jpg; the a.jpg and c.jpg rows are deleted and copied to the cloud table, and
        // the b.jpg row stays.
        sentList.removeAll(DBManager.getInstance().queryAllLocalMedia());
        copyLocalMediaToCloud(sentList);
    }

    public void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this, MyApplication.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentTitle(getString(R.string.uploadcomplete))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        // The fixed id 1 makes each new completion notice replace the previous one instead of
        // adding another.
        manager.notify(1, notification);
    }
}
